/*
 * Activity base that fixes the setup order: content view first, then initView, then init with the
 * saved state.
 */
package com.ui.abs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity whose content is the layout (or res/xml layout) of getContentView(). onCreate sets it,
 * then calls initView() and init(savedInstanceState).
 */
public abstract class AbsFragmentAct extends FragmentActivity {

	protected abstract int getContentView();

	/**
	 * Finds and sets up the views of the content.
	 */
	protected abstract void initView();

	/**
	 * Loads the state, after initView(); savedInstanceState is null on a fresh start.
	 */
	protected abstract void init(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initView so that findViewById there finds the views of the content.
		setContentView(getContentView());
		initView();
		init(savedInstanceState);
	}
}
