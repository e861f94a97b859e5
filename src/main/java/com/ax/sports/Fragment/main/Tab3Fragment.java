/*
 * Shows one day's sleep: a sleep chart and time totals for the day held in mCalendar. loadData
 * reads that day's rows from the local SleepDB and shows the first one. It also requests the day
 * from the network when nothing is stored or a stored row has isComplete of 0. The reply comes
 * back through onNetEnd keyed by the requested timestamp; it is shown only if the calendar still
 * holds that exact moment, and it replaces that day's stored rows. The before and after buttons
 * and onPageNext move the calendar, then call loadData and setTitle.
 */
package com.ax.sports.Fragment.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Fragment.sleep.SleepView;
import com.ax.sports.Model;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetSleepDetails;
import com.ax.sports.storage.SleepDB;
import com.fwrestnet.NetResponse;

import java.util.ArrayList;
import java.util.Calendar;

public class Tab3Fragment extends TabContentFragment {

    private static final String TAG = "Tab3Fragment";

    private Calendar mCalendar;
    private SleepDB mSleepDB;

    private View mRoot;
    private SleepView mSleepView;
    private TextView mTotalSleep;
    private TextView mDeepSleep;
    private TextView mShallowSleep;
    private TextView mSober;
    private TextView mWakeup;

    private TextView mQuantity;
    private View after;

    @Override
    protected boolean isTouchMaskForNetting() {
        return false;
    }

    @Override
    protected int getTitleView() {
        return R.layout.titlebar_main_more;
    }

    @Override
    protected int getBodyView() {
        return R.layout.tab3_fragment;
    }

    @Override
    protected int getTitleBarType() {
        return 7;
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Calendar.MONTH is zero-based, hence month + 1; month index 2 and day 5 give "YYYY-3-5", with
     * no zero padding.
     */
    private void setTitle() {
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DATE);
        setTitleText(year + "-" + (month + 1) + "-" + day);
    }

    protected Animation mAnimationIn, mAnimationOut;

    @Override
    protected void initView(View v) {
        mRoot = v.findViewById(R.id.root);
        mSleepView = (SleepView) v.findViewById(R.id.sleepView);
        mTotalSleep = (TextView) v.findViewById(R.id.totalSleep);
        mDeepSleep = (TextView) v.findViewById(R.id.deepSleep);
        mShallowSleep = (TextView) v.findViewById(R.id.shallowSleep);
        mSober = (TextView) v.findViewById(R.id.sober);
        mWakeup = (TextView) v.findViewById(R.id.wakeup);
        mQuantity = (TextView) v.findViewById(R.id.quantity);
        v.findViewById(R.id.before).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back one day. The after button is shown again because a later day now
                // exists. The after field is assigned below, but it is set before any click can
                // run this.
                mCalendar.add(Calendar.DAY_OF_YEAR, -1);
                loadData();
                setTitle();
                after.setVisibility(View.VISIBLE);
            }
        });
        after = v.findViewById(R.id.after);
        v.findViewById(R.id.after).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Advances only when Model.isMoreThanyesterday returns false for the shown moment;
                // otherwise the click does nothing.
                if (!Model.isMoreThanyesterday(mCalendar.getTimeInMillis())) {
                    mCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    loadData();
                    setTitle();
                }

            }
        });
        v.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The fade-out's end listener starts the fade-in on mRoot, so the two run out-then-in.
        // mRoot must already be bound by initView.
        mAnimationIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        mAnimationOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRoot.startAnimation(mAnimationIn);
            }
        });
        // The calendar starts at the current moment, time of day included; loadData derives the
        // day window from it.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // The database must exist before loadData, which queries it at once. loadData and refresh
        // also need the views from initView.
        mSleepDB = new SleepDB(getActivity());
        loadData();
        setTitle();
        super.init(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mSleepDB != null) {
            mSleepDB.close();
            // isFinish is set with the close so that onNetEnd, which checks both null and
            // isFinish, does not save a late reply into a closed database.
            mSleepDB.isFinish = true;
            mSleepDB = null;
        }

        super.onDestroy();
    }

    @Override
    protected boolean onPageBack() {
        if (mOnFragmentListener != null) {
            mOnFragmentListener.onFragmentBack(this);
        }
        return true;
    }

    @Override
    protected boolean onPageNext() {
        // Resets the view to the current day, after pageNextComplete.
        pageNextComplete();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        loadData();
        setTitle();
        return true;
    }

    private void loadData() {

        // Builds the window [00:00:00.000, 23:59:59.999] of the calendar's day in the default time
        // zone. A working copy is used so mCalendar keeps its time of day, which callNet sends and
        // onNetEnd matches.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCalendar.getTimeInMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long st = c.getTimeInMillis();
        Log.i(TAG, "st: " + c.getTime().toLocaleString());

        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        long et = c.getTimeInMillis();
        Log.i(TAG, "et: " + c.getTime().toLocaleString());
        GetSleepDetails getSleepDetails = null;
        ArrayList<GetSleepDetails> array = mSleepDB.getSleepDetails(st, et);

        // Only the first stored row is shown; more than one is just logged.
        if (array != null && array.size() > 0) {
            getSleepDetails = array.get(0);
            if (array.size() > 1) {
                Log.e(TAG, "size > 0 is :" + array.size());
            }
            // At most one request goes out per load, because of the break, even if several rows
            // are incomplete.
            for (GetSleepDetails getSleepDetail : array) {
                if (getSleepDetail.isComplete == 0) {
                    callNet();
                    break;
                }
            }
        } else {
            // Nothing stored: request the day. refresh(null) below zeroes the labels until the
            // reply arrives.
            callNet();
        }


        // Local data is shown at once, even when a request is pending; a matching reply later
        // calls refresh again.
        refresh(getSleepDetails);
    }

    private void refresh(GetSleepDetails g) {
        // With null, every label becomes "0" but the sleep chart keeps whatever it last showed.
        if (g != null) {
            mSleepView.setData(g.sleepState);
            mTotalSleep.setText(hourMinute(g.totalSleep));
            mDeepSleep.setText(hourMinute(g.deepSleep));
            mShallowSleep.setText(hourMinute(g.shallowSleep));
            mSober.setText(hourMinute(g.sober));
            mWakeup.setText(String.valueOf(g.wakeup));
            mQuantity.setText(g.quantity == null ? "0" : g.quantity);
        } else {
            mTotalSleep.setText("0");
            mDeepSleep.setText("0");
            mShallowSleep.setText("0");
            mSober.setText("0");
            mWakeup.setText("0");
            mQuantity.setText("0");
        }
    }

    /**
     * Splits a minute count into hours and minutes: 135 gives 2 and 15, so "2小时15分钟"; 45 gives
     * hour 0, so only "45分钟".
     */
    public static String hourMinute(int t) {
        int hour = t / 60;
        int minute = t % 60;
        return hour > 0 ? hour + "小时" + minute + "分钟" : minute + "分钟";
    }

    private void callNet() {
        // The request id is the calendar's exact millisecond value as text, which onNetEnd parses
        // back to tag and match the reply.
        RestNetCallHelper.callNet(getActivity(),
                MyNetApiConfig.getSleepDetails,
                MyNetRequestConfig.getSleepDetails(getActivity(),
                        mCalendar.getTimeInMillis()),
                "" + mCalendar.getTimeInMillis(), this, false, true);
    }

    @Override
    public void onNetEnd(String id, int type, NetResponse netResponse) {
        // Only type 1 is handled; its body is cast to GetSleepDetails and stamped with the
        // requested time.
        if (type == 1) {
            GetSleepDetails g = (GetSleepDetails) netResponse.body;
            long t = Long.parseLong(id);
            g.time = t;
            // The match is exact to the millisecond. If the user has paged to another day, or
            // onPageNext reset to a new current time, the reply is stored but not shown.
            if (mCalendar.getTimeInMillis() == t) {
                refresh(g);
            } else {
                //数据有变化
                Log.w(TAG, "data change");
            }
            if (mSleepDB != null && !mSleepDB.isFinish) {
                saveData(g);
            }
        }
        super.onNetEnd(id, type, netResponse);
    }

    /**
     * Deletes every stored row inside the reply's day window, then inserts the reply. After this,
     * that day's only row is the reply.
     */
    private void saveData(GetSleepDetails g) {
        // 去重
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(g.time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long st = c.getTimeInMillis();
        Log.i(TAG, "st: " + c.getTime().toLocaleString());

        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        long et = c.getTimeInMillis();
        Log.i(TAG, "et: " + c.getTime().toLocaleString());
        ArrayList<GetSleepDetails> getSleepDetails = mSleepDB.getSleepDetails(st, et);
        // A null result means there is nothing to delete. The return values of delete are summed
        // only for the log.
        if (getSleepDetails != null) {
            int repeat = 0;
            for (GetSleepDetails getSleepDetail : getSleepDetails) {
                repeat += mSleepDB.delete(getSleepDetail.time);
            }
            Log.w(TAG, "delete Repeat count :" + repeat);
        }
        long count = mSleepDB.insert(g);
        Log.w(TAG, "insert count :" + count);
    }
}
