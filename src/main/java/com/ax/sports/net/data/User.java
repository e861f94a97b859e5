/*
 * Reads a user's ID, account, binding flag and wristband state from JSON. The two strings stay
 * null when absent. The two ints are parsed from text and fall back to 0, with a printed stack
 * trace, when missing or not a whole number.
 */
package com.ax.sports.net.data;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String userID;
	public String account;
	// 是否建立绑定关系
	public int binding;
	// 头环状态
	public int wristband;

	public static User parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		User bean = new User();
		if (jObject.has("userID")) {
			bean.userID = jObject.getString("userID");
		}
		if (jObject.has("account")) {
			bean.account = jObject.getString("account");
		}

		if (jObject.has("binding")) {
			String binding = jObject.getString("binding");
			try {
				bean.binding = Integer.parseInt(binding);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("wristband")) {
			String wristband = jObject.getString("wristband");
			try {
				bean.wristband = Integer.parseInt(wristband);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
