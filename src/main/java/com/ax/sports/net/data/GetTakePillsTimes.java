/*
 * Reads a list of hour/minute times from the payload's "times" array into GetTakePillsTimes. The
 * list is created before parsing, so it is never null and stays empty when the key is absent or
 * the array is empty.
 */
package com.ax.sports.net.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTakePillsTimes {
	public ArrayList<Time> times;

	public static class Time {
		public int hour;
		public int min;

		public Time(int hour, int min) {
			this.hour = hour;
			this.min = min;
		}

		public Time() {
		}
	}

	public static GetTakePillsTimes parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		GetTakePillsTimes bean = new GetTakePillsTimes();
		bean.times = new ArrayList<GetTakePillsTimes.Time>();
		if (jObject.has("times")) {
			JSONArray jsonTime = jObject.getJSONArray("times");
			for (int i = 0; i < jsonTime.length(); i++) {
				JSONObject json = jsonTime.getJSONObject(i);
				// A missing or non-numeric hour or min leaves that part at 0, yet the entry is
				// still added. Neither value is range-checked.
				Time time = new Time();
				if (json.has("hour")) {
					String hour = json.getString("hour");
					try {
						time.hour = Integer.parseInt(hour);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (json.has("min")) {
					String min = json.getString("min");
					try {
						time.min = Integer.parseInt(min);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				bean.times.add(time);
			}
		}
		return bean;
	}
}
