/*
 * Keeps one shared instance bound to the application context, and cancels the last toast before it
 * shows a new one.
 */
package com.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new text replaces the one still on screen.
 */
public class ToastManager {

	private static ToastManager sInstance;

	private final Context mContext;
	private Toast mToast;

	private ToastManager(Context context) {
		mContext = context;
	}

	public static synchronized ToastManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compared with the application context, so every activity's context reuses one instance;
		// a new one is made only when the application context differs.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new ToastManager(app);
		}
		return sInstance;
	}

	public void showText(int resId) {
		showText(mContext.getString(resId));
	}

	public void showText(String text) {
		// A null text shows nothing and leaves the current toast on screen.
		if (text == null) {
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
