/*
 * Inflates a layout holding a day pager and two buttons; the step button opens the step screen
 * through Model. The inner adapter supplies one SportsBeanView per day, each given the shared
 * SportsDB and that day's timestamp. Page views removed by the pager are kept in a list and
 * reused. Reaching the first page prepends another batch of earlier days and rebuilds the pager.
 */
package com.ax.sports.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ax.icare.R;
import com.ax.sports.Fragment.step.SportsBeanView;
import com.ax.sports.Fragment.step.StepFragment;
import com.ax.sports.Model;
import com.ax.sports.storage.SportsDB;

import java.util.ArrayList;
import java.util.Calendar;

public class Tab1View extends FrameLayout {

	
	private ViewPager mViewPager;
	private Context mContext;
	private static final int MAX = 30;
	
	private SportsDB mSportsDB;
	private MyPageAdapter mMyPageAdapter ;
	public Tab1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// With a null parent, the root's layout_ attributes in the layout file are not applied; it
		// gets default params from addView.
		View v = LayoutInflater.from(context).inflate(R.layout.tab1_view, null);
		addView(v);
		
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		v.findViewById(R.id.btn_step).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Model.startNextAct(mContext,StepFragment.class.getName());
			}
		});
		
		v.findViewById(R.id.btn_heart_rate).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mMyPageAdapter = new MyPageAdapter(mContext);
		mViewPager.setAdapter(mMyPageAdapter);
		mViewPager.setOnPageChangeListener(mMyPageAdapter);
		mSportsDB = new SportsDB(mContext);
		// Opens on the last page, the newest day, with no scroll animation.
		if(mMyPageAdapter.getCount()>0)
			mViewPager.setCurrentItem(mMyPageAdapter.getCount()-1, false);
	}
	
	
	private class MyPageAdapter extends PagerAdapter implements  ViewPager.OnPageChangeListener{
		
		/**
		 * Timestamps ordered oldest first; position N in the pager is datas.get(N).
		 */
		private ArrayList<Long> datas = new ArrayList<Long>();
		private ArrayList<SportsBeanView> views = new ArrayList<SportsBeanView>();
		public  Context mContext;
		
		public MyPageAdapter(Context c) {
			 mContext = c;
			 
			 Calendar ca = Calendar.getInstance();
			 ca.setTimeInMillis(System.currentTimeMillis());
			 // Each value is inserted at index 0 while the calendar steps back a day. Index 0 ends
			 // up 29 days ago and index 29 now, each keeping the current time of day.
			 for(long i = 0 ;i<MAX;i++){
				datas.add(0, ca.getTimeInMillis());
				ca.add(Calendar.DAY_OF_YEAR, -1);
			 }
		}
		
		 public int getCount() {
			return datas.size();
		}

		 /**
		  * 复用已回收的视图，没有时再加载新的
		  */
		  public View instantiateItem(ViewGroup container, int position) {
			 SportsBeanView v = null;
			 // Reuses a recycled view when one exists, inflating a new one only otherwise.
			 if(views.size()>0){
				 v = views.remove(0);
			 }
			 if( v == null){
				 v = (SportsBeanView) LayoutInflater.from(mContext).inflate(R.layout.sports_bean_view, container, false);
			 }
			 v.setSportsDB(mSportsDB);
			 v.setSearchTime(datas.get(position));
			 container.addView(v);
	         return v;
	    }

		 @Override
		 public void destroyItem(ViewGroup container, int position,
				Object object) {
			 SportsBeanView v = (SportsBeanView) object;
			 // The contains check keeps one view from entering the reuse list twice.
			 if(!views.contains(v))
				 views.add(v);
			 container.removeView((View) object);
		 }
		 
		 
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view==object);
		}

		public void onPageScrollStateChanged(int state) {
			 
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		public void onPageSelected(int position) {
			long t = datas.get(position);
			Calendar ca = Calendar.getInstance();
			ca.setTimeInMillis(t);
			int year = ca.get(Calendar.YEAR);
			int month = ca.get(Calendar.MONTH);
			int day = ca.get(Calendar.DAY_OF_MONTH);
			// 滑到最前一页时，再往前补一批日期
			if(position == 0){
				// Runs MAX times, continuing back from the day before datas[0]. After the first
				// run the list grows from 30 to 60, and the old first day moves to index 30.
				for(long i = MAX ; i< 2*MAX; i++ ){
					ca.add(Calendar.DAY_OF_YEAR, -1);
					datas.add(0, ca.getTimeInMillis());
				}
				// Setting the adapter again rebuilds every page for the shifted positions.
				// Selecting MAX then shows the same day the user had reached.
				mViewPager.setAdapter(this);
				mViewPager.setCurrentItem(MAX);
			}


		}

		 
	}
	
}
