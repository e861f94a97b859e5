/*
 * Drives the alarm-phone and pill-time list pages through AppDriver, against the server
 * replacement started once from the readings file. bound stores a user ID, an account and binding
 * 1 in AccountShare before AppDriver starts, so the app opens on the main screen with the device
 * rows usable. rows reads the page's list back as comma-joined text, and page names the current
 * screen by its fragment extra or activity class. Each test uses its own user ID and starts from
 * an empty list. The tests then check limits, edits, deletes, saving, and the dialog shown on
 * leaving with unsaved changes.
 */
package com.ax.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.ax.icare.R;
import com.ax.sports.Fragment.menu.AlarmSetFragment;
import com.ax.sports.Fragment.menu.PillsTimesFragment;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.ui.OnlyMainActivity;
import com.ax.sports.view.SuperEditView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Alarm phones, pill times, and leaving them with unsaved changes. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Started once before any test; all three tests share this server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer(new File("stubs/server/readings.txt"));
	}

	/** A stored user with a bound device (the menu rows need it), on the main screen. */
	static AppDriver bound(String userID) {
		// The account has to be stored before app.start, because the start reads it to choose the
		// main screen over login.
		Context c = RuntimeEnvironment.getApplication();
		AccountShare.setUserID(c, userID);
		AccountShare.setAccount(c, "u" + userID);
		// Binding 1 makes the menu rows that need a device open their pages; with binding 0 those
		// rows do nothing.
		AccountShare.setBinding(c, 1);
		AppDriver app = new AppDriver();
		app.start();
		return app;
	}

	/** The rows of the page's list, as shown. */
	static String rows(AppDriver app) {
		// Each child of the list is a SuperEditView whose getEditText is the row's text. The texts
		// are joined with commas and no leading separator, so an empty list gives "" and two rows
		// give "110,120".
		ViewGroup list = (ViewGroup) app.current().findViewById(R.id.list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(((SuperEditView) list.getChildAt(i)).getEditText());
		}
		return sb.toString();
	}

	static String text(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	static String page(AppDriver app) {
		// Pages hosted for a fragment carry its full class name in the "fragment" extra, and the
		// part after the last dot is kept: com.ax.sports.Fragment.menu.AlarmSetFragment gives
		// AlarmSetFragment. Without the extra, the activity's simple class name is used.
		String f = app.current().getIntent().getStringExtra("fragment");
		return f == null ? app.current().getClass().getSimpleName() : f.substring(f.lastIndexOf('.') + 1);
	}

	private static void addPhone(AppDriver app, String phone) {
		// Opens the add dialog, types into its custom field and confirms; the caller checks the
		// outcome.
		app.click("add");
		app.type("custom", phone);
		app.click("确定");
	}

	private static void addTime(AppDriver app, int hour, int min) {
		app.click("add");
		// Hour and minute are typed as plain decimal text, yet the list shows them padded: 7 and 5
		// appear as 07:05.
		app.type("hour", "" + hour);
		app.type("minute", "" + min);
		app.click("button1");
	}

	/** Pills page from the function settings' pills row, switched on first. */
	private static void openPills(AppDriver app) {
		app.click("菜单");
		app.click("功能设置");
		// Checks the switch inside superSwitchView05 before clicking the pills row, so the page
		// opens with reminders switched on.
		app.click("superSwitchView05>checkBox");
		app.click("吃药提醒");
		assertEquals("PillsTimesFragment", page(app));
	}

	@Test
	public void alarmPhonesFromTheMenu() {
		AppDriver app = bound("101");
		app.click("菜单");
		app.click("报警电话");
		assertEquals(AlarmSetFragment.class.getName(), app.current().getIntent().getStringExtra("fragment"));
		assertEquals("", rows(app));

		app.click("add");
		// A phone made only of spaces counts as empty: the empty tip is toasted and no row is
		// added.
		app.type("custom", "   ");
		app.click("确定");
		assertEquals(text(R.string.txt_alarm_add_empty_tip), app.toast());
		assertEquals("", rows(app));

		// i is appended to a ten-digit prefix, so the five phones run from 13800000001 to
		// 13800000005.
		for (int i = 1; i <= 5; i++) {
			addPhone(app, "1380000000" + i);
		}
		// A sixth add shows the max toast instead of opening the dialog, so the limit is five.
		app.click("add");
		assertEquals(text(R.string.txt_alarm_max), app.toast());
		assertNull("no dialog for a sixth", app.dialog());

		// The selector is row>child: here, the edit button of the second row, which opens
		// prefilled with that row's phone.
		app.click("报警电话2>bianji");
		assertTrue("prefilled", app.find("13800000002") instanceof android.widget.EditText);
		app.type("custom", "110");
		app.click("确定");
		// Cancelling the delete dialog keeps all five rows, and the edit has replaced the second
		// phone in place with 110.
		app.click("报警电话3>more");
		assertEquals(text(R.string.delete_interrupt), ((android.widget.TextView) app.find("message")).getText().toString());
		app.click("取消");
		assertEquals("13800000001,110,13800000003,13800000004,13800000005", rows(app));
		// Confirming deletes the third row; title_btn then sends the list, and the success toast
		// confirms the save.
		app.click("报警电话3>more");
		app.click("确定");
		app.click("title_btn");
		assertEquals(text(R.string.net_updateWarningCalls_success), app.toast());

		app.back(); // saved: leaves without asking
		assertTrue(app.current() instanceof OnlyMainActivity);
		// Reopened from the menu, the list is reloaded with four rows, so both the edit and the
		// delete reached the server.
		app.click("报警电话");
		assertEquals("13800000001,110,13800000004,13800000005", rows(app));
	}

	@Test
	public void pillTimesFromTheSettings() {
		AppDriver app = bound("102");
		openPills(app);
		assertEquals("", rows(app));
		// Eight times of (i+6):(i*5), from 07:05 up to 14:40.
		for (int i = 1; i <= 8; i++) {
			addTime(app, i + 6, i * 5);
		}
		// A ninth add toasts the max and opens no picker, so the limit is eight.
		app.click("add");
		assertEquals(text(R.string.txt_pills_max), app.toast());
		assertNull("no picker for a ninth", app.dialog());
		// Deletes 09:15 (i = 3), leaving the seven times checked after the reload.
		app.click("09:15>more");
		app.click("确定");
		app.click("title_btn");
		assertEquals(text(R.string.net_updateWarningCalls_success), app.toast());
		// Back from the saved pills page returns to SetFragment, where the page was opened from,
		// not to the main screen.
		app.back();
		assertEquals("SetFragment", page(app));
		app.click("吃药提醒");
		assertEquals("07:05,08:10,10:20,11:25,12:30,13:35,14:40", rows(app));
	}

	@Test
	public void backAsksOnlyWithUnsavedChanges() {
		AppDriver app = bound("103");
		app.click("菜单");
		app.click("报警电话");
		// The check compares the list's content with the loaded one, not whether any edit
		// happened, so the back below leaves without the edit_interrupt dialog.
		addPhone(app, "120");
		app.click("120>more");
		app.click("确定");
		app.back(); // added and removed again: the same list as loaded
		assertTrue(app.current() instanceof OnlyMainActivity);

		app.click("报警电话");
		// A real change makes back ask with edit_interrupt; cancel stays on the page and keeps the
		// unsaved row.
		addPhone(app, "120");
		app.back();
		assertEquals(text(R.string.edit_interrupt), ((android.widget.TextView) app.find("message")).getText().toString());
		app.click("取消");
		assertEquals("AlarmSetFragment", page(app));
		assertEquals("120", rows(app));
		// Confirming leaves without saving, so the list reopened from the menu is empty again.
		app.back();
		app.click("确定");
		assertTrue(app.current() instanceof OnlyMainActivity);
		app.click("报警电话");
		assertEquals("left unsaved", "", rows(app));
		app.back();

		app.back(); // the menu closes
		// The pills page asks in the same way; confirming drops the unsaved 08:00 and returns to
		// SetFragment.
		openPills(app);
		addTime(app, 8, 0);
		app.back();
		assertEquals(text(R.string.edit_interrupt), ((android.widget.TextView) app.find("message")).getText().toString());
		app.click("确定");
		assertEquals("SetFragment", page(app));
		app.click("吃药提醒");
		assertEquals("", rows(app));
	}
}
