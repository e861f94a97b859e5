/*
 * Static helpers for the UI: opening a fragment by class name, creating it by reflection, a
 * day-based time check and zero padding. startNextAct and creatFragment work as a pair, because
 * the name put into the "fragment" extra is the one StubActivity later passes to creatFragment.
 */
package com.ax.sports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ax.sports.ui.StubActivity;
import com.ui.abs.AbsFragment;

import java.util.Calendar;

public class Model {

	/**
	 * Opens StubActivity showing the fragment of the given class name (extra "fragment").
	 */
	public static void startNextAct(Context context, String fragmentClassName) {
		Intent intent = new Intent(context, StubActivity.class);
		intent.putExtra("fragment", fragmentClassName);
		// A context that is not an activity (the application or a receiver) has no task to start
		// into, so Android requires NEW_TASK for it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Creates the AbsFragment of the given class name, or null when it cannot be created.
	 */
	public static AbsFragment creatFragment(String className) {
		try {
			// The class needs a public no-argument constructor; every failure, including a class
			// that is not an AbsFragment (ClassCastException), ends in null.
			return (AbsFragment) Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True when the day of the given time is today or later, i.e. after yesterday.
	 */
	public static boolean isMoreThanyesterday(long time) {
		Calendar today = Calendar.getInstance();
		// Cutting the current time to local midnight makes the check day-based: a time at 23:59
		// yesterday is below the bound and gives false, 00:00 today gives true.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return time >= today.getTimeInMillis();
	}

	/**
	 * Two digits, e.g. 5 gives "05".
	 */
	public static String twoDigital(int i) {
		return i < 10 ? "0" + i : "" + i;
	}
}
