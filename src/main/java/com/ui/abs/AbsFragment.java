/*
 * Fragment base that inflates getContentView() and, once the hosting activity exists, fixes the
 * setup order: initView on the inflated root, then init with the saved state, then the listener's
 * onFragmentCreated. Subclasses fill the hooks, and the listener must be set before
 * onActivityCreated to hear of creation.
 */
package com.ui.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose view is the layout (or res/xml layout) of getContentView(). Once the activity is
 * created it calls initView(view), then init(savedInstanceState), then tells the listener.
 * onShow() runs each time the fragment is shown after being hidden.
 */
public abstract class AbsFragment extends Fragment {

	/**
	 * getClass() is the runtime class, so the tag is the subclass's simple name, not AbsFragment.
	 */
	protected String tag = getClass().getSimpleName();

	protected OnFragmentListener mOnFragmentListener;

	protected abstract int getContentView();

	protected abstract void initView(View v);

	/**
	 * Loads the state, after initView. Subclasses call super.init.
	 */
	protected void init(Bundle savedInstanceState) {
	}

	/**
	 * The fragment is visible again after being hidden. Subclasses call super.onShow().
	 */
	public void onShow() {
		Log.d(getLogTag(), "onShow");
	}

	public void setOnFragmentListener(OnFragmentListener l) {
		mOnFragmentListener = l;
	}

	protected String getLogTag() {
		return tag;
	}

	/**
	 * The Back key, handed on by the activity. false: not handled, the activity handles it.
	 */
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(getContentView(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
		init(savedInstanceState);
		if (mOnFragmentListener != null) {
			mOnFragmentListener.onFragmentCreated(this);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires only when the hidden state changes, so onShow does not run on the
		// first display.
		if (!hidden) {
			onShow();
		}
	}
}
