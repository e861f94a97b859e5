/*
 * Base request that attaches device, app, account, time-zone and language parameters to every
 * call, so each builder only adds its operation-specific fields.
 */
package com.ax.sports.net;

import android.content.Context;

import com.ax.sports.storage.AccountShare;
import com.base.utils.DeviceUtil;
import com.fwrestnet.NetRequest;

import java.util.Locale;
import java.util.TimeZone;

public class MyNetRequest extends NetRequest {
	public MyNetRequest(Context context) {
		addHttpParam("IMEI", DeviceUtil.getDeviceId(context));
		addHttpParam("os", "android");
		addHttpParam("osVersion", DeviceUtil.getOsVersion());
		addHttpParam("deviceModel", DeviceUtil.getModelName());
		addHttpParam("version", "" + DeviceUtil.getVersionCode(context));
		addHttpParam("userID", "" + AccountShare.getUserID(context));
		
		TimeZone timeZone = TimeZone.getDefault();
		// Short English standard-time name that ignores daylight saving, so the value stays the
		// same all year.
		addHttpParam("timeZone", "" + timeZone.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH));
		addHttpParam("language", "CH");
	}
}
