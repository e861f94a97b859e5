/*
 * Turns a JSON sleep report into a GetSleepDetails holding minute counts, a wake-up count, a
 * completeness flag and a list of timed SleepState segments. parseJson copies the payload's
 * values. parseJsonForRandom uses the payload only as a template, filling in a random or fixed
 * value for each key that is present. Both hand the sleepState array to the matching static method
 * of SleepState, and creatJsonObject turns a single segment back into JSON. Both random paths
 * share the randInt helper.
 */
package com.ax.sports.net.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSleepDetails {
	// 昨日睡眠总数（分钟）
	public int totalSleep;
	// 深睡时间 （分钟）
	public int deepSleep;
	// 浅睡时间 （分钟）
	public int shallowSleep;
	// 清醒时间 （分钟）
	public int sober;
	// 醒来次数 （次）
	public int wakeup;
	// 此次睡眠数据是否完整（1完整，0不完整）
	public int isComplete;
	// 服务器查询时间
	public long time;
	/**
	 * Kept as the raw string from the payload. Both parse paths copy it without conversion, and it
	 * stays null when the key is absent.
	 */
	public String quantity;
	// 睡眠状态信息
	public ArrayList<SleepState> sleepState;

	/**
	 * Parses v into a new bean, and a missing key leaves its field at 0 or null. Malformed JSON
	 * throws JSONException from the constructor. A counter whose text is not a whole number is
	 * only logged, so "deepSleep":"1.5" leaves deepSleep at 0 and parsing continues.
	 */
	public static GetSleepDetails parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		GetSleepDetails bean = new GetSleepDetails();

		if (jObject.has("totalSleep")) {
			String totalSleep = jObject.getString("totalSleep");
			try {
				bean.totalSleep = Integer.parseInt(totalSleep);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (jObject.has("deepSleep")) {
			String deepSleep = jObject.getString("deepSleep");
			try {
				bean.deepSleep = Integer.parseInt(deepSleep);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (jObject.has("shallowSleep")) {
			String shallowSleep = jObject.getString("shallowSleep");
			try {
				bean.shallowSleep = Integer.parseInt(shallowSleep);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("sober")) {
			String sober = jObject.getString("sober");
			try {
				bean.sober = Integer.parseInt(sober);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("wakeup")) {
			String wakeup = jObject.getString("wakeup");
			try {
				bean.wakeup = Integer.parseInt(wakeup);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("isComplete")) {
			String isComplete = jObject.getString("isComplete");
			try {
				bean.isComplete = Integer.parseInt(isComplete);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("quantity")) {
			bean.quantity = jObject.getString("quantity");
		}
		// The array has no try/catch, unlike the counters, so a sleepState value that is not an
		// array, or a bad element inside it, throws JSONException out of parseJson.
		if (jObject.has("sleepState")) {
			JSONArray jsonSleepState = jObject.getJSONArray("sleepState");
			bean.sleepState = SleepState.parseJson(jsonSleepState);
		}
		return bean;
	}

	/***
	 * 处理假数据
	 */
	public static GetSleepDetails parseJsonForRandom(String v)
			throws JSONException {
		// Only the presence of each key matters here, since each value is ignored.
		// The ranges are totalSleep 0..599, deepSleep 0..199, shallowSleep and sober 0..99, and
		// wakeup 0..7. isComplete is always 1, and quantity is copied unchanged.
		JSONObject jObject = new JSONObject(v);
		GetSleepDetails bean = new GetSleepDetails();

		if (jObject.has("totalSleep")) {
			try {
				bean.totalSleep = randInt(10 * 60);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (jObject.has("deepSleep")) {
			try {
				bean.deepSleep = randInt(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (jObject.has("shallowSleep")) {
			try {
				bean.shallowSleep = randInt(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("sober")) {
			try {
				bean.sober = randInt(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("wakeup")) {
			try {
				bean.wakeup = randInt(8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("isComplete")) {
			try {
				bean.isComplete = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("quantity")) {
			bean.quantity = jObject.getString("quantity");
		}
		// The real segment values are not read. SleepState.parseJsonForRandom uses only the
		// array's length and which keys each element has.
		if (jObject.has("sleepState")) {
			JSONArray jsonSleepState = jObject.getJSONArray("sleepState");
			bean.sleepState = SleepState.parseJsonForRandom(jsonSleepState);
		}
		return bean;
	}

	/**
	 * One segment of the night: a state code over the span from startTime to endTime. The random
	 * path fills both times in epoch milliseconds, while parseJson takes whatever numbers the
	 * payload carries.
	 */
	public static class SleepState {
		// 0深睡 1浅睡 2醒来 3便床上 4离床
		public int stateCode;
		public long startTime;
		public long endTime;

		/**
		 * Builds one segment per array element, laid end to end from local midnight of the current
		 * day. Only the element count and key presence matter, since the values are ignored.
		 */
		public static ArrayList<SleepState> parseJsonForRandom(
				JSONArray jsonSleepState) throws JSONException {
			ArrayList<SleepState> list = new ArrayList<GetSleepDetails.SleepState>();

			// Truncate the current time to 00:00:00.000 local time, which is the start of the
			// first segment.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			for (int i = 0; i < jsonSleepState.length(); i++) {
				JSONObject jObject = jsonSleepState.getJSONObject(i);
				SleepState bean = new SleepState();
				if (jObject.has("stateCode")) {
					try {
						// Gives 0..4, one value for each code listed on the field.
						bean.stateCode = randInt(5);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (jObject.has("startTime")) {
					try {
						bean.startTime = calendar.getTimeInMillis();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The calendar moves on even when startTime or endTime is absent, so later
				// segments keep their place in time. The first segment lasts 100..299 minutes and
				// later ones 10..209. With draws of 50 then 20, segment 0 runs 00:00 to 02:30 and
				// segment 1 runs 02:30 to 03:00.
				if (i == 0) {
					calendar.add(Calendar.MINUTE, 100 + randInt(200));
				} else {
					calendar.add(Calendar.MINUTE, 10 + randInt(200));
				}

				if (jObject.has("endTime")) {
					try {
						// Each end time equals the next segment's start, so segments never overlap
						// or leave gaps.
						bean.endTime = calendar.getTimeInMillis();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				list.add(bean);
			}
			return list;
		}

		/**
		 * Reads each element's code and times. A field whose text fails to parse is logged and
		 * left at 0, while an element that is not an object throws JSONException.
		 */
		public static ArrayList<SleepState> parseJson(JSONArray jsonSleepState)
				throws JSONException {
			ArrayList<SleepState> list = new ArrayList<GetSleepDetails.SleepState>();
			for (int i = 0; i < jsonSleepState.length(); i++) {
				JSONObject jObject = jsonSleepState.getJSONObject(i);
				SleepState bean = new SleepState();
				if (jObject.has("stateCode")) {
					String stateCode = jObject.getString("stateCode");
					try {
						bean.stateCode = Integer.parseInt(stateCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (jObject.has("startTime")) {
					String startTime = jObject.getString("startTime");
					try {
						bean.startTime = Long.parseLong(startTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (jObject.has("endTime")) {
					String endTime = jObject.getString("endTime");
					try {
						bean.endTime = Long.parseLong(endTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				list.add(bean);
			}
			return list;
		}

		/**
		 * Writes the three fields as numbers under the same keys that parseJson reads.
		 */
		public JSONObject creatJsonObject() throws JSONException {
			JSONObject jObject = new JSONObject();
			jObject.put("stateCode", this.stateCode);
			jObject.put("startTime", this.startTime);
			jObject.put("endTime", this.endTime);
			return jObject;
		}
	}

	/*
	 * 取得随机数
	 */
	private static int randInt(int max) {
		// Creates a new Random on each call. nextInt returns 0 up to max minus 1 and needs max
		// above zero, and every caller here passes a positive constant.
		Random rand = new Random();
		return rand.nextInt(max);
	}

}
