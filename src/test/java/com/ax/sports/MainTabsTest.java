/*
 * Checks the main screen's Sports, Location and Sleep tabs against the server replacement started
 * from main-readings.txt. start stores user m1, so the app opens on OnlyMainActivity, and tab
 * finds each tab's fragment by its class name used as the tag. day and date give the local
 * midnight and the title's year-month-day text for an offset in days. The tests compare these with
 * the tab titles and with SportsDB rows. The Sports tests move the ViewPager and read the page it
 * shows; the Location test stores an enclosure with the app's own network call and refreshes; the
 * Sleep test steps by day.
 */
package com.ax.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Fragment.main.Tab1Fragment;
import com.ax.sports.Fragment.main.Tab3Fragment;
import com.ax.sports.Fragment.sleep.SleepView;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetEnclosureInfo;
import com.ax.sports.net.data.GetMotionInfo;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.storage.SportsDB;
import com.ax.sports.ui.OnlyMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * The main screen's three tabs (OnlyMainActivity, MainFragment) against the server
 * replacement with src/test/resources/main-readings.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	@BeforeClass
	public static void startServer() throws Exception {
		AppDriver.startServer(new File("src/test/resources/main-readings.txt"));
	}

	/**
	 * The Robolectric application, used as the context for AccountShare and SportsDB.
	 */
	private final Application ctx = RuntimeEnvironment.getApplication();
	private AppDriver app;

	/** A stored user, so FirstAct routes to the main screen. */
	private void start() {
		AccountShare.setUserID(ctx, "m1");
		AccountShare.setAccount(ctx, "main");
		app = new AppDriver();
		assertTrue(app.start() instanceof OnlyMainActivity);
	}

	private View tab(Class<?> c) {
		// getView gives the tab's root view, which the tests search by id.
		return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag(c.getName()).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static long day(int offset) {
		Calendar c = Calendar.getInstance();
		// The day is moved first, then the time is cleared to local midnight. day(1) - 1 is
		// therefore the last millisecond of today, which gives getGetMotionInfo an inclusive range
		// for one day.
		c.add(Calendar.DAY_OF_YEAR, offset);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static String date(int offset) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(day(offset));
		// Calendar months are zero-based, hence +1. Month and day are not zero-padded, matching
		// the tab title.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** Moves the Sports tab's pager (a swipe) and returns the page it shows. */
	private View sportsPage(ViewPager pager, int item) {
		// Jumps without smooth scrolling, then settle lets the pager lay out. The shown page is
		// the child whose left edge equals the pager's scrollX; if no child matches, the test
		// fails.
		pager.setCurrentItem(item, false);
		app.settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page at " + pager.getCurrentItem());
	}

	private static void assertSports(View page, String steps, String calorie, String heart, String time) {
		assertEquals(steps, text(page, R.id.stepCount));
		assertEquals(calorie, text(page, R.id.calorie));
		assertEquals(heart, text(page, R.id.heartRate));
		assertEquals(time, text(page, R.id.hearRateTime));
	}

	/**
	 * Sends updateEnclosureInfo through RestNetCallHelper, as the app does, and settles so the
	 * server holds the enclosure before the tab refreshes. radiusKm is sent as is, and the map
	 * later draws it in metres (2 gives 2000m).
	 */
	private void storeEnclosure(double lat, double lon, int radiusKm) {
		GetEnclosureInfo e = new GetEnclosureInfo();
		e.latitude = lat;
		e.longitude = lon;
		e.radius = radiusKm;
		RestNetCallHelper.callNet(ctx, MyNetApiConfig.updateEnclosureInfo,
				MyNetRequestConfig.updateEnclosureInfo(ctx, e), "enclosure", null, false, false);
		app.settle();
	}

	@Test
	public void sportsTabShowsTodayThenEarlierDaysFromTheServer() {
		start();
		View tab1 = tab(Tab1Fragment.class);
		ViewPager pager = (ViewPager) tab1.findViewById(R.id.view_pager);
		// Thirty pages, the last (index 29) being today; index 28 is yesterday.
		assertEquals(30, pager.getAdapter().getCount());
		View today = sportsPage(pager, 29);
		assertEquals(date(0), text(tab1, R.id.title_text));
		// Today's values as served from main-readings.txt.
		assertSports(today, "1234", "50", "88", "00:40");
		// kept in SportsDB
		List<GetMotionInfo> rows = new SportsDB(ctx).getGetMotionInfo(day(0), day(1) - 1);
		assertEquals(1, rows.size());
		assertEquals(1234, rows.get(0).stepNumber);

		assertSports(sportsPage(pager, 28), "500", "20", "60", "11:00");
		assertEquals(date(-1), text(tab1, R.id.title_text));
		// A fetched past day is stored with isComplete 1, and the next test shows the tab then
		// uses such a row instead of fetching.
		assertEquals("a past day is kept as complete", 1, new SportsDB(ctx).getGetMotionInfo(day(-1), day(0) - 1).get(0).isComplete);
		// one title bar: the tab's, with MainFragment's menu button laid over it
		assertEquals(1, count(app.current().getWindow().getDecorView(), R.id.title_text));
		assertTrue(app.find("菜单").isShown());
	}

	private static int count(View v, int id) {
		// Counts v itself when it has the id and is shown, then recurses into its children.
		int n = v.getId() == id && v.isShown() ? 1 : 0;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				n += count(((android.view.ViewGroup) v).getChildAt(i), id);
			}
		}
		return n;
	}

	@Test
	public void sportsTabUsesCompleteCachedDaysAndPagesBackThirtyMore() {
		SportsDB db = new SportsDB(ctx);
		GetMotionInfo cached = new GetMotionInfo();
		// One hour (3600000 ms) after midnight, so the row falls inside day -2's range.
		cached.time = day(-2) + 3600000;
		cached.stepNumber = 4321;
		cached.isComplete = 1;
		db.insert(cached);
		// Yesterday's row is left incomplete: the tab must fetch that day again and show the
		// server's 500 instead of this cached 1.
		GetMotionInfo stale = new GetMotionInfo();
		stale.time = day(-1) + 3600000;
		stale.stepNumber = 1;
		db.insert(stale); // isComplete 0: fetched again
		db.close();
		start();
		View tab1 = tab(Tab1Fragment.class);
		ViewPager pager = (ViewPager) tab1.findViewById(R.id.view_pager);
		assertEquals("500", text(sportsPage(pager, 28), R.id.stepCount));
		assertEquals("4321", text(sportsPage(pager, 27), R.id.stepCount)); // the server has 700

		// a swipe reaches the first page: 30 earlier days come in front, the same day stays shown
		pager.setCurrentItem(0, true);
		app.settle();
		assertEquals(60, pager.getAdapter().getCount());
		assertEquals(30, pager.getCurrentItem());
		assertEquals(date(-29), text(tab1, R.id.title_text));
		sportsPage(pager, 29);
		assertEquals(date(-30), text(tab1, R.id.title_text));
	}

	@Test
	public void locationTabShowsDeviceAndEnclosureAndRefreshes() {
		start();
		app.click("定位");
		// app.screen gives the map as text. With no enclosure, the map centres on the device at
		// zoom 12 with a single marker.
		assertTrue(app.screen(), app.screen().contains("map: centre 30.5,114.3 zoom 12.0; marker 30.5,114.3\n"));

		// With an enclosure, the map draws the device marker, the enclosure marker and a circle of
		// 2 km written as 2000m. The zoom becomes 13 and the centre stays on the device.
		storeEnclosure(30.51, 114.3, 2); // the device (30.5, 114.3) lies inside
		app.click("title_btn");
		assertTrue(app.screen(), app.screen().contains(
				"map: centre 30.5,114.3 zoom 13.0; marker 30.5,114.3; marker 30.51,114.3; circle 30.51,114.3 r 2000m\n"));

		storeEnclosure(31.5, 114.3, 2); // now outside: the enclosure is still drawn
		// The zoom stays 13 with the device outside the enclosure, so the zoom follows the radius,
		// not the distance.
		app.click("title_btn");
		assertTrue(app.screen(), app.screen().contains(
				"map: centre 30.5,114.3 zoom 13.0; marker 30.5,114.3; marker 31.5,114.3; circle 31.5,114.3 r 2000m\n"));
	}

	@Test
	public void sleepTabMovesByDayUpToToday() throws Exception {
		start();
		app.click("睡眠");
		View tab3 = tab(Tab3Fragment.class);
		// Arguments: date, total, deep, shallow, sober, wakeup count and quantity.
		assertSleep(tab3, date(0), "1小时50分钟", "1小时0分钟", "50分钟", "10分钟", "1", "91");
		// sleepState is private in SleepView. Reflection reads its list, which holds four entries
		// for today's readings.
		Field states = SleepView.class.getDeclaredField("sleepState");
		states.setAccessible(true);
		assertEquals(4, ((List<?>) states.get(tab3.findViewById(R.id.sleepView))).size());

		// before goes back a day. after goes forward but never past today, so the second after
		// leaves today shown.
		app.click("before");
		assertSleep(tab3, date(-1), "1小时0分钟", "1小时0分钟", "0分钟", "0分钟", "0", "100");
		app.click("after");
		app.click("after"); // stops at today
		assertSleep(tab3, date(0), "1小时50分钟", "1小时0分钟", "50分钟", "10分钟", "1", "91");

		app.click("before");
		app.click("before"); // a day without sleep
		// Two days back has no readings: every duration is zero, and quantity is 0 rather than
		// 100.
		assertSleep(tab3, date(-2), "0分钟", "0分钟", "0分钟", "0分钟", "0", "0");
		// The today button jumps straight back from two days ago.
		app.click("今天");
		assertEquals(date(0), text(tab3, R.id.title_text));
		assertEquals("1小时50分钟", text(tab3, R.id.totalSleep));

		// recreate rebuilds the activity; the Sleep tab must come back shown, with today's total.
		app.recreate(); // a rotation keeps the Sleep tab shown
		assertTrue(tab(Tab3Fragment.class).isShown());
		assertEquals("1小时50分钟", text(tab(Tab3Fragment.class), R.id.totalSleep));
	}

	private static void assertSleep(View tab3, String date, String total, String deep, String shallow, String sober,
			String wakeup, String quantity) {
		assertEquals(date, text(tab3, R.id.title_text));
		assertEquals(total, text(tab3, R.id.totalSleep));
		assertEquals(deep, text(tab3, R.id.deepSleep));
		assertEquals(shallow, text(tab3, R.id.shallowSleep));
		assertEquals(sober, text(tab3, R.id.sober));
		assertEquals(wakeup, text(tab3, R.id.wakeup));
		assertEquals(quantity, text(tab3, R.id.quantity));
	}
}
