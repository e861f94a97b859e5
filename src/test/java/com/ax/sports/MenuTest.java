/*
 * Covers the side menu on OnlyMainActivity and logging out, against the server replacement started
 * from READINGS. mainWithMenu stores the user, account and binding before AppDriver starts the
 * app. It checks the menu is closed, then opens it with title_back and finds the account name
 * there. The tests click rows by their labels and read toasts and outside intents. They change the
 * binding, the network or the server address to see how each row responds.
 */
package com.ax.sports;

import static com.ax.sports.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ax.icare.R;
import com.ax.sports.Fragment.login.LoginFragment;
import com.ax.sports.Fragment.menu.AboutFragment;
import com.ax.sports.Fragment.menu.AlarmSetFragment;
import com.ax.sports.Fragment.menu.MenuFragment;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.ui.OnlyMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.IcareServer;

/** [menu]: the side menu of OnlyMainActivity and logout, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Kept in a field because deadServer builds a second server from the same file.
	 */
	private static final File READINGS = new File("stubs/server/readings.txt");

	@BeforeClass
	public static void startServer() throws Exception {
		AppDriver.startServer(READINGS);
	}

	/** A user stored before the start, so FirstAct opens the main screen; the menu opened. */
	private static AppDriver mainWithMenu(String userID, String account, int binding) {
		Application c = RuntimeEnvironment.getApplication();
		AccountShare.setUserID(c, userID);
		AccountShare.setAccount(c, account);
		AccountShare.setBinding(c, binding);
		AppDriver app = new AppDriver();
		assertTrue(app.start() instanceof OnlyMainActivity);
		// The About row is not on screen until title_back opens the menu, which also shows the
		// account name.
		assertFalse(app.screen().contains("关于"));
		app.click("title_back");
		assertTrue(app.screen().contains(account));
		return app;
	}

	/** A dead address: a server replacement started and stopped again. */
	static String deadServer() throws Exception {
		// start returns the address the server listens on. After stop, requests to that address
		// fail; the last test relies on this for its network-error toast.
		IcareServer s = new IcareServer(READINGS);
		String addr = s.start(0);
		s.stop();
		return addr;
	}

	/**
	 * Side menu: rows that need a device stay closed until the binding broadcast enables them; About
	 * opens; CallAlarm dials the stored phone; ReadHeart toasts the server's answer; the menu
	 * button closes the menu again.
	 */
	@Test
	public void rowsFollowBindingAndOpenTheirPages() {
		AppDriver app = mainWithMenu("101", "carol", 0);
		Activity main = app.current();
		// With binding 0 the three device rows do nothing: the activity stays the same and no
		// outside intent is sent.
		app.click("报警电话");
		app.click("呼叫报警电话");
		app.click("读取心率");
		assertTrue(app.current() == main);
		assertNull(app.outside());
		assertTrue(page(app.click("关于")) instanceof AboutFragment);
		app.back();

		// Stores the binding and phone, then ACTION_BINDING_CHANGE makes the menu read them again;
		// settle delivers the broadcast.
		AccountShare.setBinding(main, 1);
		AccountShare.setPhone(main, "13800138000");
		main.sendBroadcast(new Intent(MenuFragment.ACTION_BINDING_CHANGE));
		app.settle();
		assertTrue(page(app.click("报警电话")) instanceof AlarmSetFragment);
		app.back();
		app.click("呼叫报警电话");
		// The dial intent carries the stored phone as a tel: URI, and it is not dialled directly.
		assertEquals(Intent.ACTION_DIAL, app.outside().getAction());
		assertEquals("tel:13800138000", app.outside().getDataString());
		app.click("读取心率");
		assertEquals(main.getString(R.string.net_api_readheart_success), app.toast());

		// title_back closes the menu again, so its rows leave the screen.
		app.click("title_back");
		assertFalse(app.screen().contains("功能设置"));
	}

	/** Without a network only About opens; the other rows (and ReadHeart) say so. */
	@Test
	public void withoutNetworkOnlyAboutOpens() {
		AppDriver app = mainWithMenu("102", "dora", 1);
		Activity main = app.current();
		// With a null active network, the app sees no connection.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String noNet = main.getString(R.string.fm_net_call_no_network);
		for (String row : new String[] { "绑定设备", "功能设置", "读取心率" }) {
			// Each row must stay on main and raise the toast count by exactly one with the
			// no-network text. The count catches a row that shows no toast at all.
			int toasts = ShadowToast.shownToastCount();
			assertTrue(app.click(row) == main);
			assertEquals(row, toasts + 1, ShadowToast.shownToastCount());
			assertEquals(row, noNet, app.toast());
		}
		assertTrue(page(app.click("关于")) instanceof AboutFragment);
	}

	/**
	 * Side menu, Exit: cancel keeps the user; confirm calls logOut, clears the user, stops push (empty
	 * alias and tags) and shows login; the next start routes to login.
	 */
	@Test
	public void exitLogsOutAndNextStartShowsLogin() {
		AppDriver app = mainWithMenu("103", "erin", 1);
		// Clicking the account name opens the exit dialog, and cancelling keeps user 103.
		app.click("erin");
		app.click("取消");
		assertEquals("103", AccountShare.getUserID(app.current()));
		// Clears earlier log entries, so only the logout's push calls are searched below.
		ShadowLog.clear();
		app.click("erin");
		assertTrue(page(app.click("确定")) instanceof LoginFragment);
		assertNull(AccountShare.getUserID(app.current()));
		// Stopping push sets an empty alias and empty tags, which the push log records as "alias =
		// ; tags = []".
		boolean stopped = false;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("jpushlog")) {
			stopped |= l.msg.contains("alias = ; tags = []");
		}
		assertTrue(stopped);
		// A fresh start with no stored user routes to login.
		assertTrue(page(new AppDriver().start()) instanceof LoginFragment);
	}

	/** The server unreachable: ReadHeart toasts the failure's text, and Exit still logs out. */
	@Test
	public void serverDownReadHeartFailsButExitStillLogsOut() throws Exception {
		AppDriver app = mainWithMenu("104", "fred", 1);
		// Later requests from the app go to the address where nothing listens any more.
		MyNetApiConfig.ServerAddr = deadServer();
		app.click("读取心率");
		assertEquals(app.current().getString(R.string.fm_net_error), app.toast());
		// Exit does not depend on the server answering: the user is cleared and login shows.
		app.click("fred");
		assertTrue(page(app.click("确定")) instanceof LoginFragment);
		assertNull(AccountShare.getUserID(app.current()));
	}
}
