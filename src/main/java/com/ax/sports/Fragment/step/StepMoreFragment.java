/*
 * Shows a year of step history at day, week and month granularity. Three galleries sit in a
 * ViewFlipper, and each is filled by a helper object bound to the same root view. init sets
 * mCalendar to the current time and opens StepMoreDB. loadData reads the stored history for the
 * calendar year, passes the first record's month, week and day arrays to the helpers, and calls
 * the server when nothing is stored or a record is incomplete. onNetEnd shows a reply only while
 * the request id still matches mCalendar's millis, and it replaces the year's stored records
 * unless the fragment is finishing. The min and max buttons move the flipper and enable or disable
 * each other at the ends, and setTitle reflects which gallery is shown.
 */
package com.ax.sports.Fragment.step;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ax.icare.R;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetStepNumberHistoryInfo;
import com.ax.sports.storage.StepMoreDB;
import com.fwrestnet.NetResponse;
import com.ui.abs.AbsTitleNetFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class StepMoreFragment extends AbsTitleNetFragment {
    private static final String TAG = "StepMoreFragment";

    @Override
    protected int getTitleView() {
        return R.layout.titlebar_back_nextrefresh_progress;
    }

    @Override
    protected int getBodyView() {
        return R.layout.step_more_fragment;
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
     * Picks the title suffix from the id of the flipper's current child; if the id matches none of
     * the three galleries, the text is left unchanged.
     */
    private void setTitle() {
        int year = mCalendar.get(Calendar.YEAR);
        View v= mViewFlipper.getCurrentView();
        if(v.getId() == R.id.gallery_day){
            mTxtDate.setText(year+getString(R.string.step_more_title_day));
        }else if(v.getId() == R.id.gallery_week){
            mTxtDate.setText(year+getString(R.string.step_more_title_week));
        }else if(v.getId() == R.id.gallery_month){
            mTxtDate.setText(year+getString(R.string.step_more_title_month));
        }
    }

    private ViewFlipper mViewFlipper;
    private View mMinBtn;
    private View mMaxBtn;

    @Override
    protected void initView(View v) {
        mViewFlipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
        mMinBtn = v.findViewById(R.id.min);
        mMinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new current child is cast to Gallery, so every flipper child must be a
                // Gallery; selecting its last item puts the view at the end of the data.
                mViewFlipper.showNext();
                Gallery gallery = (Gallery) mViewFlipper.getCurrentView();
                SpinnerAdapter ad = gallery.getAdapter();
                if(ad != null){
                    gallery.setSelection(ad.getCount()-1);
                }
                if(gallery_month.getVisibility() == View.VISIBLE){
                    // Once the month gallery is showing, min is disabled, and max is re-enabled so
                    // the user can move back.
                    mMinBtn.setEnabled(false);
                }
                mMaxBtn.setEnabled(true);
                setTitle();
            }
        });
        mMaxBtn = v.findViewById(R.id.max);
        // Max starts disabled and is enabled only after min has moved the flipper.
        mMaxBtn.setEnabled(false);
        mMaxBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewFlipper.showPrevious();
                Gallery gallery = (Gallery) mViewFlipper.getCurrentView();
                SpinnerAdapter ad = gallery.getAdapter();
                if(ad != null){
                    gallery.setSelection(ad.getCount()-1);
                }
                // Once the day gallery is showing, max is disabled, which mirrors how min stops at
                // the month gallery.
                if(gallery_day.getVisibility() == View.VISIBLE){
                    mMaxBtn.setEnabled(false);
                }
                mMinBtn.setEnabled(true);
                setTitle();
            }
        });
        // The click listeners read these views only when pressed, so they can be looked up after
        // the listeners are set.
        gallery_day = v.findViewById(R.id.gallery_day);
        gallery_month = v.findViewById(R.id.gallery_month);
        // Each helper receives the whole root view, and refresh later hands each one its own
        // array.
        mStepMoreFragmentForMonth = new StepMoreFragmentForMonth(getActivity());
        mStepMoreFragmentForMonth.initView(v);

        mStepMoreFragmentForWeek = new StepMoreFragmentForWeek(getActivity());
        mStepMoreFragmentForWeek.initView(v);

        mStepMoreFragmentForDay = new StepMoreFragmentForDay(getActivity());
        mStepMoreFragmentForDay.initView(v);

        mTxtDate = (TextView) v.findViewById(R.id.txtDate);
    }

    private StepMoreFragmentForWeek mStepMoreFragmentForWeek;
    private StepMoreFragmentForMonth mStepMoreFragmentForMonth;
    private StepMoreFragmentForDay mStepMoreFragmentForDay;

    private StepMoreDB mStepMoreDB;
    private View gallery_day;
    private View gallery_month;

    @Override
    protected void init(Bundle savedInstanceState) {
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // The database must be open before loadData queries it.
        mStepMoreDB = new StepMoreDB(getActivity());

        long t=System.currentTimeMillis();
        loadData();
        Log.i(TAG, "load data time: "+(System.currentTimeMillis()-t));
        setTitle();
        super.init(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mStepMoreDB != null) {
            mStepMoreDB.isFinish = true;
            mStepMoreDB.close();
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
        // Resets to the current time, so the reload covers the current year.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        loadData();
        setTitle();
        return true;
    }

    private Calendar mCalendar;

    @SuppressWarnings("unchecked")
    @Override
    public void onNetEnd(String id, int type, NetResponse netResponse) {
        if (type == 1) {
            GetStepNumberHistoryInfo g = (GetStepNumberHistoryInfo) netResponse.body;
            long t = Long.parseLong(id);
            g.time = t;
            // A reply for a time the view has moved away from is not shown but is still saved.
            if (mCalendar.getTimeInMillis() == t) {
                refresh(g);
            } else {
                Log.w(TAG, "data change");
            }
            // isFinish is raised in onDestroy before close, which keeps a late reply from writing
            // to the closed database.
            if (!mStepMoreDB.isFinish) {
                saveData(g);
            }
        }

        super.onNetEnd(id, type, netResponse);
    }

    /**
     * The range is [start, start + 1 year - 1 ms]. start is 1 January 00:00 of mCalendar's year in
     * the default zone.
     */
    private void loadData() {
        Calendar c = Calendar.getInstance();
        // The calendar starts from epoch millis rather than from now before the year and day are
        // set.
        c.setTimeInMillis(0);

        c.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        String st = c.getTime().toLocaleString();
        Log.i(TAG, "st: " + st);
        long startTime = c.getTimeInMillis();


        // Adding a year and then subtracting 1 ms lands on the last millisecond of the same year;
        // Calendar handles leap years.
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.MILLISECOND, -1);

        String et = c.getTime().toLocaleString();
        Log.i(TAG, "et: " + et);
        long endTime = c.getTimeInMillis();

        long t=System.currentTimeMillis();
        ArrayList<GetStepNumberHistoryInfo> array = mStepMoreDB
                .getStepNumberHistoryInfo(startTime, endTime);
        Log.i(TAG, "load db time: "+(System.currentTimeMillis()-t));

        GetStepNumberHistoryInfo getStepNumberHistoryInfo = null;
        if (array != null && array.size() > 0) {
            // Only the first record is shown; more than one is logged as an error, and saveData
            // later removes them all.
            getStepNumberHistoryInfo = array.get(0);
            if (array.size() > 1) {
                Log.e(TAG, "size > 0 is :" + array.size());
            }
            // any incomplete cached record triggers a refresh from the server
            for (GetStepNumberHistoryInfo g : array) {
                if (g.isComplete == 0) {
                    callNet();
                    break;
                }
            }
        } else {
            callNet();
        }
        // Stored data, or null for empty galleries, is shown at once, and a later network reply
        // replaces it.
        refresh(getStepNumberHistoryInfo);
    }

    private void refresh(GetStepNumberHistoryInfo g) {
        // A null record clears all three helpers.
        if (g != null) {
            mStepMoreFragmentForMonth.refresh(g.monthStepInfo);
            mStepMoreFragmentForWeek.refresh(g.weekStepInfo);
            mStepMoreFragmentForDay.refresh(g.dayStepInfo);
        } else {
            mStepMoreFragmentForMonth.refresh(null);
            mStepMoreFragmentForWeek.refresh(null);
            mStepMoreFragmentForDay.refresh(null);
        }
    }

    private void callNet() {
        // The id is mCalendar's exact millis, which onNetEnd parses back to stamp the reply and
        // check for a change.
        RestNetCallHelper.callNet(this.getActivity(),
                MyNetApiConfig.getStepNumberHistoryInfo,
                MyNetRequestConfig.getStepNumberHistoryInfo(
                        this.getActivity(), mCalendar.getTimeInMillis()),
                "" + mCalendar.getTimeInMillis(), this, false, true);
    }

    private void saveData(GetStepNumberHistoryInfo g) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);

        // The year range comes from mCalendar's current year, not from g.time.
        c.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        String st = c.getTime().toLocaleString();
        Log.i(TAG, "st: " + st);
        long startTime = c.getTimeInMillis();


        c.add(Calendar.YEAR, 1);
        c.add(Calendar.MILLISECOND, -1);

        String et = c.getTime().toLocaleString();
        Log.i(TAG, "et: " + et);
        long endTime = c.getTimeInMillis();
        ArrayList<GetStepNumberHistoryInfo> array = mStepMoreDB
                .getStepNumberHistoryInfo(startTime, endTime);
        if (array != null) {
            int count = 0;
            for (GetStepNumberHistoryInfo g1 : array) {
                // Every record found in the year is deleted, so after the insert the year holds
                // just this record.
                count += mStepMoreDB.delete(g1.time);
            }
            Log.w(TAG, "delete Repeat count :" + count);
        }
        long countRow = mStepMoreDB.insert(g);
        Log.w(TAG, "insert count :" + countRow);
    }
}
