/*
 * Shows seven on/off function switches, loads their state from the server and saves changes back.
 * On load, each switch is on only when its server field equals 1, and the fetched alarm clock is
 * kept in mClock. Three rows open a sub-screen when tapped, but only while their switch is on.
 * Rows 4 and 5 open the fence and pill-time screens, and row 6 opens ClockFragment for a result
 * that replaces mClock. creatRequest encodes the switches as 1 or 2 plus the optional clock, and
 * its output is used both for the save and for the mOrgJson snapshot.
 */
package com.ax.sports.Fragment.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ax.icare.R;
import com.ax.sports.Fragment.AbsEditFragment;
import com.ax.sports.Model;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetFunctionSetting;
import com.ax.sports.ui.StubActivity;
import com.ax.sports.view.SuperSwitchView;
import com.base.utils.ToastManager;
import com.fwrestnet.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFragment extends AbsEditFragment {

	private SuperSwitchView mSuperSwitchView01;
	private SuperSwitchView mSuperSwitchView02;
	private SuperSwitchView mSuperSwitchView03;
	private SuperSwitchView mSuperSwitchView04;
	private SuperSwitchView mSuperSwitchView05;
	private SuperSwitchView mSuperSwitchView06;
	private SuperSwitchView mSuperSwitchView07;

	/**
	 * Alarm clock data taken from the fetched settings or returned by ClockFragment; it is sent on
	 * save only when it is not null.
	 */
	private GetFunctionSetting.Clock mClock;

	@Override
	protected int getTitleView() {
		return R.layout.titlebar_back_next_progress;
	}

	@Override
	protected int getBodyView() {
		return R.layout.set_fragment;
	}

	@Override
	protected void initView(View v) {
		mSuperSwitchView01 = (SuperSwitchView) v.findViewById(R.id.superSwitchView01);
		mSuperSwitchView02 = (SuperSwitchView) v.findViewById(R.id.superSwitchView02);
		mSuperSwitchView03 = (SuperSwitchView) v.findViewById(R.id.superSwitchView03);
		mSuperSwitchView04 = (SuperSwitchView) v.findViewById(R.id.superSwitchView04);
		mSuperSwitchView05 = (SuperSwitchView) v.findViewById(R.id.superSwitchView05);
		mSuperSwitchView06 = (SuperSwitchView) v.findViewById(R.id.superSwitchView06);
		mSuperSwitchView07 = (SuperSwitchView) v.findViewById(R.id.superSwitchView07);

		
		// The tap handlers check the live switch state, so turning a switch off blocks its
		// sub-screen at once and shows an error toast instead.
		mSuperSwitchView04.setLineClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSuperSwitchView04.isSwitch()) {
					Model.startNextAct(getActivity(), EnclosureFragment.class.getName());
				} else {
					ToastManager.getInstance(getActivity()).showText(R.string.set_switch_off_clicl_error);
				}
			}
		});
		mSuperSwitchView05.setLineClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSuperSwitchView05.isSwitch()) {
					Model.startNextAct(getActivity(), PillsTimesFragment.class.getName());
				} else {
					ToastManager.getInstance(getActivity()).showText(R.string.set_switch_off_clicl_error);
				}
			}
		});
		mSuperSwitchView06.setLineClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSuperSwitchView06.isSwitch()) {
					Intent i = new Intent(getActivity(), StubActivity.class);
					i.putExtra("fragment", ClockFragment.class.getName());
					// The current clock is passed to ClockFragment, and request code 1 is what
					// onActivityResult matches to read the edited clock back.
					i.putExtra("clock", mClock);
					SetFragment.this.startActivityForResult(i, 1);
				} else {
					ToastManager.getInstance(getActivity()).showText(R.string.set_switch_off_clicl_error);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves mClock unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			mClock = (GetFunctionSetting.Clock) data.getParcelableExtra("clock");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Loads the settings once at startup; the switches keep their layout defaults until the
		// response arrives.
		mRestNetForGet = RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.getFunctionSetting, MyNetRequestConfig.common(getActivity()),
				"getFunctionSetting", this, false, true);
	}

	@Override
	protected int getTitleBarType() {
		return 7;
	}

	@Override
	protected boolean onPageNext() {
		// pageNextComplete is called before the request is built, so it runs even when parsing
		// fails and nothing is sent.
		pageNextComplete();
		String s = creatRequest();
		try {
			// The switch JSON is parsed back into a GetFunctionSetting because the update request
			// is built from that object, not from the string.
			GetFunctionSetting g = GetFunctionSetting.parseJson(s);
			mRestNetForSave = RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.updateFunctionSetting,
					MyNetRequestConfig.updateFunctionSetting(getActivity(), g), "updateFunctionSetting", this, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void initTitle() {
		setTitleText("功能设置");
	}

	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		if ("getFunctionSetting".equals(id)) {
			if (type == 1) {
				GetFunctionSetting g = (GetFunctionSetting) netResponse.body;

				// Only the value 1 turns a switch on; any other value, such as 2 or 0, shows it as
				// off, and a later save writes that off state as 2.
				mSuperSwitchView01.setSwitch(g.tumbleWarning == 1);
				mSuperSwitchView02.setSwitch(g.gps == 1);
				mSuperSwitchView03.setSwitch(g.voice == 1);
				mSuperSwitchView04.setSwitch(g.enclosure == 1);
				mSuperSwitchView05.setSwitch(g.pillsTimes == 1);
				mSuperSwitchView06.setSwitch(g.wristbandClock == 1);
				mSuperSwitchView07.setSwitch(g.wristbandswitch == 1);
				mClock = g.clock;
				// Taken after the switches and mClock are filled, so the snapshot matches the
				// loaded state.
				mOrgJson = creatRequest();
			} else {
				if (mOnFragmentListener != null) {
					mOnFragmentListener.onFragmentBack(this);
				} else {
					getActivity().finish();
				}
			}

		} else if ("updateFunctionSetting".equals(id)) {
			if (type == 1) {
				// After a successful save the snapshot is refreshed to the values that were just
				// sent.
				mOrgJson = creatRequest();
				ToastManager.getInstance(getActivity()).showText(R.string.net_updateWarningCalls_success);
			}
		}
		super.onNetEnd(id, type, netResponse);
	}

	@Override
	protected String creatRequest() {
		boolean tumbleWarning = mSuperSwitchView01.isSwitch();
		boolean gps = mSuperSwitchView02.isSwitch();
		boolean voice = mSuperSwitchView03.isSwitch();
		boolean Enclosure = mSuperSwitchView04.isSwitch();
		boolean PillsTimes = mSuperSwitchView05.isSwitch();
		boolean wristbandClock = mSuperSwitchView06.isSwitch();
		boolean wristbandswitch = mSuperSwitchView07.isSwitch();
		
		JSONObject j = new JSONObject();
		try {
			// Each switch is written as 1 when on and 2 when off; with all switches on except gps,
			// the "gps" field is 2 and the others are 1.
			j.put("tumbleWarning", tumbleWarning ? 1 : 2);//摔倒预警
			j.put("gps", gps ? 1 : 2);//定位
			j.put("voice", voice ? 1 : 2);//语音监测
			j.put("enclosure", Enclosure ? 1 : 2);//围栏
			j.put("pillsTimes", PillsTimes ? 1 : 2);//吃药时间
			j.put("wristbandClock", wristbandClock ? 1 : 2);//手腕闹钟
			j.put("wristbandswitch", wristbandswitch ? 1 : 2);//手腕开关
			// With no clock loaded or returned, the "clock" key is left out of the JSON entirely.
			if (mClock != null) {
				j.put("clock", mClock.creatJson());//闹钟时间
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j.toString();
	}

}
