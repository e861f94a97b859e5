/*
 * Network page base: onCreateView builds the page from abs_net_fragment plus the subclass's title
 * and body layouts, and the NetCallBack methods keep mNetCount of calls in flight. The count
 * drives fm_touch_mask: shown on each start when masking is on, hidden when the count falls back
 * to zero.
 */
package com.ui.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.ToastManager;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;
import com.galnevan.framework.R;

/**
 * AbsTitleFragment of a page that calls the network: its view is abs_net_fragment, the title
 * layout getTitleView() first in fm_root and the body layout getBodyView() in fm_content. While
 * its calls run, fm_touch_mask covers the body if isTouchMaskForNetting(); the title stays
 * usable. A call that does not succeed tells the user its statusDesc. Subclasses extend the
 * callbacks and call super.
 */
public abstract class AbsTitleNetFragment extends AbsTitleFragment implements NetCallBack {

	private View mTouchMask;
	/**
	 * Calls started and not yet ended; never below zero.
	 */
	private int mNetCount;

	protected abstract int getTitleView();

	protected abstract int getBodyView();

	/**
	 * Whether fm_touch_mask blocks the page while a call runs.
	 */
	protected boolean isTouchMaskForNetting() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.abs_net_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// fm_root stacks the title above the rest; the body fills fm_content, under fm_touch_mask.
		ViewGroup fmRoot = (ViewGroup) root.findViewById(R.id.fm_root);
		// Index 0 puts the title before whatever abs_net_fragment already holds in fm_root.
		fmRoot.addView(inflater.inflate(getTitleView(), fmRoot, false), 0);
		ViewGroup content = (ViewGroup) root.findViewById(R.id.fm_content);
		content.addView(inflater.inflate(getBodyView(), content, false));
		mTouchMask = root.findViewById(R.id.fm_touch_mask);
		if (mTouchMask != null) {
			// Uses the current count, so a view rebuilt while calls run comes back masked.
			mTouchMask.setVisibility(mNetCount > 0 && isTouchMaskForNetting() ? View.VISIBLE : View.GONE);
			mTouchMask.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Consumes every touch, so nothing under the mask reacts.
					return true;
				}
			});
		}
		return root;
	}

	@Override
	public void onNetStart(String id) {
		mNetCount++;
		if (mTouchMask != null && isTouchMaskForNetting()) {
			mTouchMask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNetNoStart(String id) {
	}

	@Override
	public void onNetEnd(String id, int type, NetResponse response) {
		// The guard keeps an end without a matching start from driving the count negative.
		if (mNetCount > 0) {
			mNetCount--;
		}
		if (mNetCount == 0 && mTouchMask != null) {
			mTouchMask.setVisibility(View.GONE);
		}
		// Type 1 counts as success; any other type with a response shows its statusDesc, but only
		// while attached, since the toast needs the activity.
		if (type != 1 && response != null && getActivity() != null) {
			ToastManager.getInstance(getActivity()).showText(response.statusDesc);
		}
	}
}
