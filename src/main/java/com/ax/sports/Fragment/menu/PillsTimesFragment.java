/*
 * Lets the user keep a list of up to eight daily pill times (hour and minute), loaded from the
 * server and saved back as a JSON array. Each time is one inflated SuperEditView row in the list
 * container, with its GetTakePillsTimes.Time stored as the row's tag, so the views themselves are
 * the only record of the current list. Rows are added through a 24-hour TimePickerDialog and
 * removed after a confirmation dialog. creatRequest turns the rows back into JSON for both the
 * save request and the mOrgJson snapshot taken after each successful load or save.
 */
package com.ax.sports.Fragment.menu;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.ax.icare.R;
import com.ax.sports.Fragment.AbsEditFragment;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetTakePillsTimes;
import com.ax.sports.view.SuperEditView;
import com.base.utils.ToastManager;
import com.fwrestnet.NetResponse;
import com.ui.views.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PillsTimesFragment extends AbsEditFragment {

	@Override
	protected int getTitleView() {
		return R.layout.titlebar_back_next_progress;
	}

	@Override
	protected int getBodyView() {
		return R.layout.pillstimes_fragment;
	}

	@Override
	protected void initView(View v) {
		View add = v.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addItem();
			}
		});
		// Container whose children are all SuperEditView rows built by addItem(Time); creatRequest
		// casts every child and its tag on that basis.
		list = (ViewGroup) v.findViewById(R.id.list);
	}
	
	@Override
	public void onShow() {
		// Fetches the list from the server again each time the fragment is shown.
		getNetData();
		super.onShow();
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		// Cleared before the fetch so no snapshot from an earlier load remains while the request
		// is pending.
		mOrgJson = null;
		getNetData();
		super.init(savedInstanceState);
	}

	private void getNetData() {
		mRestNetForGet = RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.getTakePillsTimes,
				MyNetRequestConfig.common(getActivity()), "getTakePillsTimes", this, false, true);
	}

	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		if ("getTakePillsTimes".equals(id)) {
			// Only a type of 1 is treated as success; any other result leaves the screen.
			if (type == 1) {
				// The old rows are cleared before rebuilding, so reloading on every show does not
				// duplicate times.
				list.removeAllViews();
				GetTakePillsTimes g = (GetTakePillsTimes) netResponse.body;
				if (g.times != null) {
					for (GetTakePillsTimes.Time p : g.times) {
						addItem(p);
					}
				}
				// Snapshot of the list exactly as loaded, in the same JSON form that a save sends.
				mOrgJson = creatRequest();
			} else {
				//请求出错执行回退
				if (mOnFragmentListener != null) {
					mOnFragmentListener.onFragmentBack(this);
				} else {
					getActivity().finish();
				}
			}

		} else if ("updateTakePillsTimes".equals(id)) {
			if (type == 1) {
				mOrgJson = creatRequest();
				ToastManager.getInstance(getActivity()).showText(R.string.net_updateWarningCalls_success);
			}
		}
		super.onNetEnd(id, type, netResponse);
	}
	
	/**
	 * Set per dialog so that only one row is added even if onTimeSet fires more than once for the
	 * same dialog.
	 */
	private boolean mIsAdd;

	private void addItem() {
		// With MAX = 8, a list of 8 rows shows the limit toast, while a list of 7 may still grow
		// to 8.
		if(list.getChildCount() > MAX - 1){
			ToastManager.getInstance(getActivity()).showText(R.string.txt_pills_max);
		}else{
			mIsAdd = false;
			TimePickerDialog.OnTimeSetListener l = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if (!mIsAdd) {
						mIsAdd = true;
						GetTakePillsTimes.Time p = new GetTakePillsTimes.Time(hourOfDay, minute);
						addItem(p);
					}
				}
			};
			// The picker opens at 00:00 in 24-hour mode.
			TimePickerDialog dd = new TimePickerDialog(getActivity(), l, 0, 0, true);
			dd.show();
		}
	}

	protected void addItem(GetTakePillsTimes.Time p) {
		final SuperEditView s = (SuperEditView) LayoutInflater.from(getActivity()).inflate(R.layout.pillstimes_item, null);
		s.setTag(p);
		// A Time of hour 8 and minute 5 is shown as "08:05".
		s.setEditText(twoDigit(p.hour) + ":" + twoDigit(p.min));
		s.setLocation(SuperEditView.Location.TOP);
		s.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteWarn(s);
			}
		});
		list.addView(s);
	}

	private void deleteWarn(final SuperEditView s) {
		DialogUtil.showDialog(getActivity(), getString(R.string.tip), getString(R.string.delete_interrupt),
				getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button removes the row; cancel passes no listener, so
						// the dialog just closes.
						list.removeView(s);
					}
				}, getString(R.string.cancel), null);
	}

	@Override
	protected int getTitleBarType() {
		return 7;
	}

	@Override
	protected void initTitle() {
		setTitleText(getString(R.string.label_pills));
		setTitleBtn(getString(R.string.save));
	}

	@Override
	protected boolean onPageNext() {
		String s = creatRequest();
		mRestNetForSave = RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.updateTakePillsTimes,
				MyNetRequestConfig.updateTakePillsTimes(getActivity(), s), "updateTakePillsTimes", this, false, true);
		// The update request is sent before pageNextComplete, and the snapshot is refreshed only
		// when the update reports success.
		pageNextComplete();
		return false;
	}

	@Override
	protected String creatRequest() {
		// Builds an array in row order, such as [{"hour":8,"min":5},{"hour":20,"min":0}]; an empty
		// list gives [].
		JSONArray js = new JSONArray();
		int count = list.getChildCount();
		for (int i = 0; i < count; i++) {
			SuperEditView s = (SuperEditView) list.getChildAt(i);
			GetTakePillsTimes.Time p = (GetTakePillsTimes.Time) s.getTag();
			JSONObject j = new JSONObject();
			try {
				j.put("hour", p.hour);
				j.put("min", p.min);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			js.put(j);
		}
		return js.toString();
	}

	private ViewGroup list;
	private static final int MAX = 8; 

	/**
	 * Pads single-digit values with a leading zero: 7 gives "07" and 15 stays "15".
	 */
	private String twoDigit(final int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}

}
