/*
 * Runs the app in demo mode, which is switched on through system properties before any test and
 * undone after the class. One test logs in and checks the main screen, the map and the sleep tab
 * against the mock data and the rows it stored; the other calls an API directly to see how a
 * missing mock file is answered.
 */
package com.ax.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Fragment.main.Tab3Fragment;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetMotionInfo;
import com.ax.sports.storage.SportsDB;
import com.ax.sports.ui.OnlyMainActivity;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/**
 * Demo mode (icare.demo=true) with no server: every call answers from the mock files in
 * src/main/assets. The setting is on only for this class.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {
	/**
	 * Value of icare.server before this class, restored by demoOff; null when it was unset.
	 */
	private static String server;

	@BeforeClass
	public static void demoOn() {
		System.setProperty("icare.demo", "true");
		// a closed port: a call that reached the network would fail
		server = System.setProperty("icare.server", "http://127.0.0.1:9/CS339Service/jaxrs/app");
	}

	@AfterClass
	public static void demoOff() {
		System.clearProperty("icare.demo");
		// setProperty rejects a null value, so an unset original is cleared instead.
		if (server == null) {
			System.clearProperty("icare.server");
		} else {
			System.setProperty("icare.server", server);
		}
	}

	private final Application ctx = RuntimeEnvironment.getApplication();

	@Test
	public void loginReachesMainScreenFilledFromMockFiles() {
		AppDriver app = new AppDriver();
		app.start();
		app.type("account", "demo");
		app.type("pass", "secret1");
		assertTrue(app.click("login") instanceof OnlyMainActivity);

		// Sports: today's page from getMotionInfo.txt (random figures), kept as complete
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		// The bounds are the chosen start and 86399999 ms later, one day less one millisecond.
		List<GetMotionInfo> rows = new SportsDB(ctx).getGetMotionInfo(c.getTimeInMillis(), c.getTimeInMillis() + 86399999);
		assertEquals(1, rows.size());
		assertEquals(1, rows.get(0).isComplete);
		// Passing screen() as the message prints the whole page when the step count is not found.
		assertTrue(app.screen(), app.screen().contains("步数：\n" + rows.get(0).stepNumber + "\n"));

		app.click("定位"); // getLocation.txt: inside its enclosure
		assertTrue(app.screen(), app.screen().contains(
				"marker 39.912,116.407; marker 39.915,116.404; circle 39.915,116.404 r 2000m\n"));

		app.click("睡眠");
		View tab3 = ((FragmentActivity) app.current()).getSupportFragmentManager()
				.findFragmentByTag(Tab3Fragment.class.getName()).getView();
		assertEquals("良好", ((TextView) tab3.findViewById(R.id.quantity)).getText().toString());
	}

	@Test
	public void apiWithoutMockFileAnswersSuccessWithoutBody() {
		AppDriver app = new AppDriver();
		app.start();
		// Array holder because the anonymous callback can only write through effectively final
		// locals; [0] gets the type and [1] the body.
		final Object[] end = new Object[2];
		RestNetCallHelper.callNet(ctx, MyNetApiConfig.readHeartRate, MyNetRequestConfig.readHeart(ctx), "read",
				new NetCallBack() {
					public void onNetStart(String id) {
					}

					public void onNetNoStart(String id) {
					}

					public void onNetEnd(String id, int type, NetResponse r) {
						end[0] = type;
						end[1] = r.body;
					}
				}, false, false);
		// settle lets the background call finish and its callback run before the checks.
		app.settle();
		// Type 1 with a null body: the call counts as a success that carried nothing.
		assertEquals(1, end[0]);
		assertNull(end[1]);
	}
}
