/*
 * Checks nothing: it drives the app step by step, prints each resulting screen to standard output,
 * and stops early once a screen starts with the closed marker.
 */
package com.ax.sports;

import cn.jpush.android.api.JPushInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start command (README): starts the server replacement with the readings file
 * (-Dicare.readings, default stubs/server/readings.txt) unless demo mode is on (-Dicare.demo=true),
 * points the app at it, runs the launcher activity under Robolectric, then the steps given in
 * -Dicare.steps (separated by ';': "type ID_OR_TEXT=VALUE", "click ID_OR_TEXT", "back", "push MESSAGE"),
 * printing the screen it reaches after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/** Before the application starts, so MyApp reads the server setting. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Boolean.getBoolean is true only for the value "true" in any case, so a value such as
		// "yes" still starts the server.
		if (!Boolean.getBoolean("icare.demo")) {
			AppDriver.startServer(new File(System.getProperty("icare.readings", "stubs/server/readings.txt")));
		}
	}

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver();
		app.start();
		System.out.println(app.screen());
		// With no steps the split gives one empty string, which is skipped below, so only the
		// launch screen prints; "click title_btn; back" gives two steps once trimmed.
		for (String step : System.getProperty("icare.steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			if (step.equals("back")) {
				app.back();
			} else if (step.startsWith("click ")) {
				app.click(step.substring(6).trim());
			} else if (step.startsWith("type ")) {
				// The limit of 2 keeps any later '=' in the value, so "type note=a=b" types "a=b";
				// only the key is trimmed, and a step with no '=' fails on kv[1].
				String[] kv = step.substring(5).split("=", 2);
				app.type(kv[0].trim(), kv[1]);
			} else if (step.startsWith("push ")) {
				JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), step.substring(5).trim());
				// The message arrives as a broadcast rather than through a click, so the app is
				// settled before the screen is read.
				app.settle();
			} else {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			String screen = app.screen();
			System.out.println(screen);
			if (screen.startsWith("== (closed)")) {
				break;
			}
		}
	}
}
