/*
 * Parameter holder that RestSyncTask.formBody reads directly through the package-private map.
 */
package com.fwrestnet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form parameters of a request, sent in the order they were added.
 */
public class NetRequest {

	final Map<String, String> mHttpParams = new LinkedHashMap<String, String>();

	public void addHttpParam(String key, String value) {
		// Adding a key again replaces its value but keeps its first position.
		mHttpParams.put(key, value);
	}
}
