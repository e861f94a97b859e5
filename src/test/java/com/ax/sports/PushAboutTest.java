/*
 * Tests push registration at start, pushed locations opening PushAct, and the About page. The push
 * result is forced by writing JPushInterface.sResultCode through reflection. Every registration
 * attempt is read back from ShadowLog's jpushlog tag, and ShadowLooper advances time to reach the
 * 30-second retries. StoredUserApp is configured as the application, so a user exists before
 * MyApp.onCreate runs. Pushes are delivered with JPushInterface.deliverMessage, and PushAct's map
 * is checked through its BaiduMap overlays.
 */
package com.ax.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.ui.OnlyMainActivity;
import com.ax.sports.ui.PushAct;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** [push-about]: start-up push registration, a pushed location on the map, About. */
@RunWith(RobolectricTestRunner.class)
public class PushAboutTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppDriver.startServer(new File("stubs/server/readings.txt"));
	}

	/** MyApp as it starts with user 7 stored by an earlier session, while the push service refuses. */
	public static class StoredUserApp extends MyApp {
		@Override
		public void onCreate() {
			// User 7 and the refusal code are set before super.onCreate, because MyApp registers
			// push during onCreate.
			AccountShare.setUserID(this, "7");
			setPushResult(1);
			super.onCreate();
		}
	}

	/**
	 * Writes the static sResultCode: 0 gives the success log, and 1 gives "Failed with errorCode =
	 * 1".
	 */
	private static void setPushResult(int code) {
		try {
			Field f = JPushInterface.class.getDeclaredField("sResultCode");
			f.setAccessible(true);
			f.setInt(null, code);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only the message texts, in the order they were logged.
	 */
	private static List<String> pushLog() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jpushlog")) {
			out.add(item.msg);
		}
		return out;
	}

	/** Start: alias 7 and tag icare_7 at start; a refusal is retried 30 s later, again until one succeeds. */
	@Test
	@Config(application = StoredUserApp.class)
	public void startRegistersStoredUserAndRetries() {
		try {
			// Idling runs the start-up work: alias and tag are set in two separate calls, and each
			// is refused with code 1.
			ShadowLooper.idleMainLooper();
			assertEquals(List.of("Failed with errorCode = 1 7; tags = null",
					"Failed with errorCode = 1 null; tags = [icare_7]"), pushLog());
			// Nothing more at 29 s. At 30 s a single retry reruns both calls, adding two messages
			// instead of four.
			ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
			assertEquals(2, pushLog().size());
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// One rerun for the two refusals: startPush drops the other pending retry.
			assertEquals(4, pushLog().size());
			// With success forced, the next retry logs two success messages, one for the alias and
			// one for the tag.
			setPushResult(0);
			ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
			assertEquals(List.of("Set tag and alias success, alias = 7; tags = null",
					"Set tag and alias success, alias = null; tags = [icare_7]"), pushLog().subList(4, 6));
			// After success no further retry runs, so 120 s more adds nothing.
			ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
			assertEquals(6, pushLog().size());
		} finally {
			// The static code is reset even if an assertion fails, so later tests are not refused.
			setPushResult(0);
		}
	}

	/** Without a stored user nothing is registered; a refused clearing (logout) is retried as a clearing. */
	@Test
	public void noRegistrationWithoutUser() {
		setPushResult(1);
		try {
			((MyApp) RuntimeEnvironment.getApplication()).startPush();
			ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
			assertEquals(List.of(), pushLog());
			((MyApp) RuntimeEnvironment.getApplication()).stopPush();
			ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
			assertEquals(List.of("Failed with errorCode = 1 ; tags = []", "Failed with errorCode = 1 ; tags = []"), pushLog());
		} finally {
			setPushResult(0);
		}
	}

	private static AppDriver startLoggedIn() {
		Application ctx = RuntimeEnvironment.getApplication();
		AccountShare.setUserID(ctx, "1");
		AccountShare.setAccount(ctx, "alice");
		AppDriver app = new AppDriver();
		assertTrue(app.start() instanceof OnlyMainActivity);
		return app;
	}

	private static BaiduMap map(Activity a) {
		// The MapView is the first child of tab2root.
		return ((MapView) ((ViewGroup) a.findViewById(R.id.tab2root)).getChildAt(0)).getMap();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
	}

	/** A pushed location opens PushAct titled with its event time, the point and its enclosure on the map. */
	@Test
	public void pushOpensMapAtPoint() {
		AppDriver app = startLoggedIn();
		// A point at 39.99,116.31 with the enclosure on ("1"), centred at 39.98,116.30 with radius
		// "1" km.
		JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(),
				"{\"locationTime\":\"1520428409000\",\"eventTime\":\"1520428400000\",\"longitude\":\"116.31\","
						+ "\"latitude\":\"39.99\",\"enclosureInfo\":{\"radius\":\"1\",\"longitude\":\"116.30\","
						+ "\"latitude\":\"39.98\"},\"tumbleFlag\":\"0\",\"enclosure\":\"1\"}");
		Activity a = app.settle();
		assertTrue(a instanceof PushAct);
		// The title is eventTime, not locationTime, formatted with Date.toLocaleString.
		assertEquals(new java.util.Date(1520428400000L).toLocaleString(), title(a));
		BaiduMap m = map(a);
		assertEquals(39.99, m.getMapStatus().target.latitude, 1e-9);
		assertEquals(116.31, m.getMapStatus().target.longitude, 1e-9);
		assertEquals(14f, m.getMapStatus().zoom, 0); // 1 km: the 2000 m step
		// Overlays in order: the point's marker, the enclosure centre's marker, and a 1000 m
		// circle around the enclosure centre.
		List<OverlayOptions> o = m.getOverlays();
		assertEquals(3, o.size());
		assertEquals(39.99, ((MarkerOptions) o.get(0)).getPosition().latitude, 1e-9);
		assertEquals(116.30, ((MarkerOptions) o.get(1)).getPosition().longitude, 1e-9);
		assertEquals(1000, ((CircleOptions) o.get(2)).getRadius());
		assertEquals(39.98, ((CircleOptions) o.get(2)).getCenter().latitude, 1e-9);
	}

	/** With the enclosure off only the point shows; a message that is no JSON still opens an empty map. */
	@Test
	public void pushWithoutEnclosureOrLocation() {
		AppDriver app = startLoggedIn();
		// enclosure "0" hides both the enclosure marker and the circle, although enclosureInfo is
		// present; tumbleFlag "1" adds no overlay.
		JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(),
				"{\"eventTime\":\"1520428400000\",\"longitude\":\"116.31\",\"latitude\":\"39.99\","
						+ "\"enclosureInfo\":{\"radius\":\"1\",\"longitude\":\"116.30\",\"latitude\":\"39.98\"},"
						+ "\"tumbleFlag\":\"1\",\"enclosure\":\"0\"}");
		List<OverlayOptions> o = map(app.settle()).getOverlays();
		assertEquals(1, o.size());
		assertEquals(116.31, ((MarkerOptions) o.get(0)).getPosition().longitude, 1e-9);
		// A message that is not JSON still opens PushAct, with no overlays and an empty title.
		JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), "no json");
		Activity a = app.settle();
		assertTrue(a instanceof PushAct);
		assertEquals(0, map(a).getOverlays().size());
		assertEquals("", title(a));
	}

	/** About shows its label followed by the manifest's version name; Back returns to the main screen. */
	@Test
	public void aboutShowsVersion() throws Exception {
		AppDriver app = startLoggedIn();
		app.click("菜单");
		Activity a = app.click("关于");
		// The version name comes from the package manager. The About text is the label string
		// followed directly by it, with nothing between.
		String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
		assertFalse(version.isEmpty());
		assertEquals(a.getString(R.string.txt_about_version) + version,
				((TextView) a.findViewById(R.id.txt)).getText().toString());
		// From About, title_back returns to the main screen.
		assertTrue(app.click("title_back") instanceof OnlyMainActivity);
	}
}
