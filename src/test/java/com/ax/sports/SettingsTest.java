/*
 * Drives the function-settings screen through AppDriver, with the server replacement loaded from
 * stubs/server/readings.txt. Each test opens settings as its own user ID, 201 to 204. The tests
 * check four things: that the seven switches load and save, that a row whose switch is off refuses
 * to open its page, that the clock is saved only through the settings page, and that the enclosure
 * radius and centre are saved and then drawn on the location page. The last test checks that the
 * enclosure page still updates its circle with no network. Every step goes by label or view id, so
 * a renamed label or id breaks these tests.
 */
package com.ax.sports;

import static com.ax.sports.ListsTest.bound;
import static com.ax.sports.ListsTest.page;
import static com.ax.sports.ListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ax.icare.R;
import com.ax.sports.ui.OnlyMainActivity;
import com.ax.sports.view.SuperEditView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Function settings with clock, and the enclosure. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Runs once before any test in the class, so every openSettings below reaches a server that
	 * already has these readings.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer(new File("stubs/server/readings.txt"));
	}

	/**
	 * The SetFragment assert fails at once if the menu route changes, so later clicks never run on
	 * the wrong page.
	 */
	private static AppDriver openSettings(String userID) {
		AppDriver app = bound(userID);
		app.click("菜单");
		app.click("功能设置");
		assertEquals("SetFragment", page(app));
		return app;
	}

	/** The switches on, as a string of 1 (on) and 0 (off) for rows 01..07. */
	private static String switches(AppDriver app) {
		// Row 0i becomes character i-1, so rows 01, 03, 04 and 07 switched on give "1011001".
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 7; i++) {
			sb.append(((CheckBox) app.find("superSwitchView0" + i + ">checkBox")).isChecked() ? 1 : 0);
		}
		return sb.toString();
	}

	/**
	 * Reads the text the SuperEditView shows, such as "3 km" for the radius row or the longitude
	 * and latitude line for the centre.
	 */
	private static String edit(AppDriver app, String id) {
		return ((SuperEditView) app.find(id)).getEditText();
	}

	/**
	 * Gives the controller of the view with id bmapView, whose overlays and centre the enclosure
	 * tests read back.
	 */
	private static BaiduMap map(AppDriver app) {
		return ((MapView) app.find("bmapView")).getMap();
	}

	@Test
	public void switchesLoadSaveAndGateTheirPages() {
		AppDriver app = openSettings("201");
		// A fresh user 201 loads with all seven switches off.
		assertEquals("0000000", switches(app));
		// The row name doubles as the assert message, so a failure says which of the three rows
		// opened while switched off.
		for (String row : new String[] { "电子围栏", "吃药提醒", "手环闹钟" }) {
			app.click(row);
			assertEquals(row, text(R.string.set_switch_off_clicl_error), app.toast());
			assertEquals(row, "SetFragment", page(app));
		}
		// These are switched on only on screen here; they reach the server at the title_btn save
		// that follows.
		for (String on : new String[] { "01", "03", "04", "07" }) {
			app.click("superSwitchView" + on + ">checkBox");
		}
		app.click("title_btn");
		assertEquals(text(R.string.net_updateWarningCalls_success), app.toast());
		// Just after a save, back leaves straight for OnlyMainActivity and asks nothing.
		app.back();
		assertTrue(app.current() instanceof OnlyMainActivity);
		app.click("功能设置");
		// Reopening shows "1011001" rather than all off, so the values came back from the save and
		// not from the defaults.
		assertEquals("1011001", switches(app));
		// Row 04 is the switch that opens 电子围栏, and the enclosure tests switch it on for that
		// reason.
		app.click("电子围栏");
		assertEquals("EnclosureFragment", page(app));
	}

	@Test
	public void clockComesBackToTheSettingsWhichSaveIt() {
		AppDriver app = openSettings("202");
		// Row 06 gates 手环闹钟; it is saved first so that the clock row opens.
		app.click("superSwitchView06>checkBox");
		app.click("title_btn");
		app.click("手环闹钟");
		assertEquals("ClockFragment", page(app));
		TimePicker picker = (TimePicker) app.find("timePicker1");
		assertEquals("the server's default clock", 7, (int) picker.getCurrentHour());
		// Tuesday is toggled here but never saved, so position 1 reads 0 in the final check.
		app.click("周二");
		app.back(); // left without saving: the settings keep their clock
		assertEquals("SetFragment", page(app));
		app.back();
		assertTrue("unchanged, leaves without asking", app.current() instanceof OnlyMainActivity);

		app.click("功能设置");
		app.click("手环闹钟");
		// Sets 6:45, which the reopened picker must show at the end.
		app.type("hour", "6");
		app.type("minute", "45");
		for (String day : new String[] { "周一", "周三", "周五" }) {
			app.click(day);
		}
		// On the clock page title_btn only returns to SetFragment; the clock is sent to the server
		// by the settings save at 116.
		app.click("title_btn");
		assertEquals("SetFragment", page(app));
		// An unsaved clock now counts as a change, so back opens the edit_interrupt dialog instead
		// of leaving, and 取消 keeps the page open for the save.
		app.back();
		assertEquals("a new clock is a change", text(R.string.edit_interrupt), ((android.widget.TextView) app.find("message")).getText().toString());
		app.click("取消");
		app.click("title_btn");
		assertEquals(text(R.string.net_updateWarningCalls_success), app.toast());
		app.back();
		app.click("功能设置");
		app.click("手环闹钟");
		picker = (TimePicker) app.find("timePicker1");
		assertEquals(6, (int) picker.getCurrentHour());
		assertEquals(45, (int) picker.getCurrentMinute());
		ListView days = (ListView) app.find("list");
		StringBuilder checked = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			checked.append(days.isItemChecked(i) ? 1 : 0);
		}
		// Monday, Wednesday and Friday are positions 0, 2 and 4, which the message reads as the
		// bits 1, 4 and 16 (21 together).
		assertEquals("repeat 1|4|16", "1010100", checked.toString());
	}

	@Test
	public void enclosureSavedAndUsedByTheLocation() {
		// A GPS fix at 30.5, 114.3 with the current time is set as the platform's last known
		// location before the app opens, so the enclosure page can centre on it.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.3);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		AppDriver app = openSettings("203");
		app.click("superSwitchView04>checkBox");
		app.click("title_btn");
		app.click("电子围栏");
		// With nothing stored for user 203, the radius reads 3 km and the map centres on the fix
		// rather than on a saved centre.
		assertEquals("nothing stored: 3 km", "3 km", edit(app, "superEditView01"));
		assertEquals("nothing stored: centred on the fix", 30.5, map(app).getMapStatus().target.latitude, 1e-9);

		// The radius is chosen in three steps: tap the row, pick 5 km, then confirm with 确定.
		app.click("superEditView01");
		app.click("5 km");
		app.click("确定");
		assertEquals("5 km", edit(app, "superEditView01"));
		map(app).performMapClick(new com.baidu.mapapi.model.LatLng(39.91, 116.40));
		// 116.40 prints as 116.4, and the pattern allows spaces after each number; the shown text
		// is the assert message, so a failure prints it.
		assertTrue(edit(app, "superEditView02"), edit(app, "superEditView02").matches("经度：116.4 *纬度：39.91 *"));
		// Overlay 0 is the marker and overlay 1 the circle, so the radius is read from index 1: 5
		// km gives 5000 m.
		assertEquals("marker and circle", 2, map(app).getOverlays().size());
		assertEquals(5000, ((com.baidu.mapapi.map.CircleOptions) map(app).getOverlays().get(1)).getRadius());
		// The location button only moves the view: after the save and reopen below, the centre is
		// 39.91 again, not the fix.
		app.click("location");
		assertEquals("my location recentres", 114.3, map(app).getMapStatus().target.longitude, 1e-9);
		app.click("title_btn");
		assertEquals(text(R.string.net_updateWarningCalls_success), app.toast());

		app.back();
		app.click("电子围栏");
		assertEquals("5 km", edit(app, "superEditView01"));
		assertEquals(39.91, map(app).getMapStatus().target.latitude, 1e-9);
		// Back to settings, then to the main screen, then the menu closes; the order matters
		// because 定位 is clicked on the main screen.
		app.back();
		app.back();
		app.back(); // the menu closes
		app.click("定位");
		app.click("刷新");
		String screen = app.screen();
		// The location page must draw the stored circle, with 5 km as r 5000m; the screen dump is
		// appended to the message.
		assertTrue("the device inside the stored enclosure\n" + screen, screen.contains("circle 39.91,116.4 r 5000m"));
	}

	/** Opened without a network, the enclosure starts from its initial values: a map tap and a radius take. */
	@Test
	public void enclosureWithoutNetworkTakesTapAndRadius() {
		AppDriver app = openSettings("204");
		app.click("superSwitchView04>checkBox");
		app.click("title_btn");
		// The network is removed only after the switches are saved, so only the enclosure page
		// runs without one.
		shadowOf((ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.click("电子围栏");
		// The tap comes before the radius, so the assert at 187 shows that picking 5 km keeps the
		// tapped centre.
		map(app).performMapClick(new com.baidu.mapapi.model.LatLng(39.91, 116.40));
		app.click("superEditView01");
		app.click("5 km");
		app.click("确定");
		com.baidu.mapapi.map.CircleOptions circle = (com.baidu.mapapi.map.CircleOptions) map(app).getOverlays().get(1);
		assertEquals(5000, circle.getRadius());
		assertEquals(39.91, circle.getCenter().latitude, 1e-9);
	}
}
