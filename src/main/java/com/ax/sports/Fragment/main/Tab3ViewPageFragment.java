/*
 * Pages through days of sleep detail with a ViewPager that shows one SleepBeanView per day. The
 * adapter starts with MAX day timestamps, oldest first and ending at the current moment, and init
 * jumps to the last page. Each page view gets the shared SleepDB and its day's timestamp. Views
 * the pager removes are pooled and reused. Selecting a page titles it with its date, and reaching
 * page 0 prepends another MAX earlier days while staying on the same day.
 */
package com.ax.sports.Fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Fragment.sleep.SleepBeanView;
import com.ax.sports.storage.SleepDB;

import java.util.ArrayList;
import java.util.Calendar;

public class Tab3ViewPageFragment extends TabContentFragment {

    private static final String TAG = "Tab3ViewPageFragment";
    /**
     * Number of days loaded at first and added each time the first page is reached.
     */
    private static final int MAX = 30;


    private SleepDB mSleepDB;
    private ViewPager mViewPager;
    private MyPageAdapter mMyPageAdapter;

    private TextView mTotalSleep;
    private TextView mDeepSleep;
    private TextView mShallowSleep;
    private TextView mSober;
    private TextView mWakeup;
    private TextView mQuantity;

    @Override
    protected int getTitleView() {
        return R.layout.titlebar_main;
    }

    @Override
    protected int getBodyView() {
        return R.layout.tab3_viewpage_fragment;
    }

    @Override
    protected void initView(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
        mMyPageAdapter = new MyPageAdapter(getActivity());
        mViewPager.setAdapter(mMyPageAdapter);
        // The adapter is also the page listener, so it sets the title and extends the day list.
        mViewPager.setOnPageChangeListener(mMyPageAdapter);
        mTotalSleep = (TextView) v.findViewById(R.id.totalSleep);
        mDeepSleep = (TextView) v.findViewById(R.id.deepSleep);
        mShallowSleep = (TextView) v.findViewById(R.id.shallowSleep);
        mSober = (TextView) v.findViewById(R.id.sober);
        mWakeup = (TextView) v.findViewById(R.id.wakeup);
        mQuantity = (TextView) v.findViewById(R.id.quantity);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSleepDB = new SleepDB(getActivity());
        if (mMyPageAdapter.getCount() > 0) {
            // Jumps without animation to the newest day, at index getCount() - 1.
            mViewPager.setCurrentItem(mMyPageAdapter.getCount() - 1, false);
        }
    }

    @Override
    public void onDestroy() {
        if (mSleepDB != null) {
            mSleepDB.close();
            mSleepDB.isFinish = true;
            mSleepDB = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getTitleBarType() {
        return 7;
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
        pageNextComplete();
        if (mMyPageAdapter.getCount() > 0) {
            // Scrolls back to the newest day with animation.
            mViewPager.setCurrentItem(mMyPageAdapter.getCount() - 1, true);
        }
        return true;
    }

    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.label_sleep));
    }

    private class MyPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Timestamps run oldest first. Each keeps the time of day at which the adapter was built,
         * not midnight.
         */
        private ArrayList<Long> datas = new ArrayList<Long>();
        private ArrayList<SleepBeanView> views = new ArrayList<SleepBeanView>();
        public Context mContext;

        public MyPageAdapter(Context context) {
            mContext = context;
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(System.currentTimeMillis());
            // Each pass inserts at the front, then steps back a day. After 30 passes, index 29 is
            // now and index 0 is 29 days earlier.
            for (long i = 0; i < MAX; i++) {
                datas.add(0, ca.getTimeInMillis());
                ca.add(Calendar.DAY_OF_YEAR, -1);
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            SleepBeanView v = null;
            // Reuses a pooled view when one exists; inflates a new one only when the pool is
            // empty.
            if (views.size() > 0) {
                v = views.remove(0);
            }
            if (v == null) {
                v = (SleepBeanView) LayoutInflater.from(mContext).inflate(R.layout.sleep_bean_view,
                        container, false);
            }
            v.setSleepDB(mSleepDB);
            v.setSearchTime(datas.get(position));
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            SleepBeanView v = (SleepBeanView) object;
            // The contains check keeps a view from entering the pool twice.
            if (!views.contains(v)) {
                views.add(v);
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            long time = datas.get(position);
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(time);
            int year = ca.get(Calendar.YEAR);
            int month = ca.get(Calendar.MONTH);
            int day = ca.get(Calendar.DATE);
            setTitleText(year + "-" + (month + 1) + "-" + day);

            // at the first page, prepend earlier days and keep the current one selected
            if (position == 0) {
                // ca starts at the old first day. Each pass steps back a day and prepends it, so
                // the old index 0 ends up at index MAX.
                for (long i = 0; i < MAX; i++) {
                    ca.add(Calendar.DAY_OF_YEAR, -1);
                    datas.add(0, ca.getTimeInMillis());
                }
                // Re-setting the adapter makes the pager rebuild its pages for the new count and
                // positions. Selecting MAX keeps the same day on screen and does not fire this
                // branch again.
                mViewPager.setAdapter(this);
                mViewPager.setCurrentItem(MAX);
            }
        }
    }
}
