/*
 * Collects the strings of the "warningCalls" array into phone, which is always non-null and stays
 * empty when the key is absent.
 */
package com.ax.sports.net.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWarningCalls {
	public ArrayList<String> phone;

	public static GetWarningCalls parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		GetWarningCalls bean = new GetWarningCalls();
		bean.phone = new ArrayList<String>();
		if (jObject.has("warningCalls")) {
			JSONArray jsonWarningCalls = jObject.getJSONArray("warningCalls");
			for (int i = 0; i < jsonWarningCalls.length(); i++) {
				// Each element must be a JSON string. A number here makes the cast throw
				// ClassCastException, which is not caught.
				bean.phone.add((String) jsonWarningCalls.get(i));
			}
		}
		return bean;
	}
}
