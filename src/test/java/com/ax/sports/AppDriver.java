/*
 * Drives the app under Robolectric by keeping its own back stack of activity controllers: launch
 * pushes onto it, and follow turns intents the app started into launches and pops finished
 * activities, handing their results down. settle repeats looper runs and follow until nothing
 * moves and no AsyncTask is active, so each user action (click, type, back) ends with the screen
 * at rest. find searches the shown views of the dialog in front, or else of the front activity;
 * screen renders them as text and reports each new external intent and toast once.
 */
package com.ax.sports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ax.icare.R;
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
	/**
	 * The front controller is on top; each entry has a partner in requests, pushed at the same
	 * time.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Toast count already reported by screen(), so each toast is printed once.
	 */
	private int toastsSeen;
	/**
	 * LinkedList, not ArrayDeque, because a plain start pushes null here and ArrayDeque rejects
	 * null elements.
	 */
	private final Deque<ShadowActivity.IntentForResult> requests = new java.util.LinkedList<>();

	/** Starts the server replacement on a free port with the given readings and points the app at it. */
	public static IcareServer startServer(File readings) throws Exception {
		IcareServer server = new IcareServer(readings);
		// Port 0 lets the server pick a free one; start returns the address, which is stored for
		// the app to read.
		System.setProperty("icare.server", server.start(0));
		return server;
	}

	public Activity start() {
		launch(FirstAct.class, new Intent(RuntimeEnvironment.getApplication(), FirstAct.class), null);
		return settle();
	}

	public Activity current() {
		// Throws NullPointerException once the stack is empty, that is after the app has closed;
		// settle checks the stack before calling it.
		return stack.peek().get();
	}

	/** The activity in front is recreated, as after a rotation. */
	public Activity recreate() {
		stack.peek().recreate();
		return settle();
	}

	/** The fragment shown in the activity's content_frame (the page of a StubActivity). */
	public static Object page(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Lets background calls finish, runs due messages, and follows started and finished activities. */
	public Activity settle() {
		// At most 60 rounds; each advances the main looper clock by 700 ms, so delayed work up to
		// about 42 s of looper time can run.
		for (int round = 0; round < 60; round++) {
			ShadowLooper.idleMainLooper();
			ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (stack.isEmpty()) { // the last activity finished: the app has closed
				return null;
			}
			boolean moved = follow();
			// The first four rounds always run, giving background calls time to post their
			// results, before a quiet round may end the loop.
			if (!moved && round > 3 && !busy()) {
				break;
			}
			try {
				// Real time for background threads, which idling the looper does not advance.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return stack.isEmpty() ? null : current();
	}

	private boolean busy() {
		// The active thread count can only be read when the pool is a ThreadPoolExecutor;
		// otherwise the driver treats it as idle.
		return android.os.AsyncTask.THREAD_POOL_EXECUTOR instanceof java.util.concurrent.ThreadPoolExecutor
				&& ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
	}

	private Intent outside;
	/**
	 * Set when a new external intent arrives and cleared by screen(), which prints it once.
	 */
	private boolean outsideNew;

	/** The last intent the app sent to another app (one without a component, e.g. ACTION_DIAL). */
	public Intent outside() {
		return outside;
	}

	private boolean follow() {
		boolean moved = false;
		// Every start is recorded twice: with its request code (-1 for a plain start) and as such.
		ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent != null && intent.getComponent() == null) {
			outside = intent; // for another app (e.g. the dialer): kept, not run
			outsideNew = true;
		} else if (intent != null) {
			// Only a non-negative request code marks a start for result, whose result is later
			// sent back when the activity is popped.
			launchIntent(intent, started != null && started.requestCode >= 0 ? started : null);
			moved = true;
		}
		// Several activities may finish in one pass; each pop is paired with its request entry to
		// keep both stacks aligned.
		while (stack.size() > 0 && current().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			ShadowActivity.IntentForResult request = requests.pop();
			Activity finished = done.get();
			ShadowActivity shadow = shadowOf(finished);
			done.pause().stop().destroy();
			if (stack.isEmpty()) {
				// No activity is left below to take a result or to resume.
				break;
			}
			if (request != null) {
				// Delivers the finished activity's result code and data to the one below, keyed by
				// the original request intent.
				shadowOf(current()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
			}
			// The activity below comes back through restart, start and resume, as the platform
			// does on return.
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
			// A component class that cannot be loaded stops the run instead of being skipped.
			throw new IllegalStateException(e);
		}
	}

	private void launch(Class<? extends Activity> cls, Intent intent, ShadowActivity.IntentForResult request) {
		if (!stack.isEmpty() && !current().isFinishing()) {
			// A finishing front activity is left for follow to pop and destroy.
			stack.peek().pause().stop();
		}
		// setup() carries the new activity through create, start and resume, so it is in front at
		// once.
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		requests.push(request);
	}

	/** The dialog in front, if one shows. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog also returns a dismissed dialog, hence the isShowing check.
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	/** Finds a shown view by id name (R.id.NAME) or by the text it shows, in the dialog in front if any. */
	public View find(String idOrText) {
		return find(root(), idOrText);
	}

	/**
	 * "OUTER>INNER" finds INNER in the nearest view that holds OUTER and an INNER, e.g.
	 * "superSwitchView05>checkBox", or "报警电话2>bianji" (the edit button of the row so labelled).
	 */
	private View find(View root, String idOrText) {
		int cut = idOrText.indexOf('>');
		// For "A>B" it finds A, then tries B inside A, then inside A's parent and so on up, so the
		// nearest ancestor of A that holds a B wins.
		for (View v = cut > 0 ? find(root, idOrText.substring(0, cut)) : null; v != null; v = (View) v.getParent()) {
			try {
				return find(v, idOrText.substring(cut + 1));
			} catch (AssertionError e) {
				// Gives up at the search root or at the top of the view tree, rethrowing the last
				// miss.
				if (v == root || !(v.getParent() instanceof View)) {
					throw e;
				}
			}
		}
		// getIdentifier returns 0 for an unknown name, which the id != 0 test skips.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", "com.ax.icare");
		List<View> all = new ArrayList<>();
		collect(root, all);
		for (View v : all) {
			if (id != 0 && v.getId() == id) {
				return v;
			}
		}
		// Then a platform id (android.R.id.NAME), as views made in code use.
		int androidId = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", "android");
		for (View v : all) {
			if (androidId != 0 && v.getId() == androidId) {
				return v;
			}
		}
		// The text must match exactly and as a whole; a name that is neither an app id nor a
		// platform id falls through to this.
		for (View v : all) {
			if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) {
				return v;
			}
		}
		throw new AssertionError("no view shows " + idOrText + "\n" + screen());
	}

	private static void collect(View v, List<View> out) {
		// Hidden views and every view below them are left out, so find and screen see only what
		// shows; the order is depth-first, parent before children.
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
		if (root().findFocus() != null) { // the tap takes focus from a typed field (a picker then takes its text)
			try {
				root().findFocus().clearFocus();
			} catch (NullPointerException e) {
				// the platform's 24-hour TimePicker looks for its missing am/pm field after taking the value
			}
		}
		// Climbs from the found view, often a label, to the nearest clickable ancestor.
		while (!v.isClickable() && v.getParent() instanceof View) {
			// A row of a list is tapped through its list, which skips rows its adapter disables.
			if (v.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				if (!(list.getAdapter() instanceof android.widget.ListAdapter)
						|| ((android.widget.ListAdapter) list.getAdapter()).isEnabled(pos)) {
					// Taps the row as the list does, with its position and item id, so the list's
					// item listener runs.
					list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				}
				return settle();
			}
			v = (View) v.getParent();
		}
		if (v.isEnabled()) { // a disabled control takes no tap
			v.performClick();
		}
		return settle();
	}

	/** Types into the EditText with that id, or the first EditText inside the view with that id. */
	public void type(String idOrText, String text) {
		View v = find(idOrText);
		// For example, the text "39.9,116.4" taps the map at latitude 39.9 and longitude 116.4.
		if (v instanceof com.baidu.mapapi.map.MapView) { // "type bmapView=LAT,LON": a tap on the map there
			String[] ll = text.split(",");
			((com.baidu.mapapi.map.MapView) v).getMap().performMapClick(
					new com.baidu.mapapi.model.LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())));
			settle();
			return;
		}
		EditText edit = v instanceof EditText ? (EditText) v : firstEdit(v);
		edit.requestFocus(); // tapped first, so a picker's field takes the text when focus leaves it
		edit.setText(text);
		edit.requestFocus(); // again: a picker may have taken it away while another field took its text
	}

	/**
	 * Depth-first over the shown views, so the first EditText found is the one nearest the top of
	 * the tree.
	 */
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
			// A dialog in front takes Back before the activity, as on a device.
			d.onBackPressed();
		} else {
			current().onBackPressed();
		}
		return settle();
	}

	public String toast() {
		// Text of the latest toast of the whole run, which is an earlier one if the last action
		// showed none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The stand-in map draws nothing: its centre, zoom and overlays (markers, circles) as a line. */
	private static String map(com.baidu.mapapi.map.BaiduMap m) {
		com.baidu.mapapi.map.MapStatus st = m.getMapStatus();
		// One line, so that a test can match centre, zoom and overlays with a single substring.
		StringBuilder sb = new StringBuilder("map: centre " + st.target.latitude + "," + st.target.longitude + " zoom " + st.zoom);
		for (Object o : m.getOverlays()) {
			if (o instanceof com.baidu.mapapi.map.MarkerOptions) {
				com.baidu.mapapi.model.LatLng p = ((com.baidu.mapapi.map.MarkerOptions) o).getPosition();
				sb.append("; marker ").append(p.latitude).append(",").append(p.longitude);
			} else if (o instanceof com.baidu.mapapi.map.CircleOptions) {
				com.baidu.mapapi.map.CircleOptions c = (com.baidu.mapapi.map.CircleOptions) o;
				sb.append("; circle ").append(c.getCenter().latitude).append(",").append(c.getCenter().longitude)
						.append(" r ").append(c.getRadius()).append("m");
			}
		}
		return sb.toString();
	}

	/** The activity in front, the dialog in front and every text that shows, a line each. */
	public String screen() {
		if (stack.isEmpty()) {
			return "== (closed)\n";
		}
		StringBuilder sb = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
		List<View> all = new ArrayList<>();
		collect(current().getWindow().getDecorView(), all);
		Dialog d = dialog();
		if (d != null) {
			// null marks where the dialog's views begin in the list.
			all.add(null);
			collect(d.getWindow().getDecorView(), all);
		}
		for (View v : all) {
			if (v == null) {
				sb.append("-- dialog\n");
			} else if (v instanceof EditText) {
				// An EditText shows as [text|hint], so an empty field still shows its hint.
				sb.append("[").append(((EditText) v).getText()).append("|").append(((EditText) v).getHint()).append("]\n");
			} else if (v instanceof android.widget.Checkable && v instanceof TextView) { // a switch or a checked row: [x] on, [ ] off
				sb.append(((android.widget.Checkable) v).isChecked() ? "[x] " : "[ ] ").append(((TextView) v).getText()).append("\n");
			} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				// Empty TextViews print nothing, and neither do views of other kinds apart from
				// the map.
				sb.append(((TextView) v).getText()).append("\n");
			} else if (v instanceof com.baidu.mapapi.map.MapView) {
				sb.append(map(((com.baidu.mapapi.map.MapView) v).getMap())).append("\n");
			}
		}
		if (outsideNew) {
			outsideNew = false;
			sb.append("outside: ").append(outside.getAction()).append(" ").append(outside.getData()).append("\n");
		}
		// Only a toast shown since the last screen() is printed, with the latest text.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			sb.append("toast: ").append(toast()).append("\n");
		}
		return sb.toString();
	}
}
