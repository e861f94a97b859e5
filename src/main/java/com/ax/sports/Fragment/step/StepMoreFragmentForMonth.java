/*
 * Shows per-month step history as a horizontally scrolling Gallery of chart cells, with three
 * labels for the selected month's target, step count and calories. initView must be called first,
 * since refresh relies on the gallery and adapter it sets up. refresh stores the month list and
 * copies every yValue into an int array for the private adapter, which computes the largest value.
 * Each StepChartView gets that array, the peak and its own index. The adapter also listens for
 * selection, moving the highlight and loading the labels from the stored list.
 */
package com.ax.sports.Fragment.step;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.net.data.GetStepNumberHistoryInfo;

import java.util.ArrayList;

public class StepMoreFragmentForMonth {
	private static final String TAG = "StepMoreFragmentForMonth";
	private Context mContext;
	private Gallery mGallery;
	private MyAdapter mMyAdapter;
	private TextView mTarget,mStepCount,mCalorie;
	/**
	 * Read by position in getView and onItemSelected; refresh keeps its size equal to the
	 * adapter's array length.
	 */
	private ArrayList<GetStepNumberHistoryInfo.MonthStepInfo> monthStepInfo;
	
	
	public StepMoreFragmentForMonth(Context c){
		mContext = c;
	}
	
	/**
	 * The adapter doubles as the gallery's item-selected listener.
	 */
	protected void initView(View v){
		mGallery = (Gallery) v.findViewById(R.id.gallery_month);
		mMyAdapter = new MyAdapter();
		mGallery.setAdapter(mMyAdapter);
		mGallery.setOnItemSelectedListener(mMyAdapter);
		
		
		mTarget = (TextView) v.findViewById(R.id.target);
		mStepCount = (TextView) v.findViewById(R.id.stepCount);
		mCalorie = (TextView) v.findViewById(R.id.calorie);
	}
	
	/**
	 * With a null or empty list the adapter count drops to 0 and the labels are left as they were.
	 */
	public void refresh(ArrayList<GetStepNumberHistoryInfo.MonthStepInfo> monthStepInfo){
		this.monthStepInfo = monthStepInfo;
		if(monthStepInfo == null || monthStepInfo.size() == 0){
			mMyAdapter.setData(null);
		}else{
			int[] data = new int[monthStepInfo.size()];
			for(int i = 0;i < monthStepInfo.size();i++){
				data[i] = monthStepInfo.get(i).yValue;
			}
			mMyAdapter.setData(data);
			// Re-attaching the adapter and then selecting size minus one makes the newest month
			// the current item, without animation here.
			mGallery.setAdapter(mMyAdapter);
			if(monthStepInfo != null && monthStepInfo.size() > 0){
				mGallery.setSelection(monthStepInfo.size() - 1);
			}
		}
	}
	
	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener{
		private int[] stepInfo;
		/**
		 * Last highlighted cell, un-highlighted when another cell is chosen.
		 */
		private View oldSelectView;
		private int max;
		/**
		 * Max starts at 0 and only grows: 120000, 95000 gives 120000; no data or only non-positive
		 * values leave it at 0.
		 */
		public void setData(int[] stepInfo){
			this.stepInfo = stepInfo;
			int tmp = 0;
			if(this.stepInfo != null){
				for(int i = 0;i < this.stepInfo.length;i++){
					if(tmp < this.stepInfo[i]){
						tmp = this.stepInfo[i];
					}
				}
			}
			max = tmp;
			
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return stepInfo != null ? stepInfo.length : 0;
		}
	
		@Override
		public Object getItem(int position) {
			return stepInfo != null && position >= 0 && position < stepInfo.length ?
					stepInfo[position] : null;
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.step_chart_item_for_month, null);
			}
			StepChartView step = (StepChartView) v.findViewById(R.id.stepChartView);
			step.setInfo(stepInfo);
			step.setMaxStep(max);
			step.setPosition(position);
			
			TextView txt = (TextView) v.findViewById(R.id.text);
			txt.setText(monthStepInfo.get(position).xText);
			return v;
		}


		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(oldSelectView != null){
				StepChartView step = (StepChartView) oldSelectView.findViewById(R.id.stepChartView);
				step.setSelect(false);
				
				TextView txt = (TextView) oldSelectView.findViewById(R.id.text);
				txt.setTextColor(mContext.getResources().getColor(R.color.step_txt_color));
			}
			if(view != null){
				StepChartView step = (StepChartView) view.findViewById(R.id.stepChartView);
				step.setSelect(true);
				TextView txt = (TextView) view.findViewById(R.id.text);
				txt.setTextColor(mContext.getResources().getColor(R.color.step_txt_select_color));
			}
			oldSelectView = view;
			
			mTarget.setText(monthStepInfo.get(position).target + "");
			mStepCount.setText(monthStepInfo.get(position).yValue + "");
			mCalorie.setText(monthStepInfo.get(position).calorie + "");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	
}
