/*
 * Base for the app's APIs; it ties the framework's demo switch to a system property.
 */
package com.ax.sports.net;

import android.content.Context;

import com.fwrestnet.NetApi;

/**
 * The app's APIs (MyNetApiConfig). Demo mode is the system property icare.demo; in demo mode a
 * call answers from mockData instead of the server.
 */
public abstract class MyNetApi extends NetApi {

	@Override
	public boolean isDemo() {
		// Boolean.getBoolean is true only when the property holds "true", ignoring case; an unset
		// property gives false.
		return Boolean.getBoolean("icare.demo");
	}

	/**
	 * The body text answered in demo mode; null means success without a body.
	 */
	public String mockData(Context context) {
		return null;
	}
}
