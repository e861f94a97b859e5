// Stand-in for the push SDK's JPushInterface (cn.jpush.android.api). There is no push service
// here: registration calls answer their callback as the SDK does (later, on the main thread),
// and deliverMessage hands the app a custom message the way the SDK's receiver broadcast does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	/**
	 * The code every registration answers with. 0 (success) unless a test in this package sets a
	 * failure code to exercise the caller's retry.
	 */
	static int sResultCode = 0;

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/** Nothing to connect to or to log in the stand-in. */
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing in this stub, unlike the JPush SDK, whose init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		answer(callback, alias, null);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		answer(callback, null, tags);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		answer(callback, alias, tags);
	}

	/** Sends the broadcast the app's push receiver gets for a custom message. */
	public static void deliverMessage(Context context, String message) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	private static void answer(final TagAliasCallback callback, final String alias,
			final Set<String> tags) {
		if (callback == null) {
			return;
		}
		final int code = sResultCode;
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(code, alias, tags);
			}
		});
	}
}
