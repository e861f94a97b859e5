package com.ax.sports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ax.sports.ui.FirstAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import server.IcareServer;

/**
 * Runs the app as a user would under Robolectric: starts the launcher activity, follows every
 * activity it starts (results included), clicks and types on what the screen shows, and prints it.
 * Used by the tests and by the start command (StartApp).
 */
public class AppDriver {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int toastsSeen;
	private final Deque<ShadowActivity.IntentForResult> requests = new java.util.LinkedList<>();

	/** Starts the server replacement on a free port with the given readings and points the app at it. */
	public static IcareServer startServer(File readings) throws Exception {
		IcareServer server = new IcareServer(readings);
		System.setProperty("icare.server", server.start(0));
		return server;
	}

	public Activity start() {
		launch(FirstAct.class, new Intent(RuntimeEnvironment.getApplication(), FirstAct.class), null);
		return settle();
	}

	public Activity current() {
		return stack.peek().get();
	}

	/** Lets background calls finish, runs due messages, and follows started and finished activities. */
	public Activity settle() {
		for (int round = 0; round < 60; round++) {
			ShadowLooper.idleMainLooper();
			ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
			boolean moved = follow();
			if (!moved && round > 3 && !busy()) {
				break;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return current();
	}

	private boolean busy() {
		return android.os.AsyncTask.THREAD_POOL_EXECUTOR instanceof java.util.concurrent.ThreadPoolExecutor
				&& ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
	}

	private boolean follow() {
		boolean moved = false;
		// Every start is recorded twice: with its request code (-1 for a plain start) and as such.
		ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent != null) {
			launchIntent(intent, started != null && started.requestCode >= 0 ? started : null);
			moved = true;
		}
		while (stack.size() > 0 && current().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			ShadowActivity.IntentForResult request = requests.pop();
			Activity finished = done.get();
			ShadowActivity shadow = shadowOf(finished);
			done.pause().stop().destroy();
			if (stack.isEmpty()) {
				break;
			}
			if (request != null) {
				shadowOf(current()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
			}
			stack.peek().restart().start().resume();
			moved = true;
		}
		return moved;
	}

	@SuppressWarnings("unchecked")
	private void launchIntent(Intent intent, ShadowActivity.IntentForResult request) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			launch(cls, intent, request);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void launch(Class<? extends Activity> cls, Intent intent, ShadowActivity.IntentForResult request) {
		if (!stack.isEmpty() && !current().isFinishing()) {
			stack.peek().pause().stop();
		}
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		requests.push(request);
	}

	/** The dialog in front, if one shows. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	/** Finds a shown view by id name (R.id.NAME) or by the text it shows, in the dialog in front if any. */
	public View find(String idOrText) {
		View root = root();
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", "com.ax.icare");
		List<View> all = new ArrayList<>();
		collect(root, all);
		for (View v : all) {
			if (id != 0 && v.getId() == id) {
				return v;
			}
		}
		for (View v : all) {
			if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) {
				return v;
			}
		}
		throw new AssertionError("no view shows " + idOrText + "\n" + screen());
	}

	private static void collect(View v, List<View> out) {
		if (!v.isShown()) {
			return;
		}
		out.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public Activity click(String idOrText) {
		View v = find(idOrText);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		return settle();
	}

	/** Types into the EditText with that id, or the first EditText inside the view with that id. */
	public void type(String idOrText, String text) {
		View v = find(idOrText);
		EditText edit = v instanceof EditText ? (EditText) v : firstEdit(v);
		edit.setText(text);
	}

	private static EditText firstEdit(View v) {
		List<View> all = new ArrayList<>();
		collect(v, all);
		for (View x : all) {
			if (x instanceof EditText) {
				return (EditText) x;
			}
		}
		throw new AssertionError("no EditText in " + v);
	}

	public Activity back() {
		Dialog d = dialog();
		if (d != null) {
			d.onBackPressed();
		} else {
			current().onBackPressed();
		}
		return settle();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity in front, the dialog in front and every text that shows, a line each. */
	public String screen() {
		StringBuilder sb = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
		List<View> all = new ArrayList<>();
		collect(current().getWindow().getDecorView(), all);
		Dialog d = dialog();
		if (d != null) {
			all.add(null);
			collect(d.getWindow().getDecorView(), all);
		}
		for (View v : all) {
			if (v == null) {
				sb.append("-- dialog\n");
			} else if (v instanceof EditText) {
				sb.append("[").append(((EditText) v).getText()).append("|").append(((EditText) v).getHint()).append("]\n");
			} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				sb.append(((TextView) v).getText()).append("\n");
			}
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			sb.append("toast: ").append(toast()).append("\n");
		}
		return sb.toString();
	}
}
