/*
 * Shows one day's step data: a gallery of half-hour bars plus target percentage, step count and
 * calorie totals. init sets mCalendar from the intent's "time" extra or the current time and opens
 * StepDB. loadData then reads that day's stored records, shows the first one, and calls the server
 * when no record is stored or any record is incomplete. onNetEnd shows a reply only if mCalendar
 * has not moved since the request, because the request id is mCalendar's millis. It also saves the
 * reply as that day's only record unless the fragment is being destroyed. The before and after
 * buttons shift the day by one and reload, and the next-page action jumps back to the current
 * time.
 */
package com.ax.sports.Fragment.step;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Model;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetStepNumberDetails;
import com.ax.sports.storage.StepDB;
import com.fwrestnet.NetResponse;
import com.ui.abs.AbsTitleNetFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class StepFragment extends AbsTitleNetFragment {

	private static final String TAG = "StepFragment";

	@Override
	protected boolean isTouchMaskForNetting() {
		return false;
	}

	@Override
	protected int getTitleView() {
		return R.layout.titlebar_back_nextrefresh_history_progress;
	}

	@Override
	protected int getBodyView() {
		return R.layout.step_fragment;
	}

	@Override
	protected int getTitleBarType() {
		return 7;
	}

	@Override
	protected void initTitle() {
	}

	private TextView mTxtDate;

	/**
	 * Calendar.MONTH is zero-based, hence the +1; no field is zero-padded, so a MONTH of 2 and a
	 * day of 5 show as "-3-5".
	 */
	private void setTitle() {
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		mTxtDate.setText(year + "-" + (month + 1) + "-" + day);
	}

	private Gallery mGallery;
	private TextView mStepMinCount;
	private TextView mTarget;
	private TextView mStepCount;
	private TextView mCalorie;

	private TextView mGalleryText01;
	private TextView mGalleryText02;

	@Override
	protected void initView(View v) {
		mGallery = (Gallery) v.findViewById(R.id.gallery);
		// The adapter also serves as the selection listener, so picking a bar updates both its
		// highlight and the two caption texts above the gallery.
		mMyAdapter = new MyAdapter();
		mGallery.setAdapter(mMyAdapter);
		mGallery.setOnItemSelectedListener(mMyAdapter);

		mStepMinCount = (TextView) v.findViewById(R.id.stepMinCount);
		mTarget = (TextView) v.findViewById(R.id.target);
		mStepCount = (TextView) v.findViewById(R.id.stepCount);
		mCalorie = (TextView) v.findViewById(R.id.calorie);

		v.findViewById(R.id.before).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Going back has no lower bound; each press reloads from the database and
						// may start a network call.
						mCalendar.add(Calendar.DAY_OF_YEAR, -1);
						loadData();
						setTitle();
					}
				});
		v.findViewById(R.id.after)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Forward is refused whenever Model.isMoreThanyesterday returns true for
						// the current calendar time; otherwise one day is added.
						if (Model.isMoreThanyesterday(mCalendar
								.getTimeInMillis())) {
							return;
						}
						mCalendar.add(Calendar.DAY_OF_YEAR, 1);
						loadData();
						setTitle();
					}
				});

		mGalleryText01 = (TextView) v.findViewById(R.id.gallery_text01);
		mGalleryText02 = (TextView) v.findViewById(R.id.gallery_text02);

		mTxtDate = (TextView) v.findViewById(R.id.txtDate);

		v.findViewById(R.id.title_history).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Model.startNextAct(getActivity(),
								StepMoreFragment.class.getName());
					}
				});
	}

	private StepDB mStepDB;

	@Override
	protected void init(Bundle savedInstanceState) {
		// A missing or non-positive extra falls back to the current time.
		long time = getActivity().getIntent().getLongExtra("time", 0);
		mCalendar = Calendar.getInstance();
		if (time > 0) {
			mCalendar.setTimeInMillis(time);
		} else {
			mCalendar.setTimeInMillis(System.currentTimeMillis());
		}

		// The database must exist before loadData, which queries it, and mCalendar must already be
		// set because loadData and setTitle both read it.
		mStepDB = new StepDB(this.getActivity());
		loadData();
		setTitle();
		super.init(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (mStepDB != null) {
			// isFinish is raised before close so that a late onNetEnd skips saveData instead of
			// writing to the closed database.
			mStepDB.isFinish = true;
			mStepDB.close();
		}
		super.onDestroy();
	}

	@Override
	protected boolean onPageBack() {
		return false;
	}

	@Override
	protected boolean onPageNext() {
		pageNextComplete();
		// Resets to the current time rather than stepping a day, then reloads and retitles.
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		loadData();
		setTitle();
		return true;
	}

	private Calendar mCalendar;

	private void loadData() {
		// Works on a copy so mCalendar keeps its time of day, which callNet sends as the request
		// id and onNetEnd compares against.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mCalendar.getTimeInMillis());

		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		// The range runs from 00:00:00.000 to 23:59:59.999 of the same local day, both ends
		// inclusive.
		long startTime = c.getTimeInMillis();
		String st = c.getTime().toLocaleString();
		Log.i(TAG, "st: " + st);

		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		long endTime = c.getTimeInMillis();

		String et = c.getTime().toLocaleString();
		Log.i(TAG, "et: " + et);

		ArrayList<GetStepNumberDetails> array = mStepDB.getStepNumberDetails(
				startTime, endTime);

		GetStepNumberDetails getStepNumberDetails = null;
		if (array != null && array.size() > 0) {
			// Only the first record is shown; more than one for a day is logged as an error, and
			// saveData later collapses them to one.
			getStepNumberDetails = array.get(0);
			if (array.size() > 1) {
				Log.e(TAG, "size > 0 is :" + array.size());
			}
			// any incomplete cached record triggers a refresh from the server
			for (GetStepNumberDetails g : array) {
				if (g.isComplete == 0) {
					callNet();
					break;
				}
			}
		} else {
			callNet();
		}
		// The cached record, or null for the zeroed view, is shown at once; a network reply
		// arriving later overwrites it via onNetEnd.
		refresh(getStepNumberDetails);
	}

	private void refresh(GetStepNumberDetails g) {
		if (g != null) {
			mMyAdapter.setData(g.StepInfo);
			mGallery.setAdapter(mMyAdapter);

			if (g.StepInfo != null && g.StepInfo.length > 0) {
				// Starts near the middle: 48 entries select index 23, and 1 entry gives max(0, -1)
				// = 0.
				mGallery.setSelection(Math.max(0, g.StepInfo.length / 2 - 1));
			}
			mTarget.setText(g.targetRate + "%");
			// Values are concatenated onto an empty string so the String overload of setText is
			// used rather than the resource-id overload.
			mStepCount.setText("" + g.stepNumber);
			mCalorie.setText("" + g.calorie);
		} else {
			mMyAdapter.setData(null);
			mStepMinCount.setText("0");
			mTarget.setText("0%");
			mStepCount.setText("0");
			mCalorie.setText("0");
		}
	}

	private void callNet() {
		// The id string is mCalendar's exact millis, which onNetEnd parses back to stamp the reply
		// and detect a day change.
		RestNetCallHelper.callNet(this.getActivity(),
				MyNetApiConfig.getStepNumberDetails,
				MyNetRequestConfig.getStepNumberDetails(this.getActivity(),
						mCalendar.getTimeInMillis()),
				"" + mCalendar.getTimeInMillis(), this, false, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		// Only type 1 is handled here; every other type goes straight to the superclass.
		if (type == 1) {
			GetStepNumberDetails g = (GetStepNumberDetails) netResponse.body;
			long t = Long.parseLong(id);
			g.time = t;
			// A reply for a day the user has since left is not shown but is still saved under its
			// own time.
			if (mCalendar.getTimeInMillis() == t) {
				refresh(g);
			} else {
				Log.w(TAG, "data change");
			}
			if (!mStepDB.isFinish) {
				saveData(g);
			}
		}

		super.onNetEnd(id, type, netResponse);
	}

	private void saveData(GetStepNumberDetails g) {
		// The day is derived from g.time, not mCalendar, so a stale reply replaces the records of
		// the day it was requested for.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(g.time);

		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		long startTime = c.getTimeInMillis();

		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);

		long endTime = c.getTimeInMillis();

		// drop the records already stored for this day before inserting
		ArrayList<GetStepNumberDetails> array = mStepDB.getStepNumberDetails(
				startTime, endTime);
		if (array != null) {
			int count = 0;
			for (GetStepNumberDetails g1 : array) {
				count += mStepDB.delete(g1.time);
			}
			Log.w(TAG, "delete Repeat count :" + count);
		}
		// After the deletes, the day holds just this record.
		long countRow = mStepDB.insert(g);
		Log.w(TAG, "insert count :" + countRow);
	}

	/**
	 * The last highlighted gallery item, kept so the next selection can clear its highlight and
	 * text colour.
	 */
	private View oldSelectView;

	private MyAdapter mMyAdapter;

	/**
	 * Each item is one entry of stepInfo, and max, the largest entry, is passed to every chart
	 * view.
	 */
	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {
		private int[] stepInfo;

		private int max;

		public void setData(int[] data) {
			this.stepInfo = data;

			// tmp starts at 0, so a null array, an empty array or an all-negative array gives a
			// max of 0.
			int tmp = 0;
			if (stepInfo != null) {
				for (int i = 0; i < stepInfo.length; i++) {
					if (tmp < stepInfo[i]) {
						tmp = stepInfo[i];
					}
				}
			}

			this.max = tmp;

			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return stepInfo != null ? stepInfo.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions or missing data return null instead of throwing.
			return stepInfo != null && position >= 0
					&& position < stepInfo.length ? stepInfo[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(StepFragment.this.getActivity())
						.inflate(R.layout.step_chart_item, null);
			}
			StepChartView step = (StepChartView) v
					.findViewById(R.id.stepChartView);
			// Each chart view gets the whole array, the shared max and its own position.
			step.setInfo(stepInfo);
			step.setMaxStep(max);
			step.setPosition(position);

			// each item covers half an hour
			int h = position / 2;
			int m = position % 2;
			TextView txt = (TextView) v.findViewById(R.id.text);
			txt.setText(twoDigit(h) + ":" + (m == 0 ? "00" : twoDigit(30)));
			return v;
		}

		private String twoDigit(int i) {
			return i < 10 ? "0" + i : String.valueOf(i);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Resets the previous item to the normal colour before the new one is highlighted.
			if (oldSelectView != null) {
				StepChartView step_old = (StepChartView) oldSelectView
						.findViewById(R.id.stepChartView);
				step_old.setSelect(false);

				TextView txt = (TextView) oldSelectView.findViewById(R.id.text);
				txt.setTextColor(getResources().getColor(
						R.color.step_txt_color));
			}

			if (view != null) {
				StepChartView step_select = (StepChartView) view
						.findViewById(R.id.stepChartView);
				step_select.setSelect(true);

				TextView txt = (TextView) view.findViewById(R.id.text);
				txt.setTextColor(getResources().getColor(
						R.color.step_txt_select_color));
			}

			oldSelectView = view;

			int h = position / 2;
			int m = position % 2;
			mGalleryText01.setText(twoDigit(h) + ":" + (m == 0 ? "00" : twoDigit(30)));
			// Reads stepInfo directly, so this depends on setData having supplied the array the
			// gallery is showing.
			mGalleryText02.setText(stepInfo[position] + "");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
}
