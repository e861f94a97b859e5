/*
 * Shows the sleep details of one calendar day. setSearchTime records the day and loadData reads
 * that day's records from SleepDB between local midnight and 23:59:59.999. It asks the server for
 * the day when nothing is stored or any stored record has isComplete == 0. The request id is the
 * searched time as a decimal string, and onNetEnd parses it back to stamp the reply and to compare
 * it with mTime. A successful reply replaces the day's stored records unless the database's
 * isFinish flag is set. setSleepDB must come before setSearchTime, because loadData reads
 * mSleepDB.
 */
package com.ax.sports.Fragment.sleep;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetSleepDetails;
import com.ax.sports.storage.SleepDB;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;

import java.util.ArrayList;
import java.util.Calendar;

public class SleepBeanView extends FrameLayout implements NetCallBack {
	private static final String TAG = "SleepBeanView";
	private Calendar mCalendar;
	private SleepDB mSleepDB;
	private long mTime;
	private GetSleepDetails mGetSleepDetails;
	public SleepBeanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCalendar = Calendar.getInstance();
	}
	public void setSleepDB(SleepDB sleepDB){
		mSleepDB = sleepDB;
	}
	/**
	 * mCalendar is set here because loadData starts from its current value and does not reset it
	 * from mTime; the load time is logged in milliseconds.
	 */
	public void setSearchTime(long time){
		mCalendar.setTimeInMillis(time);
		mTime = time;
		long tc = System.currentTimeMillis();
		loadData();
		long tc2 = System.currentTimeMillis();
		Log.e(TAG, "tc:"+(tc2-tc));
	}
	

	/**
	 * The day window is built by clamping the calendar to the start and then the end of its day,
	 * so 14:30 gives that day's 00:00:00.000 and 23:59:59.999.
	 */
	private void loadData(){
		mCalendar.set(Calendar.HOUR_OF_DAY, 0);
		mCalendar.set(Calendar.MINUTE, 0);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		long startTime = mCalendar.getTimeInMillis();
		mCalendar.set(Calendar.HOUR_OF_DAY, 23);
		mCalendar.set(Calendar.MINUTE, 59);
		mCalendar.set(Calendar.SECOND, 59);
		mCalendar.set(Calendar.MILLISECOND, 999);
		long endTime = mCalendar.getTimeInMillis();
		ArrayList<GetSleepDetails> array = mSleepDB.getSleepDetails(startTime, endTime);
		if(array!=null&&array.size()>0){
			// Only the first record of the day is kept; a refetch is triggered at most once
			// however many records are incomplete.
			mGetSleepDetails = array.get(0);
			for (GetSleepDetails info : array) {
				if(info.isComplete==0){
					callNet();
					break;
				}
			}
		} else {
			mGetSleepDetails =null;
			callNet();
		}
		refresh();
	}
	
	private void refresh(){
	}
	/**
	 * mTime + "" is the request id that onNetEnd turns back into a time, so it must stay a plain
	 * decimal long.
	 */
	private void callNet() {
		RestNetCallHelper
				.callNet(
						getContext(),
						MyNetApiConfig.getSleepDetails,
						MyNetRequestConfig.getSleepDetails(getContext(), mTime),
						mTime+"", this, false, false);
	}
	
	@Override
	public void onNetStart(String id) {
		
	}
	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		// Only type 1 is handled, and its body is cast to GetSleepDetails; other reply types
		// change nothing.
		if(type==1){
			GetSleepDetails g = (GetSleepDetails) netResponse.body;
			long t = Long.parseLong(id);
			g.time = t;
			// A reply for a day that is no longer shown is neither kept nor drawn, but it is
			// still stored below.
			if(mTime==t) {
				mGetSleepDetails = g;
				refresh();
			} else
				Log.w(TAG, "data change");
			if(!mSleepDB.isFinish)
				saveData(g);
		}
	}
	@Override
	public void onNetNoStart(String id) {
		
	}
	/**
	 * A fresh Calendar is used so that mCalendar, which may already hold another day, is left
	 * alone. Every stored record in g's day is deleted by its time, then g is inserted, so g takes
	 * the place of that day's earlier records.
	 */
	private void saveData(GetSleepDetails g){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(g.time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long startTime = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		long endTime = calendar.getTimeInMillis();
		ArrayList<GetSleepDetails> array = mSleepDB.getSleepDetails(startTime, endTime);
		if(array!=null){
			int delete = 0;
			for (GetSleepDetails info : array) {
				delete +=mSleepDB.delete(info.time);
			}
			Log.w(TAG, "delete Repeat count :"+delete);
		}
		long insert = mSleepDB.insert(g);
		Log.w(TAG, "insert count :"+insert);
	}
}
