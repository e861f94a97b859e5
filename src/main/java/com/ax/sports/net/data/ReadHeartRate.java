/*
 * Reads one heart-rate sample from JSON: a time parsed as a long and a rate as an int. A missing
 * or non-numeric value is logged and left at 0.
 */
package com.ax.sports.net.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadHeartRate {
	public long heartRateTime;
	public int heartRate;

	public static ReadHeartRate parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		ReadHeartRate bean = new ReadHeartRate();
		if (jObject.has("heartRateTime")) {
			String time = jObject.getString("heartRateTime");
			try {
				// Parsed as a long, so time values beyond the int range are accepted.
				bean.heartRateTime = Long.parseLong(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("heartRate")) {
			String heartRate = jObject.getString("heartRate");
			try {
				bean.heartRate = Integer.parseInt(heartRate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
