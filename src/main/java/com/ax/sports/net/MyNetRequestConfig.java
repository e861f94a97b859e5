/*
 * Static builders that start from MyNetRequest, so every request carries the common device and
 * account parameters, then add the fields one operation needs. Values are turned into text by
 * concatenating with an empty string, so numbers appear in decimal and a null reference becomes
 * the text null. Each call returns a new request; nothing is cached or shared between calls.
 */
package com.ax.sports.net;

import android.content.Context;

import com.ax.sports.net.data.GetBinding;
import com.ax.sports.net.data.GetEnclosureInfo;
import com.ax.sports.net.data.GetFunctionSetting;
import com.fwrestnet.NetRequest;

import org.json.JSONException;

public class MyNetRequestConfig {
	/**
	 * Adds nothing beyond the common parameters; readHeart and logOut build exactly the same
	 * request.
	 */
	public static NetRequest common(Context context) {
		return new MyNetRequest(context);
	}

	public static NetRequest login(Context context, String account, String password) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("account", account);
		request.addHttpParam("password", password);
		return request;
	}

	/**
	 * Builds exactly the same parameters as login, so the two requests differ only in the endpoint
	 * they are used with.
	 */
	public static NetRequest register(Context context, String account, String password) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("account", account);
		request.addHttpParam("password", password);
		return request;
	}

	public static NetRequest readHeart(Context context) {
		return new MyNetRequest(context);
	}

	public static NetRequest logOut(Context context) {
		return new MyNetRequest(context);
	}
	
	public static NetRequest updateWarningCalls(Context context, String warningCalls) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("warningCalls", warningCalls);
		return request;
	}

	/**
	 * Only sex and birthday go through concatenation. The other fields are passed as they are and
	 * must already be of a type addHttpParam accepts.
	 */
	public static NetRequest updateBinding(Context context, GetBinding binding) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("deviceID", binding.deviceID);
		request.addHttpParam("alarmPhone", binding.alarmPhone);
		request.addHttpParam("sex", "" + binding.sex);
		request.addHttpParam("birthday", "" + binding.birthday);
		request.addHttpParam("height", binding.height);
		request.addHttpParam("weight", binding.weight);
		request.addHttpParam("movingObject", binding.movingObject);
		return request;
	}

	/**
	 * Both bounds are sent as the decimal text of the longs, for example 1500 becomes "1500". No
	 * ordering check is made, so a from greater than to is sent unchanged.
	 */
	public static NetRequest getMotionInfo(Context context, long from, long to) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("fromTime", "" + from);
		request.addHttpParam("toTime", "" + to);
		return request;
	}
	
	/**
	 * Step details, step history, heart rate and sleep all send one searchTime parameter in this
	 * same form.
	 */
	public static NetRequest getStepNumberDetails(Context context, long time) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("searchTime", "" + time);
		return request;
	}

	public static NetRequest getStepNumberHistoryInfo(Context context, long time) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("searchTime", "" + time);
		return request;
	}

	public static NetRequest updateFunctionSetting(Context context, GetFunctionSetting setting) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("tumbleWarning", "" + setting.tumbleWarning);
		request.addHttpParam("gps", "" + setting.gps);
		request.addHttpParam("enclosure", "" + setting.enclosure);
		request.addHttpParam("pillsTimes", "" + setting.pillsTimes);
		request.addHttpParam("voice", "" + setting.voice);
		request.addHttpParam("wristbandClock", "" + setting.wristbandClock);
		request.addHttpParam("wristbandswitch", "" + setting.wristbandswitch);
		// If clock cannot be serialised, the exception is only printed and the request is returned
		// without a clock parameter. The other settings still go out.
		try {
			request.addHttpParam("clock", setting.clock.creatJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static NetRequest updateEnclosureInfo(Context context, GetEnclosureInfo enclosureInfo) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("radius", "" + enclosureInfo.radius);
		request.addHttpParam("latitude", "" + enclosureInfo.latitude);
		request.addHttpParam("longitude", "" + enclosureInfo.longitude);
		return request;
	}
	
	/**
	 * The times string is sent exactly as the caller built it; no format is imposed here.
	 */
	public static NetRequest updateTakePillsTimes(Context context, String times) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("times", times);
		return request;
	}

	public static NetRequest getHeartRateDetails(Context context, long time) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("searchTime", "" + time);
		return request;
	}

	public static NetRequest getSleepDetails(Context context, long time) {
		MyNetRequest request = new MyNetRequest(context);
		request.addHttpParam("searchTime", "" + time);
		return request;
	}

}
