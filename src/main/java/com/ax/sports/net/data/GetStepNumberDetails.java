/*
 * Converts a JSON step report into a GetStepNumberDetails holding a per-period step array, a
 * target, a live step count, a completion rate, calories and a completeness flag. parseJson copies
 * the values from the payload. parseJsonForRandom fills in a random value for each key that is
 * present, using its own randInt helper.
 */
package com.ax.sports.net.data;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStepNumberDetails {
	// 服务器查询时间
	public long time;
	// 分时步数
	public int[] StepInfo;
	// 头环提醒的运动量
	public int targetMotion;
	// 实时步数
	public int stepNumber;
	// 目标完成率
	public int targetRate;
	// 消耗热量
	public int calorie;
	// 此次数据是否完整
	public int isComplete;

	public static GetStepNumberDetails parseJson(String v) throws JSONException {
		JSONObject jObject = new JSONObject(v);
		GetStepNumberDetails bean = new GetStepNumberDetails();
		// The array has no try/catch. A StepInfo value that is not a JSON array throws
		// ClassCastException, and a non-numeric element throws JSONException. The integer fields
		// below instead log a parse failure and keep 0.
		if (jObject.has("StepInfo")) {
			JSONArray jsonStepInfo = (JSONArray) jObject.get("StepInfo");
			bean.StepInfo = new int[jsonStepInfo.length()];
			for (int i = 0; i < jsonStepInfo.length(); i++) {
				bean.StepInfo[i] = jsonStepInfo.getInt(i);
			}
		}
		if (jObject.has("targetMotion")) {
			String targetMotion = jObject.getString("targetMotion");
			try {
				bean.targetMotion = Integer.parseInt(targetMotion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("stepNumber")) {
			String stepNumber = jObject.getString("stepNumber");
			try {
				bean.stepNumber = Integer.parseInt(stepNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("targetRate")) {
			String targetRate = jObject.getString("targetRate");
			try {
				bean.targetRate = Integer.parseInt(targetRate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("calorie")) {
			String calorie = jObject.getString("calorie");
			try {
				bean.calorie = Integer.parseInt(calorie);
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
		return bean;
	}

	/***
	 * 假数据处理
	 */
	public static GetStepNumberDetails parseJsonForRandom(String v)
			throws JSONException {
		JSONObject jObject = new JSONObject(v);
		GetStepNumberDetails bean = new GetStepNumberDetails();
		// Always produces 48 slots of 0..199 steps, whatever length the payload's array has.
		if (jObject.has("StepInfo")) {
			bean.StepInfo = new int[48];
			Random rand = new Random();
			for (int i = 0; i < bean.StepInfo.length; i++) {
				bean.StepInfo[i] = rand.nextInt(200);
			}
		}
		if (jObject.has("targetMotion")) {
			try {
				bean.targetMotion = randInt(90000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Drawn independently of targetMotion (0..89999) and targetRate (0..99), so the random
		// rate is not derived from these counts.
		if (jObject.has("stepNumber")) {
			try {
				bean.stepNumber = randInt(90000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("targetRate")) {
			try {
				bean.targetRate = randInt(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jObject.has("calorie")) {
			try {
				bean.calorie = randInt(9000);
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
