/*
 * Each API subclass supplies its URL and may override parseBody and isDemo; RestSyncTask calls all
 * three.
 */
package com.fwrestnet;

import org.json.JSONException;

/**
 * One server API: where it is and how its body is read.
 */
public abstract class NetApi {

	/**
	 * The full URL the request is posted to.
	 */
	public abstract String getPath();

	/**
	 * Turns the JSON text of the answer's body (null when the answer has none) into the object
	 * handed to NetCallBack.onNetEnd. By default the API has no body.
	 */
	public Object parseBody(String body) throws JSONException {
		// Returning null leaves response.body null for APIs that only report success; an override
		// is handed null as well when the answer has no body.
		return null;
	}

	/**
	 * In demo mode no network is used: RestSyncTask answers from its mock body.
	 */
	public boolean isDemo() {
		return false;
	}
}
