/*
 * Static readers of device and package facts; each call asks the system again and nothing is
 * cached.
 */
package com.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the device and the installed app that requests carry.
 */
public class DeviceUtil {

	/**
	 * The ANDROID_ID of the device.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModelName() {
		return Build.MODEL;
	}

	/**
	 * The app's versionCode, 0 when it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			// Looks up this app's own package by name; flags 0 asks for no extra data.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The app's versionName, "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is optional in the manifest, so null becomes "" for callers that
			// concatenate or send it.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
