/*
 * Shows daily sports summaries in a horizontal pager, one page per day, with today as the last
 * page. The inner adapter holds day timestamps oldest first, recycles SportsBeanView pages, and
 * gives each page the shared SportsDB and its day. Selecting a page sets the title to that date,
 * and reaching the first page prepends another 30 earlier days. The step and heart-rate buttons
 * open detail screens for the day on screen, and the next action jumps back to today. The database
 * is opened in init and closed in onDestroy.
 */
package com.ax.sports.Fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ax.icare.R;
import com.ax.sports.Fragment.heartRate.HeartRateFragment;
import com.ax.sports.Fragment.step.SportsBeanView;
import com.ax.sports.Fragment.step.StepFragment;
import com.ax.sports.Model;
import com.ax.sports.storage.SportsDB;
import com.ax.sports.ui.StubActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class Tab1Fragment extends TabContentFragment {
    /**
     * Number of days added when the adapter is built, and added again each time the user reaches
     * the oldest page.
     */
    private static final int MAX = 30;
    private ViewPager mViewPager;
    private MyPageAdapter mMyPageAdapter;
    /**
     * Opened in init and passed to each page in instantiateItem. It is closed and cleared in
     * onDestroy.
     */
    private SportsDB mSportsDB;

    @Override
    protected int getTitleView() {
        return R.layout.titlebar_main;
    }

    @Override
    protected int getBodyView() {
        return R.layout.tab1_fragment;
    }

    @Override
    protected void initView(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
        mMyPageAdapter = new MyPageAdapter(getActivity());
        mViewPager.setAdapter(mMyPageAdapter);
        mViewPager.setOnPageChangeListener(mMyPageAdapter);
        v.findViewById(R.id.btn_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Takes the timestamp of the page on screen so the step screen opens on that
                    // day. On any exception it opens the step screen through Model with no time.
                    long time = mMyPageAdapter.datas.get(mViewPager.getCurrentItem());
                    Intent intent = new Intent(getActivity(), StubActivity.class);
                    intent.putExtra("fragment", StepFragment.class.getName());
                    intent.putExtra("time", time);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Model.startNextAct(getActivity(), StepFragment.class.getName());
                    e.printStackTrace();
                }
            }
        });
        v.findViewById(R.id.btn_heart_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same as the step button: passes the shown day to the heart-rate screen, or
                    // opens it without a time on any exception.
                    long time = mMyPageAdapter.datas.get(mViewPager.getCurrentItem());
                    Intent intent = new Intent(getActivity(), StubActivity.class);
                    intent.putExtra("fragment", HeartRateFragment.class.getName());
                    intent.putExtra("time", time);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Model.startNextAct(getActivity(), HeartRateFragment.class.getName());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected boolean isTouchMaskForNetting() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSportsDB = new SportsDB(getActivity());
        // Starts on the last page, which is today, without animation.
        if (mMyPageAdapter.getCount() > 0) {
            mViewPager.setCurrentItem(mMyPageAdapter.getCount() - 1, false);
        }
    }

    @Override
    public void onDestroy() {
        if (mSportsDB != null) {
            mSportsDB.close();
            mSportsDB.isFinish = true;
            mSportsDB = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getTitleBarType() {
        return 7;
    }

    @Override
    protected boolean onPageBack() {
        // Forwards back to the hosting listener when one is set.
        if (mOnFragmentListener != null) {
            mOnFragmentListener.onFragmentBack(this);
        }
        return true;
    }

    @Override
    protected boolean onPageNext() {
        // Jumps with animation to today's page, then reports the next action as complete.
        if (mMyPageAdapter.getCount() > 0) {
            mViewPager.setCurrentItem(mMyPageAdapter.getCount() - 1, true);
        }
        pageNextComplete();
        return true;
    }

    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.label_sports));
    }

    private class MyPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Day timestamps ordered oldest first, where the index equals the page position. Each
         * entry keeps the time of day at which the adapter was built.
         */
        private ArrayList<Long> datas = new ArrayList<Long>();
        /**
         * Pool of detached pages for instantiateItem to reuse instead of inflating new ones.
         */
        private ArrayList<SportsBeanView> views = new ArrayList<SportsBeanView>();
        public Context mContext;

        public MyPageAdapter(Context context) {
            super();
            this.mContext = context;
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTimeInMillis(System.currentTimeMillis());
            // 从今天开始往前排列
            for (long i = 0; i < MAX; i++) {
                datas.add(0, todayCal.getTimeInMillis());
                todayCal.add(Calendar.DAY_OF_YEAR, -1);
            }
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            SportsBeanView v = null;
            // Reuses a pooled page when one exists, otherwise inflates a new one. Either way the
            // page gets the database and its day before it is added.
            if (views.size() > 0) {
                v = views.remove(0);
            }
            if (v == null) {
                v = (SportsBeanView) LayoutInflater.from(mContext).inflate(R.layout.sports_bean_view, container, false);
            }
            v.setSportsDB(mSportsDB);
            v.setSearchTime(datas.get(position));
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            SportsBeanView v = (SportsBeanView) object;
            // The contains check keeps a page from entering the pool twice.
            if (!views.contains(v)) {
                views.add(v);
            }
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageSelected(int position) {
            long time = datas.get(position);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar months start at 0, hence the +1: month 2 is shown as 3. Month and day are
            // not zero-padded.
            setTitleText(year + "-" + (month + 1) + "-" + day);
            // Reaching the oldest page extends history. The calendar continues back from that
            // page's day, prepending 30 earlier days, so the old first page moves to index 30
            // (MAX). Resetting the adapter and selecting MAX keeps the same day on screen.
            if (position == 0) {
                for (long i = 0; i < MAX; i++) {
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                    datas.add(0, cal.getTimeInMillis()); // 前一天
                }
                mViewPager.setAdapter(this);
                mViewPager.setCurrentItem(MAX);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

    }

}
