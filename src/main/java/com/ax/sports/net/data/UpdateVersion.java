/*
 * Describes an update check: whether an update is needed, plus a version name, description and
 * download address. parseJson copies all four from JSON. parseJsonForRandom copies the three
 * strings the same way but draws isUpdate at random when its key is present.
 */
package com.ax.sports.net.data;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersion {
	// 是否需要更新 0不需要更新，1需要更新
	public int isUpdate;
	public String versionName;
	public String versionDescription;
	public String downUrl;

	public static UpdateVersion parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		UpdateVersion bean = new UpdateVersion();
		// A missing or non-numeric isUpdate stays 0, which the field comment treats as no update
		// needed.
		if (jObject.has("isUpdate")) {
			String isUpdate = jObject.getString("isUpdate");
			try {
				bean.isUpdate = Integer.parseInt(isUpdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("versionName")) {
			bean.versionName = jObject.getString("versionName");
		}
		if (jObject.has("versionDescription")) {
			bean.versionDescription = jObject.getString("versionDescription");
		}
		if (jObject.has("downUrl")) {
			bean.downUrl = jObject.getString("downUrl");
		}
		return bean;

	}

	/***
	 * 假数据处理
	 */
	public static UpdateVersion parseJsonForRandom(String v)
			throws JSONException {
		// Only isUpdate is generated. The strings come from v unchanged, and absent ones stay
		// null.
		JSONObject jObject = new JSONObject(v);
		UpdateVersion bean = new UpdateVersion();
		if (jObject.has("isUpdate")) {
			try {
				// 0 or 1: no update or update needed.
				bean.isUpdate = randInt(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("versionName")) {
			bean.versionName = jObject.getString("versionName");
		}
		if (jObject.has("versionDescription")) {
			bean.versionDescription = jObject.getString("versionDescription");
		}
		if (jObject.has("downUrl")) {
			bean.downUrl = jObject.getString("downUrl");
		}
		return bean;

	}

	/*
	 * 取得随机数
	 */
	private static int randInt(int max) {
		// Creates a fresh Random on each call and returns 0 to max minus 1, so the single caller
		// gets 0 or 1.
		Random rand = new Random();
		return rand.nextInt(max);
	}
}
