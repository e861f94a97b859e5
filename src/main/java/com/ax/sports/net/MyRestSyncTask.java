/*
 * Adds a modal progress dialog and the app's mock source to the framework call. The dialog opens
 * after the callback's onNetStart and closes before onNetEnd or on cancel.
 */
package com.ax.sports.net;

import android.app.ProgressDialog;
import android.content.Context;

import com.ax.icare.R;
import com.fwrestnet.NetApi;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetRequest;
import com.fwrestnet.NetResponse;
import com.fwrestnet.RestSyncTask;

/**
 * The app's call: with isDialog a progress dialog shows while it runs, and in demo mode the body
 * comes from the API's mockData.
 */
public class MyRestSyncTask extends RestSyncTask {

	private boolean isDialog;
	private ProgressDialog mDialog;

	public MyRestSyncTask(Context context, NetApi api, NetRequest request, String taskTag, NetCallBack callBack, boolean isDialog) {
		super(context, api, request, taskTag, callBack);
		this.isDialog = isDialog;
	}

	@Override
	protected String getMockBody() {
		// Every API given to this task must be a MyNetApi, or this cast throws when demo mode asks
		// for the body.
		return ((MyNetApi) mApi).mockData(mContext);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isDialog) {
			// Indeterminate and not cancelable, so the user cannot close it while the call runs.
			mDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.fm_net_call_msg_default), true, false);
		}
	}

	@Override
	protected void onPostExecute(NetResponse result) {
		dismissDialog();
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		dismissDialog();
		super.onCancelled();
	}

	private void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Cleared so that a second call finds nothing to dismiss.
			mDialog = null;
		}
	}
}
