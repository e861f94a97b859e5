/*
 * Hosts a BaiduFragment in content_frame and passes it a location parsed from the "msg" intent
 * extra. Back presses go to the fragment first.
 */
package com.ax.sports.ui;

import android.os.Bundle;

import com.ax.icare.R;
import com.ax.sports.Fragment.BaiduFragment;
import com.ax.sports.Model;
import com.ax.sports.net.data.GetLocation;
import com.ui.abs.AbsFragmentAct;

import org.json.JSONException;

public class PushAct extends AbsFragmentAct {

	private BaiduFragment fragment;
	@Override
	protected int getContentView() {
		return R.layout.main_act_frame;
	}

	@Override
	protected void initView() {
		
		// After a recreation the fragment manager has already restored the fragment.
		fragment = (BaiduFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment == null) {
			fragment =  (BaiduFragment) Model.creatFragment(BaiduFragment.class.getName());
			// creatFragment can return null, in which case nothing is added.
			if(fragment != null) {
					getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
			}
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		String msg = getIntent().getStringExtra("msg");
		try {
			// If msg does not parse, the error is printed and the fragment is not refreshed.
			fragment.refresh(GetLocation.parseJson(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {

		if(fragment != null){
			// A true result means the fragment handled Back itself; otherwise the activity's
			// default runs.
			if(!fragment.onBackPressed())
				super.onBackPressed();
		}else{
			super.onBackPressed();
		}
	}

}
