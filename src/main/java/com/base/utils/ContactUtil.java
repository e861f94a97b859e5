/*
 * Opens the dialer from any kind of context.
 */
package com.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ContactUtil {

	/**
	 * Opens the dialer with number filled in; the user places the call.
	 */
	public static void toPhone(Context context, String number) {
		// ACTION_DIAL only fills in the number, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
