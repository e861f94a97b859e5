/*
 * Exercises register and login from the launcher through AppDriver, against the server replacement
 * started once from the readings file. The register and login helpers fill the page fields by id
 * and press the page's button. Each test then reads the last toast and uses AppDriver.page to see
 * which fragment is showing. Client-side rule failures must show ACCOUNT_MSG or PASS_MSG and keep
 * the page, with no request sent; the server's own refusals show as their text.
 */
package com.ax.sports;

import static com.ax.sports.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ax.sports.Fragment.login.LoginFragment;
import com.ax.sports.Fragment.login.RegisterFragment;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.ui.OnlyMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** [login]: register and login from the launcher against the server replacement; the validation rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The exact toasts shown when the client-side account and password rules fail.
	 */
	private static final String ACCOUNT_MSG = "账户为3~20位数字或字母";
	private static final String PASS_MSG = "密码为6~20位数字或字母";

	@BeforeClass
	public static void startServer() throws Exception {
		AppDriver.startServer(new File("stubs/server/readings.txt"));
	}

	/**
	 * The third field is the repeated password, which register compares with the second.
	 */
	private static void register(AppDriver app, String account, String pass, String pass2) {
		app.type("superEditView01", account);
		app.type("superEditView02", pass);
		app.type("superEditView03", pass2);
		app.click("register");
	}

	private static void login(AppDriver app, String account, String pass) {
		app.type("account", account);
		app.type("pass", pass);
		app.click("login");
	}

	/** A new user registers (the page closes), logs in and lands on the main screen. */
	@Test
	public void registerThenLoginOpensMain() {
		AppDriver app = new AppDriver();
		assertTrue(page(app.start()) instanceof LoginFragment);
		// app.click returns the activity that is current after the click, so page() can be applied
		// to it directly.
		assertTrue(page(app.click("register")) instanceof RegisterFragment);
		register(app, "carol", "secret1", "secret1");
		// A successful register closes its page and returns to login; it does not log in.
		assertTrue(page(app.current()) instanceof LoginFragment);
		login(app, "carol", "secret1");
		assertTrue(app.current() instanceof OnlyMainActivity);
		Activity a = app.current();
		// Login stores the server's user ID and the account, and a fresh account has binding 0.
		assertTrue(AccountShare.getUserID(a) != null);
		assertEquals("carol", AccountShare.getAccount(a));
		assertEquals(0, AccountShare.getBinding(a));
	}

	/** The server's refusals: a taken account keeps the register page, a wrong password or an unknown account keeps login. */
	@Test
	public void refusalsShowStatusDesc() {
		AppDriver app = new AppDriver();
		app.start();
		app.click("register");
		// Registering the same account a second time is refused by the server, and the refusal
		// keeps the register page.
		register(app, "dave1", "secret1", "secret1");
		app.click("register");
		register(app, "dave1", "secret2", "secret2");
		assertEquals("该账号已被注册", app.toast());
		assertTrue(page(app.current()) instanceof RegisterFragment);
		// Back returns to login. A wrong password and an unknown account are each refused with the
		// server's text, and no user ID is stored.
		app.back();
		login(app, "dave1", "secret2");
		assertEquals("密码错误", app.toast());
		login(app, "nobody", "secret1");
		assertEquals("账号不存在", app.toast());
		assertTrue(page(app.current()) instanceof LoginFragment);
		assertNull(AccountShare.getUserID(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Login checks account then password and sends nothing on a failure (a sent request would end
	 * in the server's refusal toast); lengths 3 and 6 pass and reach the server. A 5-character
	 * password must be refused by the password rule, not pass by the account rule.
	 */
	@Test
	public void loginValidation() {
		AppDriver app = new AppDriver();
		app.start();
		// Each case is account, password and expected toast. The account is checked first, so an
		// empty account with an empty password gives ACCOUNT_MSG. "ab_c" and 21 characters break
		// the letters-or-digits and length rules, as "abcde" (5 characters) and an inner space do
		// for the password. The last case passes both rules and reaches the server, which refuses
		// xyz as unknown.
		String[][] cases = {
				{ "", "secret1", ACCOUNT_MSG }, { "ab", "secret1", ACCOUNT_MSG },
				{ "ab_c", "secret1", ACCOUNT_MSG }, { "abcdefghij0123456789x", "secret1", ACCOUNT_MSG },
				{ "", "", ACCOUNT_MSG }, { "xyz", "", PASS_MSG }, { "xyz", "abcde", PASS_MSG },
				{ "xyz", "abc de1", PASS_MSG }, { "xyz", "abcdefghij0123456789x", PASS_MSG },
				{ "xyz", "abcdef", "账号不存在" } };
		for (String[] c : cases) {
			login(app, c[0], c[1]);
			// The failure message names the case, for example "ab/secret1".
			assertEquals(c[0] + "/" + c[1], c[2], app.toast());
			assertTrue(page(app.current()) instanceof LoginFragment);
		}
	}

	/** Register checks in order account, password (6..20 by the password rule), repeat (exact), then calls. */
	@Test
	public void registerValidationOrder() {
		AppDriver app = new AppDriver();
		app.start();
		app.click("register");
		// Each case is account, password, repeat and expected toast. The repeat must match
		// exactly, so "Secret1" against "secret1" and an empty repeat both fail. A 21-character
		// password fails by length even when it is repeated exactly.
		String[][] cases = {
				{ "e", "abc", "x", ACCOUNT_MSG }, { "erin", "abcde", "x", PASS_MSG },
				{ "erin", "abcdefghij0123456789x", "abcdefghij0123456789x", PASS_MSG },
				{ "erin", "secret1", "Secret1", "两次输入的密码不相同" },
				{ "erin", "secret1", "", "两次输入的密码不相同" } };
		for (String[] c : cases) {
			register(app, c[0], c[1], c[2]);
			assertEquals(c[1] + "/" + c[2], c[3], app.toast());
			assertTrue(page(app.current()) instanceof RegisterFragment);
		}
		// Lengths 3 and 20 pass.
		register(app, "abc", "abcdefghij0123456789", "abcdefghij0123456789");
		assertTrue(page(app.current()) instanceof LoginFragment);
		login(app, "abc", "abcdefghij0123456789");
		assertTrue(app.current() instanceof OnlyMainActivity);
	}
}
