/*
 * Parses step history for month, week and day charts, where each entry has a label, a step value,
 * a target and calories. parseJson hands each array to the parseJson of MonthStepInfo,
 * WeekStepInfo or DayStepInfo, which share one layout and one creatJsonObject format.
 * parseJsonForRandom first runs that same parsing, then replaces each present list with generated
 * entries for the current calendar year: 12 months, 52 weeks and 365 days. isComplete is parsed
 * from text in one path and fixed at 1 in the other.
 */
package com.ax.sports.net.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStepNumberHistoryInfo {
	// 服务器查询时间
	public long time;
	public ArrayList<MonthStepInfo> monthStepInfo;
	public ArrayList<WeekStepInfo> weekStepInfo;
	public ArrayList<DayStepInfo> dayStepInfo;
	// 此次数据是否完整（1完整，0不完整）
	public int isComplete;

	/**
	 * One chart point for a month: xText is the label, yValue the steps, plus a target and
	 * calories.
	 */
	public static class MonthStepInfo {
		public String xText;
		public int yValue;
		public int target;
		public int calorie;

		/**
		 * Reads xText as a string and the rest with getInt, which has no try/catch here. A value
		 * that is not a number throws JSONException out of this method and out of the parseJson
		 * that called it. Missing keys leave null or 0.
		 */
		public static ArrayList<MonthStepInfo> parseJson(JSONArray jsonarray)
				throws JSONException {
			ArrayList<MonthStepInfo> list = new ArrayList<GetStepNumberHistoryInfo.MonthStepInfo>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jObject = jsonarray.getJSONObject(i);
				MonthStepInfo bean = new MonthStepInfo();
				if (jObject.has("xText")) {
					bean.xText = jObject.getString("xText");
				}
				if (jObject.has("yValue")) {
					bean.yValue = jObject.getInt("yValue");
				}
				if (jObject.has("target")) {
					bean.target = jObject.getInt("target");
				}
				if (jObject.has("calorie")) {
					bean.calorie = jObject.getInt("calorie");
				}
				list.add(bean);
			}
			return list;
		}

		/**
		 * Emits the same four keys that parseJson reads, so a list written this way can be parsed
		 * back.
		 */
		public JSONObject creatJsonObject() throws JSONException {
			JSONObject jObject = new JSONObject();
			jObject.put("xText", this.xText);
			jObject.put("yValue", this.yValue);
			jObject.put("target", this.target);
			jObject.put("calorie", this.calorie);
			return jObject;
		}
	}

	/**
	 * Same layout as MonthStepInfo, used for the weekly list. The random path labels each entry
	 * with a date range.
	 */
	public static class WeekStepInfo {
		public String xText;
		public int yValue;
		public int target;
		public int calorie;

		/**
		 * Follows the same rules as MonthStepInfo.parseJson.
		 */
		public static ArrayList<WeekStepInfo> parseJson(JSONArray jsonarray)
				throws JSONException {
			ArrayList<WeekStepInfo> list = new ArrayList<GetStepNumberHistoryInfo.WeekStepInfo>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jObject = jsonarray.getJSONObject(i);
				WeekStepInfo bean = new WeekStepInfo();
				if (jObject.has("xText")) {
					bean.xText = jObject.getString("xText");
				}
				if (jObject.has("yValue")) {
					bean.yValue = jObject.getInt("yValue");
				}
				if (jObject.has("target")) {
					bean.target = jObject.getInt("target");
				}
				if (jObject.has("calorie")) {
					bean.calorie = jObject.getInt("calorie");
				}
				list.add(bean);
			}
			return list;
		}

		public JSONObject creatJsonObject() throws JSONException {
			JSONObject jObject = new JSONObject();
			jObject.put("xText", this.xText);
			jObject.put("yValue", this.yValue);
			jObject.put("target", this.target);
			jObject.put("calorie", this.calorie);
			return jObject;
		}
	}

	/**
	 * Same layout again, used for the daily list. The random path labels each entry with a single
	 * month/day.
	 */
	public static class DayStepInfo {
		public String xText;
		public int yValue;
		public int target;
		public int calorie;

		public static ArrayList<DayStepInfo> parseJson(JSONArray jsonarray)
				throws JSONException {
			ArrayList<DayStepInfo> list = new ArrayList<GetStepNumberHistoryInfo.DayStepInfo>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jObject = jsonarray.getJSONObject(i);
				DayStepInfo bean = new DayStepInfo();
				if (jObject.has("xText")) {
					bean.xText = jObject.getString("xText");
				}
				if (jObject.has("yValue")) {
					bean.yValue = jObject.getInt("yValue");
				}
				if (jObject.has("target")) {
					bean.target = jObject.getInt("target");
				}
				if (jObject.has("calorie")) {
					bean.calorie = jObject.getInt("calorie");
				}
				list.add(bean);
			}
			return list;
		}

		public JSONObject creatJsonObject() throws JSONException {
			JSONObject jObject = new JSONObject();
			jObject.put("xText", this.xText);
			jObject.put("yValue", this.yValue);
			jObject.put("target", this.target);
			jObject.put("calorie", this.calorie);
			return jObject;
		}
	}

	/***
	 * 解析
	 */
	public static GetStepNumberHistoryInfo parseJson(String v)
			throws JSONException {
		// Each list stays null when its key is absent. Only isComplete tolerates text that is not
		// a number, falling back to 0.
		JSONObject jObject = new JSONObject(v);
		GetStepNumberHistoryInfo bean = new GetStepNumberHistoryInfo();
		if (jObject.has("monthStepInfo")) {
			JSONArray jsonArray = jObject.getJSONArray("monthStepInfo");
			bean.monthStepInfo = MonthStepInfo.parseJson(jsonArray);
		}

		if (jObject.has("weekStepInfo")) {
			JSONArray jsonArray = jObject.getJSONArray("weekStepInfo");
			bean.weekStepInfo = WeekStepInfo.parseJson(jsonArray);
		}
		if (jObject.has("dayStepInfo")) {
			JSONArray jsonArray = jObject.getJSONArray("dayStepInfo");
			bean.dayStepInfo = DayStepInfo.parseJson(jsonArray);
		}
		if (jObject.has("isComplete")) {
			String isComplete = jObject.getString("isComplete");
			try {
				bean.isComplete = Integer.parseInt(isComplete);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/***
	 * 处理假数据
	 */
	public static GetStepNumberHistoryInfo parseJsonForRandom(String v)
			throws JSONException {
		JSONObject jObject = new JSONObject(v);
		GetStepNumberHistoryInfo bean = new GetStepNumberHistoryInfo();
		if (jObject.has("monthStepInfo")) {
			// The array is still parsed, so a malformed monthStepInfo throws JSONException even
			// though the result is replaced below.
			JSONArray jsonArray = jObject.getJSONArray("monthStepInfo");
			bean.monthStepInfo = MonthStepInfo.parseJson(jsonArray);

			ArrayList<MonthStepInfo> list = new ArrayList<GetStepNumberHistoryInfo.MonthStepInfo>();
			// Starts from 1 January of the current year. Only month and date are read afterwards,
			// so the time of day does not matter.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
			calendar.set(Calendar.DATE, 1);
			for (int i = 0; i < 12; i++) {
				MonthStepInfo item = new MonthStepInfo();
				int month = calendar.get(Calendar.MONTH);
				// Calendar months are zero-based, so the labels run from "1" to "12".
				item.xText = (month + 1) + "";
				// Steps and calories are each drawn from 0..8999, independently of each other,
				// against a fixed target of 10000.
				item.yValue = randInt(10 * 900);
				item.target = 10000;
				item.calorie = randInt(10 * 900);
				list.add(item);
				calendar.add(Calendar.MONTH, 1);
			}
			bean.monthStepInfo = list;
		}

		if (jObject.has("weekStepInfo")) {
			JSONArray jsonArray = jObject.getJSONArray("weekStepInfo");
			bean.weekStepInfo = WeekStepInfo.parseJson(jsonArray);

			ArrayList<WeekStepInfo> list = new ArrayList<GetStepNumberHistoryInfo.WeekStepInfo>();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
			calendar.set(Calendar.DATE, 1);
			// Produces 52 consecutive 7-day ranges from 1 January. In a non-leap year the last one
			// is 12/24~12/30, so the final day of the year (two days in a leap year) is not
			// covered.
			for (int i = 0; i < 52; i++) {
				WeekStepInfo item = new WeekStepInfo();
				int month = calendar.get(Calendar.MONTH);// 月的信息，int型
				int day = calendar.get(Calendar.DATE);// 天的信息，这个月的第几天

				// Jumps to the range's last day to read its label, so a start of 1/1 gives
				// 1/1~1/7.
				calendar.add(Calendar.DAY_OF_YEAR, 6);

				int nextMonth = calendar.get(Calendar.MONTH);// 月的信息，int型
				int nextDay = calendar.get(Calendar.DATE);// 天的信息，这个月的第几天

				item.xText = (month + 1) + "/" + day + "~"
						+ (nextMonth + 1) + "/" + nextDay;
				item.yValue = randInt(10 * 900);
				item.target = 10000;
				item.calorie = randInt(10 * 900);

				list.add(item);

				// Undoes the 6-day jump and then advances one week, so the next range starts the
				// day after this one ends: 1/8 follows 1/1~1/7.
				calendar.add(Calendar.DAY_OF_YEAR, -6);
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
			}
			bean.weekStepInfo = list;
		}
		if (jObject.has("dayStepInfo")) {
			JSONArray jsonArray = jObject.getJSONArray("dayStepInfo");
			bean.dayStepInfo = DayStepInfo.parseJson(jsonArray);
			ArrayList<DayStepInfo> list = new ArrayList<GetStepNumberHistoryInfo.DayStepInfo>();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
			calendar.set(Calendar.DATE, 1);
			// Produces 365 days from 1 January, so the last label is 12/31 in a non-leap year and
			// 12/30 in a leap year.
			for (int i = 0; i < 365; i++) {
				DayStepInfo item = new DayStepInfo();
				int month = calendar.get(Calendar.MONTH);// 月的信息，int型
				int day = calendar.get(Calendar.DATE);// 天的信息，这个月的第几天
				item.xText = (month + 1) + "/" + day;
				item.yValue = randInt(10 * 900);
				item.target = 10000;
				item.calorie = randInt(10 * 900);
				list.add(item);
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			bean.dayStepInfo = list;
		}
		// Set to a fixed 1 whenever the key is present.
		if (jObject.has("isComplete")) {
			try {
				bean.isComplete = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/*
	 * 取得随机数
	 */
	private static int randInt(int max) {
		// Creates a fresh Random on each call and returns 0 to max minus 1. Each caller passes a
		// positive constant.
		Random rand = new Random();
		return rand.nextInt(max);
	}
}
