package com.ui.abs;

import android.support.v4.app.Fragment;

/**
 * Lets the hosting activity follow an AbsFragment.
 */
public interface OnFragmentListener {

	/**
	 * The fragment has built its view and run its init.
	 */
	void onFragmentCreated(Fragment f);

	/**
	 * The fragment asks to be left (its page back).
	 */
	void onFragmentBack(Fragment f);
}
