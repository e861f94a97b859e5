/*
 * Shows one day's heart-rate samples as a horizontal gallery, with buttons to step back or forward
 * a day and a next action that jumps to today. loadData reads the day from HeartRateDB first and
 * calls the network only when the day is missing or a stored record has isComplete 0. onNetEnd
 * draws the reply if that day is still shown and replaces the stored records for it. The selected
 * sample's time and value appear below, colored against HeartRateView's LOW and HIGH bounds.
 */
package com.ax.sports.Fragment.heartRate;

import android.graphics.Color;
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
import com.ax.sports.net.data.GetHeartRateDetails;
import com.ax.sports.storage.HeartRateDB;
import com.fwrestnet.NetResponse;
import com.ui.abs.AbsTitleNetFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class HeartRateFragment extends AbsTitleNetFragment {
	private static final String TAG = "HeartRateFragment";

	private Gallery mGallery;
	private MyAdapter mMyAdapter;
	private Calendar mCalendar;
	@Override
	protected int getTitleView() {
		return R.layout.titlebar_back_nextrefresh_progress;
	}
	@Override
	protected int getBodyView() {
		return R.layout.heart_rate_fragmentex;
	}

	@Override
	protected int getTitleBarType() {
		return 7;
	}

	@Override
	protected void initTitle() {
	}

	private TextView mGalleryText01;
	private TextView mGalleryText02;
	private TextView mTxtDate;

	/**
	 * Calendar months start at 0, hence the +1; MONTH 2 and day 5 show as "-3-5", without zero
	 * padding.
	 */
	private void setTitle() {
			int year = mCalendar.get(Calendar.YEAR);
			int month = mCalendar.get(Calendar.MONTH);
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			mTxtDate.setText(year + "-" + (month + 1) + "-" + day);
	}

    @Override
    protected boolean isTouchMaskForNetting() {
        return false;
    }

	@Override
	protected void initView(View v) {
		mGallery = (Gallery) v.findViewById(R.id.gallery);
		mMyAdapter = new MyAdapter();
		mGallery.setAdapter(mMyAdapter);
		mGallery.setOnItemSelectedListener(mMyAdapter);
		
		v.findViewById(R.id.before).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    mCalendar.add(Calendar.DAY_OF_YEAR, -1);//To the previous day.
                loadData();
                setTitle();
            }
        });
		
		v.findViewById(R.id.after).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Model.isMoreThanyesterday(mCalendar.getTimeInMillis())){
                    mCalendar.add(Calendar.DAY_OF_YEAR, 1);//To the next day.
                    loadData();
                    setTitle();
                }
            }
        });
		
        mGalleryText01 = (TextView) v.findViewById(R.id.gallery_text01);
        mGalleryText02 = (TextView) v.findViewById(R.id.gallery_text02);
        
        mTxtDate = (TextView) v.findViewById(R.id.txtDate);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// A "time" extra above 0 opens that day; a 0 or missing extra opens today.
		long time = getActivity().getIntent().getLongExtra("time", 0);
		mCalendar = Calendar.getInstance();
		if (time > 0)
			mCalendar.setTimeInMillis(time);
		else
			mCalendar.setTimeInMillis(System.currentTimeMillis());
		
		// The database must exist before loadData, which queries it straight away.
		mHeartRateDB = new HeartRateDB(getActivity());
		loadData();
		setTitle();
		super.init(savedInstanceState);
	}

	private HeartRateDB mHeartRateDB;

	@Override
	public void onDestroy() {
		if (mHeartRateDB != null) {
			mHeartRateDB.isFinish = true;
			mHeartRateDB.close();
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
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		loadData();
		setTitle();
		return true;
	}

	/**
	 * The day runs from 00:00:00.000 to 23:59:59.999 local time, so records for any moment of
	 * mCalendar's day match. Only the first stored record is drawn. Cached data is drawn at once
	 * even when a network call also starts, and the reply redraws it.
	 */
	private void loadData() {
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mCalendar.getTimeInMillis());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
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

		GetHeartRateDetails getHeartRateDetails = null;
		ArrayList<GetHeartRateDetails> array = mHeartRateDB.getHeartRateDetails(startTime, endTime);
		if (array != null && array.size() > 0) {
			getHeartRateDetails = array.get(0);
			if (array.size() > 1)
				Log.e(TAG, "size > 0 is :" + array.size());
			// Fetch from the network if any cached record is incomplete
			for (GetHeartRateDetails i : array) {
				if (i.isComplete == 0) {
					callNet();
					break;
				}
			}
		} else {
			callNet();
		}
		refresh(getHeartRateDetails);
	}

	private void refresh(GetHeartRateDetails g) {
		if (g != null) {
			mMyAdapter.setData(g.heartRates);
			mGallery.setAdapter(mMyAdapter);
			if (g.heartRates != null && g.heartRates.size() > 0) {
				// Selects near the middle, e.g. 10 samples select index 4.
				// At least 0: with a single sample the middle would be -1, which onItemSelected
				// cannot look up.
				mGallery.setSelection(Math.max(0, g.heartRates.size() / 2 - 1));
			}
		} else
			mMyAdapter.setData(null);

	}

	/**
	 * The request id is mCalendar's time in milliseconds as text; onNetEnd parses it back to check
	 * that the reply still matches the day shown.
	 */
	private void callNet() {
		RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.getHeartRateDetails,
				MyNetRequestConfig.getStepNumberDetails(getActivity(), mCalendar.getTimeInMillis()),
				mCalendar.getTimeInMillis() + "", this, false, true);

	}

	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		// Type 1 is handled as a reply whose body is a GetHeartRateDetails. It is drawn only if
		// mCalendar still holds exactly the same millisecond; after a move to another day it is
		// only saved.
		if (type == 1) {
			GetHeartRateDetails g = (GetHeartRateDetails) netResponse.body;
			long t = Long.parseLong(id);
			g.time = t;
			if (mCalendar.getTimeInMillis() == t)
				refresh(g);
			else
				Log.w(TAG, "data change");

			if (!mHeartRateDB.isFinish) {
				saveData(g);
			}
		}
		super.onNetEnd(id, type, netResponse);
	}

	/**
	 * Replaces the reply's whole day: each stored record between that day's midnight and
	 * 23:59:59.999 is deleted by its time, then the reply is inserted, leaving one record for the
	 * day.
	 */
	private void saveData(GetHeartRateDetails g) {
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

		ArrayList<GetHeartRateDetails> array = mHeartRateDB.getHeartRateDetails(startTime, endTime);
		if (array != null) {
			int count = 0;
			for (GetHeartRateDetails i : array) {
				count += mHeartRateDB.delete(i.time);
			}

			Log.w(TAG, "delete Repeat count :" + count);
		}
		long i = mHeartRateDB.insert(g);
		Log.w(TAG, "insert count :" + i);
	}

	/**
	 * Acts as both adapter and selection listener. Each gallery item gets the whole sample list,
	 * the day's maximum and its own position, not a single sample.
	 */
	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {

		private ArrayList<GetHeartRateDetails.HeartRates> heartRates;
		private int max;

		/**
		 * max is the highest heartRate in the list, or 0 for null or empty input; rates 60, 95 and
		 * 72 give 95.
		 */
		public void setData(ArrayList<GetHeartRateDetails.HeartRates> data) {
			heartRates = data;
			int tmp = 0;
			if (heartRates != null)
				for (int i = 0; i < heartRates.size(); i++) {
					if (tmp < heartRates.get(i).heartRate)
						tmp = heartRates.get(i).heartRate;
				}

			max = tmp;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return heartRates != null ? heartRates.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (heartRates != null && position >= 0 && position < heartRates.size()) ? heartRates
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(getActivity()).inflate(R.layout.heart_rate_chart_item, null);

			HeartRateView heartRateView = (HeartRateView) v.findViewById(R.id.heartRateView);
			heartRateView.setHeartRates(heartRates);
			heartRateView.setMaxHeartRate(max);
			heartRateView.setPosition(position);

			return v;
		}

		private String twoDigit(int i) {
			// Pads to two digits, so hour 7 and minute 5 read "07:05".
			return i < 10 ? "0" + i : i + "";
		}

		private View oldSelectView;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (oldSelectView != null) {
				((HeartRateView) oldSelectView.findViewById(R.id.heartRateView)).setSelect(false);
			}

			if (view != null) {
				((HeartRateView) view.findViewById(R.id.heartRateView)).setSelect(true);
			}

			oldSelectView = view;

			GetHeartRateDetails.HeartRates heartRates = mMyAdapter.heartRates.get(position);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(heartRates.heartRateTime);

			int hour = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			int heartRate = heartRates.heartRate;
			if (heartRate < HeartRateView.LOW)
				mGalleryText02.setTextColor(Color.GRAY);
			else if (heartRate > HeartRateView.HIGH)
				mGalleryText02.setTextColor(Color.RED);
			else
				mGalleryText02.setTextColor(Color.GREEN);

			mGalleryText01.setText(twoDigit(hour) + ":" + twoDigit(min));
			mGalleryText02.setText(heartRates.heartRate + "");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
}
