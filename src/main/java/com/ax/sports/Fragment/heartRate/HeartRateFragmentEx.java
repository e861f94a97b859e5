/*
 * Shows one day's heart-rate samples in a HeartRateViewEx chart, with the chosen day held in
 * mCalendar, which starts at the "time" intent extra or at the current time. loadData reads that
 * day's records from the local HeartRateDB and draws the first one right away. It also asks the
 * server when nothing is stored or any record is incomplete. The request id is the calendar's
 * millisecond value, so onNetEnd can tell whether the user has since moved to another day before
 * drawing the response. saveData then replaces that day's stored records with the response, unless
 * onDestroy has already flagged the database as finished.
 */
package com.ax.sports.Fragment.heartRate;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/** 心跳Fragment **/
public class HeartRateFragmentEx extends AbsTitleNetFragment
{
    private static final String TAG = "HeartRateFragment";
    private HeartRateViewEx mHeartRateView;
    private Calendar mCalendar;
    private HeartRateDB mHeartRateDB;
    private TextView mHeartRate;
    private TextView mHeartRateTime;
    @Override
    protected int getTitleView()
    {
        return R.layout.titlebar_back_nextrefresh_progress;
    }
    @Override
    protected int getBodyView()
    {
        return R.layout.heart_rate_fragment;
    }
    @Override
    protected int getTitleBarType()
    {
        return 7;
    }
    @Override
    protected void initTitle()
    {
    }
    private void setTitle()
    {
        // Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded, so the
        // third month shows as "-3-".
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        setTitleText(year + "-" + (month + 1) + "-" + day);
    }
    @Override
    protected boolean isTouchMaskForNetting()
    {
        return false;
    }
    @Override
    protected void initView(View v)
    {
        mHeartRateView = (HeartRateViewEx)v.findViewById(R.id.heartRateView);
        mHeartRate = (TextView)v.findViewById(R.id.heart_rate);
        mHeartRateTime = (TextView)v.findViewById(R.id.heart_rate_time);
        v.findViewById(R.id.before).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stepping back has no lower bound; the calendar keeps its time of day and only
                // the date moves, and every day change reloads before retitling.
                mCalendar.add(Calendar.DAY_OF_YEAR, -1);
                loadData();
                setTitle();
            }
        });
        v.findViewById(R.id.after).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Moves forward only when Model.isMoreThanyesterday returns false for the current
                // calendar time; otherwise the tap does nothing.
                if (!Model.isMoreThanyesterday(mCalendar.getTimeInMillis()))
                {
                    mCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    loadData();
                    setTitle();
                }
            }
        });
    }
    @Override
    protected void init(Bundle savedInstanceState)
    {
        // A missing extra gives the default 0, so any value of 0 or less falls back to now.
        long time = getActivity().getIntent().getLongExtra("time", 0);
        mCalendar = Calendar.getInstance();
        if (time > 0)
        {
            mCalendar.setTimeInMillis(time);
        }
        else
        {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        // The database has to exist before loadData, which queries it at once.
        mHeartRateDB = new HeartRateDB(getActivity());
        loadData();
        setTitle();
        super.init(savedInstanceState);
    }
    @Override
    public void onDestroy()
    {
        if (mHeartRateDB != null)
        {
            // isFinish is set before closing so that a response arriving later skips saveData in
            // onNetEnd.
            mHeartRateDB.isFinish = true;
            mHeartRateDB.close();
        }
        super.onDestroy();
    }
    @Override
    protected boolean onPageBack()
    {
        return false;
    }
    @Override
    protected boolean onPageNext()
    {
        pageNextComplete();
        // Jumps back to today at the current time of day and reloads, returning true.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        loadData();
        setTitle();
        return true;
    }
    private void loadData()
    {
        // Works on a copy so mCalendar keeps its time of day; a calendar at 14:30 gives startTime
        // at that day's 00:00:00.000 and endTime at 23:59:59.999, both in local time.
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
        ArrayList<GetHeartRateDetails> array = mHeartRateDB.getHeartRateDetails(startTime, endTime);
        GetHeartRateDetails getHeartRateDetails = null;
        // Only the first stored record is drawn, and extra ones are just logged; if nothing is
        // stored the chart is cleared (null) until a response arrives.
        if (array != null && array.size() > 0)
        {
            getHeartRateDetails = array.get(0);
            if (array.size() > 1)
            {
                Log.e(TAG, "size > 0 is :" + array.size());
            }
            // Fetch from the server if any stored record is incomplete
            for (GetHeartRateDetails info : array)
            {
                if (info.isComplete == 0)
                {
                    callNet();
                    break;
                }
            }
        }
        else
        {
            callNet();
        }
        refresh(getHeartRateDetails);
    }
    private void refresh(GetHeartRateDetails g)
    {
        if (g != null)
        {
            mHeartRateView.setData(g.heartRates);
        }
        else
        {
            mHeartRateView.setData(null);
        }
    }
    private void callNet()
    {
        // The id is mCalendar's millisecond value as text, which onNetEnd parses back to learn
        // which day the response belongs to.
        RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.getHeartRateDetails,
                MyNetRequestConfig.getStepNumberDetails(getActivity(), mCalendar.getTimeInMillis()),
                mCalendar.getTimeInMillis() + "", this, false, true);
    }
    @Override
    public void onNetEnd(String id, int type, NetResponse netResponse)
    {
        // Only type 1 responses are handled here, with the body cast to GetHeartRateDetails; every
        // type still reaches the superclass.
        if (type == 1)
        {
            GetHeartRateDetails g = (GetHeartRateDetails)netResponse.body;
            long t = Long.parseLong(id);
            // Stamping the request time onto the result lets saveData derive that day's range from
            // it.
            g.time = t;
            // Day changes move the calendar by whole days, so a response for a day the user has
            // left no longer matches and is only stored, not drawn.
            if (mCalendar.getTimeInMillis() == t)
            {
                refresh(g);
            }
            else
            {
                Log.w(TAG, "data change");
            }
            if (!mHeartRateDB.isFinish)
            {
                saveData(g);
            }
        }
        super.onNetEnd(id, type, netResponse);
    }
    private void saveData(GetHeartRateDetails g)
    {
        // Deletes every stored record inside the response's day, one delete per record time, then
        // inserts the response as that day's record; the summed delete results are logged.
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

        ArrayList<GetHeartRateDetails> array = mHeartRateDB.getHeartRateDetails(startTime, endTime);
        if (array != null)
        {
            int count = 0;
            for (GetHeartRateDetails i : array)
            {
                count += mHeartRateDB.delete(i.time);
            }
            Log.w(TAG, "delete Repeat count :" + count);
        }
        long i = mHeartRateDB.insert(g);
        Log.w(TAG, "insert count :" + i);
    }
}
