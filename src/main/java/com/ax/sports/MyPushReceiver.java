/*
 * Bridges JPush to the UI. Only the custom-message action is handled, and its text reaches PushAct
 * unchanged.
 */
package com.ax.sports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ax.sports.ui.PushAct;

/**
 * Receives the pushed custom message (the device location JSON) and opens PushAct with it in the
 * "msg" extra.
 */
public class MyPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent i = new Intent(context, PushAct.class);
			i.putExtra("msg", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			// A receiver's context is not an activity, so a new task is required.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
