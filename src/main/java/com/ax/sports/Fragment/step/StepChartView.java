/*
 * Draws one bar of a step chart. setInfo supplies all the counts, setPosition picks this bar's
 * index and setMaxStep sets the scale; none of the three redraws, while setSelect does. The bar
 * rises from the bottom to the fraction stepInfo[position]/max of the height, inset by padding on
 * both sides. A selection overlay in selectcolor is drawn either at MyRunnable's current alpha,
 * when a runnable is set, or fully when isSelect is true. Nothing is drawn when max is not
 * positive or position is outside the array.
 */
package com.ax.sports.Fragment.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ax.icare.R;

public class StepChartView extends View{
	private MyRunnable mMyRunnable;
	private boolean isSelect;
	private int[] stepInfo;
	private int max;
	private int padding;
	private Paint mPaint;
	private int position;
	private int color;
	private int selectcolor;
	public StepChartView(Context context) {
		this(context,null);
	}
	public StepChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint= new Paint();
		padding = (int) getResources().getDimension(R.dimen.view_stepchartview_padding);
		color=getResources().getColor(R.color.step_chart_color);
		selectcolor = getResources().getColor(R.color.step_chart_select_color);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(max>0){
			if(stepInfo!=null&&position>=0&&position<stepInfo.length){
				int sw=getWidth();
				int sh = getHeight();
				// With 3000 steps, max 6000 and a height of 400, p is 0.5, h is 200 and the bar's
				// top is at y = 200.
				float p = stepInfo[position]/(float)max;
				int h = (int)(sh*p);
				int top=sh-h;
				mPaint.setColor(color);
				canvas.drawRect(padding, top, sw-padding, sh,mPaint);
				if(mMyRunnable!=null){
					mPaint.setColor(selectcolor);
					mPaint.setAlpha(mMyRunnable.currentAlpha);
					canvas.drawRect(padding, top, sw-padding, sh,mPaint);
					// Posting again on each draw keeps the fade going frame by frame until run
					// marks it ended.
					if(!mMyRunnable.isEnd)
						post(mMyRunnable);
				}else{
					if(isSelect){
						mPaint.setColor(selectcolor);
						canvas.drawRect(padding, top, sw-padding, sh,mPaint);
					}
				}
			}
		}
		super.onDraw(canvas);
	}
	public void setSelect(boolean isS){
		isSelect = isS;
		invalidate();
	}
	public void setInfo(int[] stepInfo){
		this.stepInfo = stepInfo;
	}
	public void setPosition(int p){
		position =p ;
	}
	public void setMaxStep(int max){
		this.max = max;
	}
	/**
	 * Fades an alpha value in a straight line over duration milliseconds; start must be called
	 * first to set the time base and the first alpha.
	 */
	private class MyRunnable implements Runnable{
		public boolean isEnd;
		private long time;
		private long duration;
		private int fromAlpha;
		private int toAlpha;
		public int currentAlpha;
		public MyRunnable(long duration,int fromAlpha,int toAlpha){
			this.duration=duration;
			this.fromAlpha = fromAlpha;
			this.toAlpha = toAlpha;
		}
		public void start(){
			time = System.currentTimeMillis();
			isEnd = false;
			currentAlpha = fromAlpha;
		}
		@Override
		public void run() {
			long t = System.currentTimeMillis();
			long ct = t-time;
			// Example: duration 300, from 0 to 255, with 150 ms gone gives p = 0.5 and an alpha of
			// (int)(127.5) = 127. Once p reaches 1 it is clamped to 1 and isEnd is set.
			float p = ct/(float)duration;
			if(p>=1){
				p=1;
				isEnd = true;
			}
			float cd = toAlpha-fromAlpha;
			currentAlpha = fromAlpha+(int)(p*cd);
			Log.i("StepChartView", "currentAlpha:"+currentAlpha);
			// This redraw sends control back to onDraw, which posts this runnable again while
			// isEnd is false.
			postInvalidate();
		}
		
	}
}
