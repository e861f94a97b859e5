/*
 * Tests binding a device through BindDeviceFragment against the server started once for the class.
 * Helpers wrap the dialog gestures: edit types into a row's custom field, choose picks an item,
 * birthday sets the date picker, and each one confirms; save taps the title's next button and
 * returns the latest toast. One test binds and reopens the page; the other walks the save checks
 * field by field.
 */
package com.ax.sports;

import static com.ax.sports.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DatePickerDialog;

import com.ax.icare.R;
import com.ax.sports.Fragment.menu.AlarmSetFragment;
import com.ax.sports.Fragment.menu.BindDeviceFragment;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.ui.OnlyMainActivity;
import com.ax.sports.view.SuperEditView;
import com.zbar.lib.CaptureAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** [bind]: BindDeviceFragment opened from the menu, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
	private static final File READINGS = new File("stubs/server/readings.txt");

	@BeforeClass
	public static void startServer() throws Exception {
		AppDriver.startServer(READINGS);
	}

	/** A stored user without a device on the main screen, the menu open. */
	private static AppDriver menu(String userID) {
		Application c = RuntimeEnvironment.getApplication();
		// Stored before start so the launcher goes straight to the main screen, as the assertion
		// below expects.
		AccountShare.setUserID(c, userID);
		AccountShare.setAccount(c, "u" + userID);
		AppDriver app = new AppDriver();
		assertTrue(app.start() instanceof OnlyMainActivity);
		// title_back on the main screen opens the menu.
		app.click("title_back");
		return app;
	}

	private static String row(AppDriver app, String id) {
		return ((SuperEditView) app.find(id)).getEditText();
	}

	private static void edit(AppDriver app, String row, String text) {
		app.click(row);
		app.type("custom", text);
		app.click("确定");
	}

	private static void choose(AppDriver app, String row, String item) {
		app.click(row);
		app.click(item);
		app.click("确定");
	}

	private static void birthday(AppDriver app, int y, int m, int d) {
		app.click("superEditView04");
		((DatePickerDialog) app.dialog()).updateDate(y, m, d);
		// button1 is the platform id of the dialog's positive button, found through find's android
		// id fallback.
		app.click("button1");
	}

	/** Saves and returns the toast it shows. */
	private static String save(AppDriver app) {
		app.click("title_btn");
		// Returns the latest toast, so a save that showed none would read an earlier toast again.
		return app.toast();
	}

	/**
	 * Bind device: the device id scanned (the scanner's result comes back to the fragment), the other
	 * rows by their dialogs, saved: binding stored and broadcast, the menu's device rows open,
	 * and the page opened again shows the stored values.
	 */
	@Test
	public void bindWithScannedIdThenReopenShowsStoredValues() {
		// Each test uses its own user id, so the server shared by the class sees a different user
		// in each.
		AppDriver app = menu("201");
		assertTrue(page(app.click("绑定设备")) instanceof BindDeviceFragment);
		// more opens the scanner activity; typing into its edit field and confirming finishes it
		// with a result, which follow hands back to the fragment.
		assertTrue(app.click("more") instanceof CaptureAct);
		app.type("edit", "867530912345678");
		app.click("button1");
		assertEquals("867530912345678", row(app, "superEditView01"));
		edit(app, "superEditView02", "13800138000");
		choose(app, "superEditView03", "女");
		birthday(app, 1990, 4, 15);
		choose(app, "superEditView05", "105 cm");
		choose(app, "superEditView06", "25 kg");
		assertEquals("保存成功", save(app));
		// After a successful save the stored binding is 1, against 0 before it (see the other
		// test).
		assertEquals(1, AccountShare.getBinding(app.current()));
		// Saved: Back leaves at once.
		assertTrue(app.back() instanceof OnlyMainActivity);
		assertNull(app.dialog());
		assertTrue(page(app.click("报警电话")) instanceof AlarmSetFragment);
		app.back();

		app.click("绑定设备");
		assertEquals("867530912345678", row(app, "superEditView01"));
		assertEquals("13800138000", row(app, "superEditView02"));
		assertEquals("女", row(app, "superEditView03"));
		assertEquals("1990-5-15", row(app, "superEditView04"));
		assertEquals("105 cm", row(app, "superEditView05"));
		assertEquals("25 kg", row(app, "superEditView06"));
		// Row 07 shows the bound device id with a suffix once the binding is stored.
		assertEquals("867530912345678（监护中）", row(app, "superEditView07"));
		assertEquals("13800138000", AccountShare.getPhone(app.current()));
	}

	/**
	 * Save checks the fields in row order, one toast each, and sends nothing until all pass; the
	 * moving object cannot be set before binding; a load that fails leaves the page.
	 */
	@Test
	public void saveChecksFieldsInOrder() throws Exception {
		AppDriver app = menu("202");
		// Points the app at a server that does not answer, so the page's first load fails and it
		// closes back to the main screen.
		MyNetApiConfig.ServerAddr = MenuTest.deadServer();
		assertTrue(app.click("绑定设备") instanceof OnlyMainActivity);
		assertEquals(app.current().getString(R.string.fm_net_error), app.toast());
		// Restores the address that startServer set up for the class.
		MyNetApiConfig.ServerAddr = System.getProperty("icare.server");

		app.click("绑定设备");
		// The row is disabled before binding; its text still takes a tap.
		app.click("superEditView07>edit");
		assertEquals("绑定设备后才能设置监护对象", app.toast());
		assertNull(app.dialog());
		assertEquals("请输入设备号", save(app));
		// An empty value typed through the dialog gets the length message, not the first one.
		edit(app, "superEditView01", "");
		assertEquals("设备号应为15位数字", save(app));
		// Fifteen characters, but the last is not a digit.
		edit(app, "superEditView01", "86753091234567x");
		assertEquals("设备号应为15位数字", save(app));
		edit(app, "superEditView01", "867530912345678");
		assertEquals("请输入报警电话", save(app));
		edit(app, "superEditView02", "12");
		assertEquals("报警电话格式不正确", save(app));
		edit(app, "superEditView02", "+8613800138000");
		assertEquals("请选择性别", save(app));
		choose(app, "superEditView03", "男");
		assertEquals("请选择生日", save(app));
		// Month 0 is January.
		birthday(app, 1985, 0, 2);
		assertEquals("请选择身高", save(app));
		choose(app, "superEditView05", "100 cm");
		assertEquals("请选择体重", save(app));
		// Every check up to weight has run, and still nothing is stored.
		assertEquals(0, AccountShare.getBinding(app.current()));
		choose(app, "superEditView06", "20 kg");
		assertEquals("保存成功", save(app));
		assertEquals(1, AccountShare.getBinding(app.current()));
	}
}
