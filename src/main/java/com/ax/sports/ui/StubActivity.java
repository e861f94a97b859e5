/*
 * Generic host that shows any AbsFragment named by the launching intent and offers Back to it
 * first.
 */
package com.ax.sports.ui;

import android.os.Bundle;

import com.ax.icare.R;
import com.ax.sports.Model;
import com.ui.abs.AbsFragment;
import com.ui.abs.AbsFragmentAct;

/**
 * Hosts the AbsFragment whose class name is in the "fragment" intent extra.
 */
public class StubActivity extends AbsFragmentAct {

	/**
	 * Kept so onBackPressed can ask the fragment; null when the named class could not be created.
	 */
	private AbsFragment fragment;

	@Override
	protected int getContentView() {
		return R.layout.main_act_frame;
	}

	@Override
	protected void initView() {
		// After a recreation the fragment manager has already restored the fragment.
		fragment = (AbsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment == null) {
			// A missing extra makes Class.forName fail inside creatFragment, so the frame stays
			// empty and Back then behaves as the default.
			fragment = Model.creatFragment(getIntent().getStringExtra("fragment"));
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
			}
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
	}

	/**
	 * The fragment gets Back first. The activity handles it only if the fragment returns false or
	 * is absent.
	 */
	@Override
	public void onBackPressed() {
		if (fragment == null || !fragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
