/*
 * Activity network callback that ignores start events and, on end, shows the response's statusDesc
 * as a toast for any type but 1.
 */
package com.ui.abs;

import android.app.Activity;

import com.base.utils.ToastManager;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;

/**
 * NetCallBack of a call made for an activity: a call that does not succeed tells the user its
 * statusDesc. Override and call super.
 */
public class SimpleActNetCallBack implements NetCallBack {

	private final Activity mActivity;

	public SimpleActNetCallBack(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onNetStart(String id) {
	}

	@Override
	public void onNetNoStart(String id) {
	}

	@Override
	public void onNetEnd(String id, int type, NetResponse response) {
		// No toast when response is null, whatever the type.
		if (type != 1 && response != null) {
			ToastManager.getInstance(mActivity).showText(response.statusDesc);
		}
	}
}
