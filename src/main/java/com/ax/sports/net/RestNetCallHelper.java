/*
 * Gates every call on connectivity. When a network looks available, it starts a MyRestSyncTask;
 * otherwise it tells the callback the call never started and may show a toast. The returned task
 * is null when offline, so callers must check it.
 */
package com.ax.sports.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ax.icare.R;
import com.base.utils.ToastManager;
import com.fwrestnet.NetApi;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetRequest;
import com.fwrestnet.RestSyncTask;

public class RestNetCallHelper {

	/**
	 * Shortcut that enables both the progress dialog and the no-network toast.
	 */
	public static RestSyncTask callNet(Context context, NetApi api, NetRequest request, String taskTag, NetCallBack callBack) {
		return callNet(context, api, request, taskTag, callBack, true, true);
	}

	/**
	 * @param request 网络请求
	 * @param taskTag 网络标记
	 * @param callBack 请求回调
	 * @param isDialog 是否显示Dialog
	 * @param isShowNoNet 无网络时是否提示无网络
	 */
	public static RestSyncTask callNet(Context context, NetApi api, NetRequest request, String taskTag, NetCallBack callBack, boolean isDialog, boolean isShowNoNet) {
		RestSyncTask syncTask = null;
		if (isNetWorkOpen(context)) {
			syncTask = new MyRestSyncTask(context, api, request, taskTag, callBack, isDialog);
			try {
				// A failure to start is only printed, and the task is still returned, so a
				// non-null result does not prove the request ran.
				syncTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (callBack != null) {
				callBack.onNetNoStart(taskTag);
			}
			if (isShowNoNet) {
				ToastManager.getInstance(context).showText(R.string.fm_net_call_no_network);
			}
		}
		return syncTask;
	}
	
	public static boolean isNetWorkOpen(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			return ni != null ? ni.isAvailable() : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached only when the check throws. Returning true lets the call proceed rather
		// than be blocked.
		return true;
	}

}
