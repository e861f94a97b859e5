/*
 * Fragment network callback that ignores start events and, on end, toasts statusDesc for any type
 * but 1 through the fragment's activity.
 */
package com.ui.abs;

import com.base.utils.ToastManager;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;

/**
 * NetCallBack of a call made for a fragment: a call that does not succeed tells the user its
 * statusDesc while the fragment is attached. Override and call super.
 */
public class SimpleFragmentNetCallBack implements NetCallBack {

	private final AbsFragment mFragment;

	public SimpleFragmentNetCallBack(AbsFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onNetStart(String id) {
	}

	@Override
	public void onNetNoStart(String id) {
	}

	@Override
	public void onNetEnd(String id, int type, NetResponse response) {
		// getActivity() is null once the fragment is detached, so an end arriving then shows
		// nothing.
		if (type != 1 && response != null && mFragment.getActivity() != null) {
			ToastManager.getInstance(mFragment.getActivity()).showText(response.statusDesc);
		}
	}
}
