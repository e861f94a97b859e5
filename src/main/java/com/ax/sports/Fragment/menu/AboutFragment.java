/*
 * Shows the about page: a text view filled with a version label string followed by the app's
 * version name. Back is handled by passing this fragment to the fragment listener when one is set,
 * or else by finishing the host activity.
 */
package com.ax.sports.Fragment.menu;

import android.view.View;
import android.widget.TextView;

import com.ax.icare.R;
import com.base.utils.DeviceUtil;
import com.ui.abs.AbsTitleFragment;

public class AboutFragment extends AbsTitleFragment {

	@Override
	protected int getContentView() {
		return R.layout.about_fragment;
	}
	
	@Override
	protected void initView(View v) {
		TextView t = (TextView)v.findViewById(R.id.txt);
		CharSequence text = getResources().getString(R.string.txt_about_version);
		String ver =DeviceUtil.getVersionName(getActivity());
		t.setText(text+ver);
	}

	@Override
	protected void initTitle() {
		setTitleText(getString(R.string.label_about));
	}
	
	@Override
	protected int getTitleBarType() {
		return 3;
	}
	
	@Override
	protected boolean onPageBack() {
		if(mOnFragmentListener != null){
			mOnFragmentListener.onFragmentBack(this);
		}else{
			getActivity().finish();
		}
		// Returning true in both branches marks the back action as handled here.
		return true;
	}

	@Override
	protected boolean onPageNext() {
		return false;
	}
	
}
