/*
 * Reads a binding status number and a movingObject string from JSON. binding falls back to 0 when
 * it is missing or not a whole number, and movingObject stays null when absent.
 */
package com.ax.sports.net.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBinding {
	public int binding;
	public String movingObject;

	public static UpdateBinding parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		UpdateBinding bean = new UpdateBinding();
		if (jObject.has("binding")) {
			String binding = jObject.getString("binding");
			try {
				bean.binding = Integer.parseInt(binding);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("movingObject")) {
			bean.movingObject = jObject.getString("movingObject");
		}
		return bean;
	}
}
