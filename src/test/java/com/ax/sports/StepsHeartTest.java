/*
 * Opens the step and heart-rate pages from the Sports tab against steps-heart-readings.txt and
 * checks the figures each day shows, the 48 half-hour slots of a step day, the week and month
 * totals of the step history, and the rows cached in StepDB and StepMoreDB. All dates are computed
 * from the current clock through day, date and start, so the expected values follow the readings'
 * day offsets on whatever day the tests run. Most tests call start first; stepDayCacheReadBack
 * writes StepDB rows before the app starts so that the app finds them.
 */
package com.ax.sports;

import static com.ax.sports.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ax.icare.R;
import com.ax.sports.Fragment.heartRate.HeartRateFragment;
import com.ax.sports.Fragment.step.StepFragment;
import com.ax.sports.Fragment.step.StepMoreFragment;
import com.ax.sports.net.data.GetStepNumberDetails;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.storage.StepDB;
import com.ax.sports.storage.StepMoreDB;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Steps of a day, step history and heart rate of a day, opened from the Sports tab
 * against the server replacement with src/test/resources/steps-heart-readings.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class StepsHeartTest {
	@BeforeClass
	public static void startServer() throws Exception {
		AppDriver.startServer(new File("src/test/resources/steps-heart-readings.txt"));
	}

	/**
	 * Set only by start(), so a test must call start() before using it.
	 */
	private AppDriver app;

	/** A stored user, so FirstAct routes to the main screen (Sports tab). */
	private void start() {
		// The user ID and account are stored before the AppDriver starts, so the first screen
		// already sees them.
		Application c = RuntimeEnvironment.getApplication();
		AccountShare.setUserID(c, "1");
		AccountShare.setAccount(c, "hs");
		app = new AppDriver();
		app.start();
	}

	private String text(int id) {
		return ((TextView) app.current().findViewById(id)).getText().toString();
	}

	private Gallery gallery(int id) {
		return (Gallery) app.current().findViewById(id);
	}

	/**
	 * The current moment shifted by offset days, keeping the time of day, so the result is not
	 * midnight.
	 */
	private static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offset);
		return c;
	}

	private static String date(int offset) {
		Calendar c = day(offset);
		// The month is made 1-based and nothing is zero-padded, so month 2 and day 7 end in
		// "-2-7".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private void assertStepDay(String date, String steps, String rate, String calorie) {
		assertEquals(date, text(R.id.txtDate));
		assertEquals(steps, text(R.id.stepCount));
		assertEquals(rate, text(R.id.target));
		assertEquals(calorie, text(R.id.calorie));
	}

	@Test
	public void stepsOfDayFromSportsTab() {
		start();
		app.click("btn_step");
		assertTrue(page(app.current()) instanceof StepFragment);
		// today: 100 + 50 at 00:xx, 1200 at 07:45; 4 + 2.4 + 48 kcal
		assertStepDay(date(0), "1350", "13%", "54");
		Gallery g = gallery(R.id.gallery);
		// One slot for each half hour gives 48; slot 0 holds the two 00:xx readings, 100 + 50.
		assertEquals(48, g.getAdapter().getCount());
		assertEquals(150, g.getAdapter().getItem(0));
		// 07:45 falls in slot 7 * 2 + 1 = 15.
		assertEquals(1200, g.getAdapter().getItem(15));
		assertEquals(0, g.getAdapter().getItem(47));
		// Slot 23 starts at 23 * 30 = 690 minutes, which is 11:30, and it holds no steps.
		assertEquals(23, g.getSelectedItemPosition());
		assertEquals("11:30", text(R.id.gallery_text01));
		assertEquals("0", text(R.id.gallery_text02));

		app.click("before");
		// Yesterday: 3000 in slot 23 and 700 in slot 47 give 3700, which is 37% of 10000, and 120
		// + 30 kcal gives 150.
		assertStepDay(date(-1), "3700", "37%", "150");
		assertEquals(700, gallery(R.id.gallery).getAdapter().getItem(47));
		assertEquals("3000", text(R.id.gallery_text02));
		app.click("before");
		// A day with no readings shows zeros but still has 48 slots.
		assertStepDay(date(-2), "0", "0%", "0");
		assertEquals(48, gallery(R.id.gallery).getAdapter().getCount());
		app.click("after");
		app.click("after");
		assertStepDay(date(0), "1350", "13%", "54");
		app.click("after"); // stops at today
		assertEquals(date(0), text(R.id.txtDate));
		app.click("before");
		app.click("before");
		app.click("title_btn"); // next returns to today
		assertStepDay(date(0), "1350", "13%", "54");

		// the days seen are cached in StepDB: yesterday complete with its 48 values, today not
		StepDB db = new StepDB(app.current());
		// The range runs from yesterday's midnight to the millisecond before today's, which covers
		// exactly one day.
		ArrayList<GetStepNumberDetails> rows = db.getStepNumberDetails(start(-1), start(0) - 1);
		assertEquals(1, rows.size());
		assertEquals(3700, rows.get(0).stepNumber);
		assertEquals(48, rows.get(0).StepInfo.length);
		assertEquals(3000, rows.get(0).StepInfo[23]);
		assertEquals(1, rows.get(0).isComplete);
		rows = db.getStepNumberDetails(start(0), start(1) - 1);
		assertEquals(1, rows.size());
		// Today is cached as well, but marked incomplete.
		assertEquals(0, rows.get(0).isComplete);
	}

	/**
	 * Midnight of the given day in the default time zone, used as a range bound for the database
	 * reads.
	 */
	private static long start(int offset) {
		Calendar c = day(offset);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Writes one cached day with all of its steps in one half-hour slot; targetRate is steps / 100
	 * and calorie is steps / 25, both truncated, so 777 gives 7 and 31.
	 */
	private static void cache(StepDB db, int offset, int half, int steps, int complete) {
		GetStepNumberDetails g = new GetStepNumberDetails();
		g.time = day(offset).getTimeInMillis();
		g.StepInfo = new int[48];
		g.StepInfo[half] = steps;
		g.stepNumber = steps;
		g.targetRate = steps / 100;
		g.calorie = steps / 25;
		g.isComplete = complete;
		db.insert(g);
	}

	@Test
	public void stepDayCacheReadBack() {
		StepDB db = new StepDB(RuntimeEnvironment.getApplication());
		cache(db, -3, 5, 777, 1);   // complete: shown from the cache, no call
		cache(db, -1, 5, 555, 0);   // incomplete: the server's figures replace it
		// The database is closed before start(), so the app opens its own connection to rows that
		// are already written.
		db.close();
		start();
		app.click("btn_step");
		app.click("before");
		assertStepDay(date(-1), "3700", "37%", "150");
		// Two more clicks pass day -2 and reach the cached day -3, which shows 777, 7% and 31 as
		// stored.
		app.click("before");
		app.click("before");
		assertStepDay(date(-3), "777", "7%", "31");
		assertEquals(777, gallery(R.id.gallery).getAdapter().getItem(5));
		// The server's 3700 replaced the cached 555 in place, so yesterday still has a single row.
		ArrayList<GetStepNumberDetails> rows = new StepDB(app.current()).getStepNumberDetails(start(-1), start(0) - 1);
		assertEquals(1, rows.size());
		assertEquals(3700, rows.get(0).stepNumber);
	}

	/** Expected [steps, target, calorie] of the week or month entry holding today, from the readings. */
	private static long[] period(boolean week) {
		// The arrays mirror the readings file: three readings today, two yesterday and one 40 days
		// back, which is never in today's week or month and so tests only the exclusion.
		Calendar today = day(0);
		int doy = today.get(Calendar.DAY_OF_YEAR);
		int[] offsets = { 0, 0, 0, -1, -1, -40 };
		double[] steps = { 100, 50, 1200, 3000, 700, 9000 };
		double[] kcal = { 4, 2.4, 48, 120, 30, 360 };
		long s = 0;
		double k = 0;
		for (int i = 0; i < offsets.length; i++) {
			Calendar c = day(offsets[i]);
			// Weeks are 7-day blocks counted from the first day of the year, not calendar weeks.
			// Day 10 and day 9 both fall in block 1, but day 8 and day 7 fall in different blocks.
			// A reading from another year never counts.
			boolean in = c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && (week
					? (c.get(Calendar.DAY_OF_YEAR) - 1) / 7 == (doy - 1) / 7
					: c.get(Calendar.MONTH) == today.get(Calendar.MONTH));
			if (in) {
				s += (long) steps[i];
				k += kcal[i];
			}
		}
		// First day of today's block as a 0-based day of the year.
		int first = (doy - 1) / 7 * 7;
		// A week is 7 days unless the year ends first: on day 365 of a 365-day year, first is 364
		// and min(370, 364) gives 1 day, so the target is 10000.
		int days = week ? Math.min(first + 6, today.getActualMaximum(Calendar.DAY_OF_YEAR) - 1) - first + 1
				: today.getActualMaximum(Calendar.DAY_OF_MONTH);
		return new long[] { s, days * 10000L, Math.round(k) };
	}

	private void assertTotals(long[] e) {
		// Compared as plain numbers, so the history target has no % sign, unlike the day page.
		assertEquals("" + e[0], text(R.id.stepCount));
		assertEquals("" + e[1], text(R.id.target));
		assertEquals("" + e[2], text(R.id.calorie));
	}

	@Test
	public void stepHistoryOfYear() {
		start();
		app.click("btn_step");
		app.click("title_history");
		assertTrue(page(app.current()) instanceof StepMoreFragment);
		Activity a = app.current();
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.viewFlipper);
		Calendar today = day(0);
		String year = "" + today.get(Calendar.YEAR);
		assertEquals(year + "年 每日步数", text(R.id.txtDate));
		assertEquals(R.id.gallery_day, flipper.getCurrentView().getId());
		Gallery days = gallery(R.id.gallery_day);
		// There is one entry per day so far this year, and the last one, today, is selected.
		assertEquals(today.get(Calendar.DAY_OF_YEAR), days.getAdapter().getCount());
		assertEquals(days.getAdapter().getCount() - 1, days.getSelectedItemPosition());
		assertTotals(new long[] { 1350, 10000, 54 });
		// max is disabled at the day level, the finest one, and min is disabled at the month
		// level, the coarsest.
		assertFalse(a.findViewById(R.id.max).isEnabled());

		app.click("min");
		assertEquals(year + "年 每周步数", text(R.id.txtDate));
		assertEquals(R.id.gallery_week, flipper.getCurrentView().getId());
		// (doy + 6) / 7 rounds up to whole blocks, so day 10 gives 2 weeks.
		assertEquals((today.get(Calendar.DAY_OF_YEAR) + 6) / 7, gallery(R.id.gallery_week).getAdapter().getCount());
		assertTotals(period(true));
		app.click("min");
		assertEquals(year + "年 每月步数", text(R.id.txtDate));
		assertEquals(today.get(Calendar.MONTH) + 1, gallery(R.id.gallery_month).getAdapter().getCount());
		assertTotals(period(false));
		assertFalse(a.findViewById(R.id.min).isEnabled());
		assertTrue(a.findViewById(R.id.max).isEnabled());

		app.click("max");
		assertEquals(year + "年 每周步数", text(R.id.txtDate));
		app.click("max");
		assertEquals(year + "年 每日步数", text(R.id.txtDate));
		assertEquals(R.id.gallery_day, flipper.getCurrentView().getId());
		assertTotals(new long[] { 1350, 10000, 54 });
		assertFalse(a.findViewById(R.id.max).isEnabled());
		assertTrue(a.findViewById(R.id.min).isEnabled());

		// West of UTC the year still starts on 1 January: each visit replaces the year's one record
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// The default zone is changed for the whole JVM and is restored in finally, so later tests
		// keep the original zone.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
		try {
			app.back();
			app.click("title_history");
			app.back();
			app.click("title_history");
			// Two visits under this zone still leave exactly one record across all time.
			assertEquals(1, new StepMoreDB(app.current()).getStepNumberHistoryInfo(0, Long.MAX_VALUE).size());
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	private void select(Gallery g, int position) {
		// settle follows so that the selection reaches the text views before they are read.
		g.setSelection(position);
		app.settle();
	}

	@Test
	public void heartRateOfDayFromSportsTab() {
		start();
		app.click("btn_heart_rate");
		assertTrue(page(app.current()) instanceof HeartRateFragment);
		assertEquals(date(0), text(R.id.txtDate));
		Gallery g = gallery(R.id.gallery);
		assertEquals(5, g.getAdapter().getCount());
		// five readings: the second is selected; 50 and 100 are still normal (green)
		TextView value = (TextView) app.current().findViewById(R.id.gallery_text02);
		assertEquals("08:00", text(R.id.gallery_text01));
		assertEquals("50", value.getText().toString());
		assertEquals(Color.GREEN, value.getCurrentTextColor());
		select(g, 0);
		assertEquals("06:00", text(R.id.gallery_text01));
		assertEquals("45", value.getText().toString());
		// 45, below 50, turns gray, and 101, above 100, turns red; these are the bounds the
		// asserts pin.
		assertEquals(Color.GRAY, value.getCurrentTextColor());
		select(g, 3);
		assertEquals("100", value.getText().toString());
		assertEquals(Color.GREEN, value.getCurrentTextColor());
		select(g, 4);
		assertEquals("20:00", text(R.id.gallery_text01));
		assertEquals("101", value.getText().toString());
		assertEquals(Color.RED, value.getCurrentTextColor());

		app.click("before"); // a single reading
		assertEquals(date(-1), text(R.id.txtDate));
		assertEquals(1, gallery(R.id.gallery).getAdapter().getCount());
		assertEquals("09:00", text(R.id.gallery_text01));
		assertEquals("88", value.getText().toString());
		app.click("before"); // none
		assertEquals(date(-2), text(R.id.txtDate));
		// A day with no readings gives an empty adapter, not placeholder slots.
		assertEquals(0, gallery(R.id.gallery).getAdapter().getCount());
		app.click("after");
		app.click("after");
		app.click("after"); // stops at today
		assertEquals(date(0), text(R.id.txtDate));
		assertEquals(5, gallery(R.id.gallery).getAdapter().getCount());
		app.click("before");
		app.click("title_btn"); // next returns to today
		assertEquals(date(0), text(R.id.txtDate));
		// Back on today, the second reading is selected again, as on first opening.
		assertEquals("50", value.getText().toString());
	}
}
