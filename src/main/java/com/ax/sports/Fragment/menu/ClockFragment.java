/*
 * A screen for choosing an alarm time and the weekdays it repeats on. init fills in the picker and
 * the checked days from a Clock parcel in the activity's intent. Save packs the chosen hour,
 * minute and repeat mask into a new Clock, returns it as the activity result and finishes. The
 * repeat mask is the OR of the numeric day values from a resource array.
 */
package com.ax.sports.Fragment.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ax.icare.R;
import com.ax.sports.net.data.GetFunctionSetting;
import com.ui.abs.AbsTitleFragment;

public class ClockFragment extends AbsTitleFragment {

	@Override
	protected int getTitleBarType() {
		return 7;
	}

	@Override
	protected boolean onPageBack() {
		return false;
	}

	@Override
	protected boolean onPageNext() {
		pageNextComplete();
		// The picker is set to 24-hour mode in initView, so the hour is between 0 and 23.
		int hour = timePicker1.getCurrentHour();
		int min = timePicker1.getCurrentMinute();
		GetFunctionSetting.Clock c = new GetFunctionSetting.Clock();
		c.hour = hour;
		c.min = min;
		c.repeat = getSelectedRepeat(list);
		Intent data = new Intent();
		data.putExtra("clock", c);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
		return true;
	}

	@Override
	protected void initTitle() {
		setTitleText(getString(R.string.label_clock));
	}

	@Override
	protected int getContentView() {
		return R.layout.alarmclock_fragment;
	}

	private TimePicker timePicker1;
	private ListView list;
	private String[] names;
	private int[] values;

	@Override
	protected void initView(View v) {
		timePicker1 = (TimePicker) v.findViewById(R.id.timePicker1);
		list = (ListView) v.findViewById(R.id.list);
		timePicker1.setIs24HourView(true);
		names = getResources().getStringArray(R.array.clock_repeat_week);
		// Each entry must parse as an int and lines up by index with the names shown in the list.
		String[] s = getResources().getStringArray(R.array.clock_repeat_week_value);
		values = new int[s.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = Integer.parseInt(s[i]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.list_item_mul_select, R.id.text1, names);
		list.setAdapter(adapter);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Relies on initView having already set timePicker1, list and values; without a "clock"
		// extra, the defaults are left as they are.
		GetFunctionSetting.Clock c = (GetFunctionSetting.Clock) getActivity().getIntent().getParcelableExtra(
				"clock");
		if (c != null) {
			timePicker1.setCurrentHour(c.hour);
			timePicker1.setCurrentMinute(c.min);
			for (int i = 0; i < values.length; i++) {
				// A day is checked when all of its bits are set in repeat; with values 1, 2, 4 and
				// repeat 5, items 0 and 2 are checked.
				if ((values[i] & c.repeat) == values[i]) {
					list.setItemChecked(i, true);
				} else {
					list.setItemChecked(i, false);
				}
			}
		}
		super.init(savedInstanceState);
	}

	public int getSelectedRepeat(View v) {
		// ArrayAdapter item ids equal positions, so each id indexes values; with items 0 and 2
		// checked and values 1, 2, 4, repeat is 5, and 0 when nothing is checked.
		long[] checkedIds = list.getCheckItemIds();
		int repeat = 0;
		if (checkedIds.length > 0) {
			for (int i = 0; i < checkedIds.length; i++) {
				repeat = repeat | values[(int) checkedIds[i]];
			}
			return repeat;
		} else {
			return repeat;
		}
	}
}
