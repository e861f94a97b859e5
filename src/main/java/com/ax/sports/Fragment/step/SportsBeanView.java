/*
 * Shows one day's activity summary: heart rate and its time, steps, calories and progress toward a
 * target. setSearchTime calls loadData, which reads SportsDB for the local day and asks the server
 * when nothing is stored or any record has isComplete == 0. refresh fills the views from
 * mGetMotionInfo, or shows zeros when it is null. A reply reaches onNetEnd tagged with the
 * requested time, is shown only if that time is still current, and replaces the day's stored
 * records unless isFinish is set. Tapping the top or bottom area opens StubActivity, hosting
 * StepFragment or HeartRateFragment, for the same time. Views are bound in onFinishInflate, and
 * setSportsDB must come before setSearchTime.
 */
package com.ax.sports.Fragment.step;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Fragment.heartRate.HeartRateFragment;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetMotionInfo;
import com.ax.sports.storage.SportsDB;
import com.ax.sports.ui.StubActivity;
import com.ax.sports.view.SectorProgressView;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;

import java.util.ArrayList;
import java.util.Calendar;

public class SportsBeanView extends LinearLayout implements NetCallBack, View.OnClickListener {
	private static final String TAG = "SportsBeanView";
	private TextView calorie;
	private TextView heartRateTime;
	private TextView heartRate;
	private TextView stepCount;
	private Calendar mCalendar;
	private SectorProgressView sectorProgressView;
	private SportsDB mSportsDB;
	private long mTime;
	private GetMotionInfo mGetMotionInfo;
	public SportsBeanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCalendar = Calendar.getInstance();
	}
	@Override
	protected void onFinishInflate() {
		// These lookups need the ids to be inside this view's inflated layout; refresh uses the
		// fields unchecked.
		sectorProgressView = (SectorProgressView) findViewById(R.id.sectorProgressView);
		heartRate = (TextView) findViewById(R.id.heartRate);
		heartRateTime = (TextView) findViewById(R.id.hearRateTime);
		stepCount = (TextView) findViewById(R.id.stepCount);
		calorie = (TextView) findViewById(R.id.calorie);
		findViewById(R.id.top_view_click).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startStepFragment();
			}
		});
		findViewById(R.id.bottom_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startHeartRateFragment();
			}
		});
		super.onFinishInflate();
	}
	/**
	 * StubActivity receives the fragment class name under "fragment" and the shown day's time
	 * under "time".
	 */
	public void startStepFragment() {
		Intent i = new Intent(getContext(), StubActivity.class);
		i.putExtra("fragment", StepFragment.class.getName());
		i.putExtra("time", mTime);
		getContext().startActivity(i);
	}
	public void startHeartRateFragment() {
		Intent i = new Intent(getContext(), StubActivity.class);
		i.putExtra("fragment", HeartRateFragment.class.getName());
		i.putExtra("time", mTime);
		getContext().startActivity(i);
	}
	@Override
	public void onClick(View v) {
		
	}
	public void setSportsDB(SportsDB db) {
		mSportsDB=db;
	}
	public void setSearchTime(long time){
		mTime = time;
		long tc = System.currentTimeMillis();
		loadData();
		long tc2 = System.currentTimeMillis();
		Log.e(TAG, "tc:"+(tc2-tc));
	}
	
	private void loadData(){
		// The day window comes from mTime, clamped to 00:00:00.000 and 23:59:59.999 of its local
		// day.
		mCalendar.setTimeInMillis(mTime);
		mCalendar.set(Calendar.HOUR_OF_DAY, 0);
		mCalendar.set(Calendar.MINUTE, 0);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		long startTime = mCalendar.getTimeInMillis();
		String st = mCalendar.getTime().toLocaleString();
		Log.i(TAG, "st: "+st);
		mCalendar.set(Calendar.HOUR_OF_DAY, 23);
		mCalendar.set(Calendar.MINUTE, 59);
		mCalendar.set(Calendar.SECOND, 59);
		mCalendar.set(Calendar.MILLISECOND, 999);
		long endTime = mCalendar.getTimeInMillis();
		String et = mCalendar.getTime().toLocaleString();
		Log.i(TAG, "et: "+et);
		ArrayList<GetMotionInfo> array = mSportsDB.getGetMotionInfo(startTime, endTime);
		if(array!=null&&array.size()>0){
			// The first record is the one shown; more than one record for the day is only logged.
			mGetMotionInfo = array.get(0);
			if(array.size()>1)
				Log.e(TAG, "size > 0 is :"+array.size());
			for (GetMotionInfo info : array) {
				if(info.isComplete==0){
					callNet();
					break;
				}
			}
		} else {
			mGetMotionInfo =null;
			callNet();
		}
		// refresh runs right away with the stored record or null, so zeros are shown until a reply
		// arrives.
		refresh();
	}
	
	private void refresh(){
		if(mGetMotionInfo!=null){
			heartRate.setText(mGetMotionInfo.heartRate+"");
			mCalendar.setTimeInMillis(mGetMotionInfo.heartRateTime);
			int h = mCalendar.get(Calendar.HOUR_OF_DAY);
			int m = mCalendar.get(Calendar.MINUTE);
			heartRateTime.setText(twoDigital(h) + ":" + twoDigital(m));
			stepCount.setText(mGetMotionInfo.stepNumber+"");
			calorie.setText(mGetMotionInfo.calorie+"");
			// targetRate is read as a percentage: 75 gives 0.75, and 130 gives 1.3, which is
			// clamped to 1 so the sector never goes past full.
			float p = mGetMotionInfo.targetRate/100f;
			if(p>1)
				p=1f;
			sectorProgressView.setProgress(p);
		} else {
			sectorProgressView.setProgress(0);
			heartRate.setText("0");
			heartRateTime.setText("0");
			stepCount.setText("0");
			calorie.setText("0");
		}
	}
	/**
	 * Pads single digits with a leading zero: 7 gives "07", and 12 gives "12".
	 */
	public static String twoDigital(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}
	private void callNet() {
		mCalendar.setTimeInMillis(mTime);
		mCalendar.set(Calendar.HOUR_OF_DAY, 0);
		mCalendar.set(Calendar.MINUTE, 0);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		long startTime = mCalendar.getTimeInMillis();
		String st = mCalendar.getTime().toLocaleString();
		Log.i(TAG, "callNet--st: "+st);
		mCalendar.set(Calendar.HOUR_OF_DAY, 23);
		mCalendar.set(Calendar.MINUTE, 59);
		mCalendar.set(Calendar.SECOND, 59);
		mCalendar.set(Calendar.MILLISECOND, 999);
		long endTime = mCalendar.getTimeInMillis();
		// Both bounds of the day are sent, and mTime + "" is the id that onNetEnd parses back into
		// a time.
		RestNetCallHelper
				.callNet(
						getContext(),
						MyNetApiConfig.getMotionInfo,
						MyNetRequestConfig.getMotionInfo(getContext(), startTime,endTime),
						mTime+"", this, false, false);
	}
	
	@Override
	public void onNetStart(String id) {
		
	}
	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		if(type==1){
			GetMotionInfo g = (GetMotionInfo) netResponse.body;
			long t = Long.parseLong(id);
			g.time = t;
			// The reply is kept as mGetMotionInfo even when its time differs from mTime; only the
			// redraw depends on the match.
			mGetMotionInfo = g;
			if(mTime==t)
				refresh();
			else
				Log.w(TAG, "data change");
			if(!mSportsDB.isFinish)
				saveData(g);
		}
	}
	@Override
	public void onNetNoStart(String id) {
		
	}
	/**
	 * A separate Calendar works out g's day, every stored record in that window is deleted by its
	 * time, and then g is inserted.
	 */
	private void saveData(GetMotionInfo g){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(g.time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long startTime = calendar.getTimeInMillis();
		String st = calendar.getTime().toLocaleString();
		Log.i(TAG, "st: "+st);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		long endTime = calendar.getTimeInMillis();
		String et = calendar.getTime().toLocaleString();
		Log.i(TAG, "et: "+et);
		ArrayList<GetMotionInfo> array = mSportsDB.getGetMotionInfo(startTime, endTime);
		if(array!=null){
			int delete = 0;
			for (GetMotionInfo info : array) {
				delete +=mSportsDB.delete(info.time);
			}
			Log.w(TAG, "delete Repeat count :"+delete);
		}
		long insert = mSportsDB.insert(g);
		Log.w(TAG, "insert count :"+insert);
	}
}
