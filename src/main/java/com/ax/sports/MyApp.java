package com.ax.sports;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.storage.AccountShare;
import com.baidu.mapapi.SDKInitializer;
import com.ui.App;

import java.util.LinkedHashSet;
import java.util.Set;

public class MyApp extends App implements TagAliasCallback {
	@Override
	public void onCreate() {
		super.onCreate();
		MyNetApiConfig.ServerAddr = System.getProperty("icare.server", MyNetApiConfig.ServerAddr);

		try {
			SDKInitializer.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (ExceptionInInitializerError error) {
			error.printStackTrace();
		}

		try {
			// Loads AsyncTask on the main thread from Application.onCreate, so its static handler
			// binds to the main looper before any background thread touches the class.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		startPush();
	}

	public void startPush() {
		// Drops any pending retry so repeated calls never stack more than one scheduled retry.
		mHandler.removeMessages(0);
		String userID = AccountShare.getUserID(this);
		// With no stored user ID nothing is registered, and no retry is scheduled.
		if (userID != null) {
			Set<String> set = new LinkedHashSet<String>();
			// The tag is the user ID prefixed with "icare_", e.g. "42" becomes "icare_42"; the
			// alias is the bare user ID.
			set.add("icare_" + userID);
			JPushInterface.setAlias(this, userID, this);
			JPushInterface.setTags(this, set, this);
		}
	}

	public void stopPush() {
		mHandler.removeMessages(0);
		Set<String> set = new LinkedHashSet<String>();
		// An empty alias and an empty tag set clear this device's registration.
		JPushInterface.setAliasAndTags(this, "", set, this);
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
			case 0:
				logs = "Set tag and alias success, alias = " + alias + "; tags = " + tags;
				break;
			default:
				// Any nonzero code schedules a retry, so retries repeat every 30 seconds until one
				// succeeds.
				logs = "Failed with errorCode = " + code + " " + alias + "; tags = " + tags;
				// Retry registration after 30 seconds
				mHandler.sendEmptyMessageDelayed(0, 30 * 1000);
				break;
		}

		Log.d("jpushlog", logs);
	}

	/**
	 * Only message 0 is sent here; each one reruns the whole registration, or the clearing of it
	 * once no user is stored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (AccountShare.getUserID(MyApp.this) != null)
				startPush();
			else
				stopPush();
			super.handleMessage(msg);
		}
	};

}
