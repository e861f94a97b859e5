/*
 * Draws a sleep chart as coloured bars along a time axis. setData takes the states in time order,
 * using the first startTime and the last endTime as the axis range, and asks for a redraw. onDraw
 * gives each state an x span in proportion to its time, and a height and colour picked by
 * stateCode, so higher codes draw taller bars. The range's start and end are written as HH:mm at
 * the bottom corners. onTouchEvent stores the finger's x, and onDraw then marks it with a red line
 * and prints the time range of the bar under it. spaces keeps each bar's x span in the same order
 * as sleepState, so the touch pass can find the matching state by index.
 */
package com.ax.sports.Fragment.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ax.icare.R;
import com.ax.sports.Model;
import com.ax.sports.net.data.GetSleepDetails.SleepState;

import java.util.ArrayList;
import java.util.Calendar;

public class SleepView extends View{
	private static final String TAG = "SleepView";
	private ArrayList<Float[]> spaces = new ArrayList<Float[]>();
	private Calendar mCalendar;
	private Rect mBounds;
	private long maxTime,minTime;
	private int[] color = new int[5];
	private float[] barHeights;
	private ArrayList<SleepState> sleepState;
	private Paint paint=new Paint();
	private float leftPadding= getResources().getDimension(R.dimen.sleep_leftpadding);
	private float rightPadding= getResources().getDimension(R.dimen.sleep_rightpadding);
	private float top= getResources().getDimension(R.dimen.sleep_toppadding);
	private float bottom= getResources().getDimension(R.dimen.sleep_botpadding);
	public SleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCalendar = Calendar.getInstance();
		mBounds = new Rect();
		paint.setTextSize(getResources().getDimension(R.dimen.sleep_textsize));
		color[0]= context.getResources().getColor(R.color.sleep_draw_color1);
		color[1]= context.getResources().getColor(R.color.sleep_draw_color2);
		color[2]= context.getResources().getColor(R.color.sleep_draw_color3);
		color[3]= context.getResources().getColor(R.color.sleep_draw_color4);
		color[4]= context.getResources().getColor(R.color.sleep_draw_color5);
	}
	/**
	 * The list must be ordered by time. When it is null or empty, minTime and maxTime keep their
	 * old values, but onDraw then returns before using them.
	 */
	public void setData(ArrayList<SleepState> sleepState){
		this.sleepState = sleepState;
		if(sleepState!=null&&sleepState.size()>0){
			minTime = sleepState.get(0).startTime;
			maxTime = sleepState.get(sleepState.size()-1).endTime;
		}
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(sleepState==null||sleepState.size()==0){
			return;
		}
		long t =System.currentTimeMillis();
		int sw=getWidth();
		int sh=getHeight();
		// Pixels per millisecond. For a width of 1000, paddings of 50 each and a range of 8 h
		// (28,800,000 ms), this is 900 / 28,800,000 = 0.00003125, so a state that begins 2 h after
		// minTime starts at x = 50 + 225 = 275.
		float perw=(sw-leftPadding-rightPadding)/(maxTime-minTime);
		paint.setColor(Color.WHITE);
		barHeights=new float[5];
		paint.setTextAlign(Align.CENTER);
		float areaH = sh-bottom-top;
		for (int i=0;i<barHeights.length;i++) {
			// Heights run from just over half to all of the plot area: with areaH = 200 they are
			// 100 + 20·(i+1), giving 120, 140, 160, 180 and 200.
			barHeights[i]=areaH/2+areaH/2/barHeights.length*(i+1);
		}
		// spaces is rebuilt on every draw so that its indices match sleepState for the touch pass
		// below.
		spaces.clear();
		for (SleepState s : sleepState) {
			
			float startX = leftPadding+ (s.startTime-minTime)*perw;
			float endX = leftPadding+(s.endTime-minTime)*perw;
			// stateCode indexes barHeights and color, so it has to be between 0 and 4.
			float h=barHeights[s.stateCode];
			spaces.add(new Float[]{startX,endX});
			switch (s.stateCode) {
			case 0:
				paint.setColor(color[0]);
				break;
			case 1:
				paint.setColor(color[1]);
				break;
			case 2:
				paint.setColor(color[2]);
				break;
			case 3:
				paint.setColor(color[3]);
				break;
			case 4:
				paint.setColor(color[4]);
				break;
			}
			// All bars share the baseline sh - bottom and grow upward by their height.
			canvas.drawRect(startX, sh-h-bottom, endX, sh-bottom, paint);
			
		}
		paint.setColor(Color.BLACK);
		// 时间
		mCalendar.setTimeInMillis(minTime);
		int h = mCalendar.get(Calendar.HOUR_OF_DAY);
		int m = mCalendar.get(Calendar.MINUTE);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(Model.twoDigital(h) + ":" + Model.twoDigital(m),
				leftPadding, sh - 5, paint);
		
		// 时间
		paint.setTextAlign(Align.RIGHT);
		// The right label uses maxTime, the end of the last state, right-aligned at the inner edge
		// of the right padding.
		mCalendar.setTimeInMillis(maxTime);
		h = mCalendar.get(Calendar.HOUR_OF_DAY);
		m = mCalendar.get(Calendar.MINUTE);
		canvas.drawText(Model.twoDigital(h) + ":" + Model.twoDigital(m),
				getWidth() - rightPadding, sh - 5, paint);
		/**
		 * 触摸面板时效果，提示所点时间范围，
		 */
		if(isTouching){
			// The marker is drawn only while the finger is inside the plotted area between the
			// paddings.
			if(touchX>=leftPadding&& touchX<=getWidth()-rightPadding){
				paint.setColor(Color.RED);
				canvas.drawLine(touchX, top, touchX, sh-bottom, paint);
				paint.setTextAlign(Align.CENTER);
				for (int i=0;i<spaces.size();i++) {
					Float[] space = spaces.get(i);
					// Spans are half-open, so an x that lies on a boundary belongs to the later
					// bar.
					if(space[0]<=touchX&&touchX<space[1]){
						SleepState s = sleepState.get(i);
						long start = s.startTime;
						long end = s.endTime;
						mCalendar.setTimeInMillis(start);
						int hh = mCalendar.get(Calendar.HOUR_OF_DAY);
						int mm = mCalendar.get(Calendar.MINUTE);
						mCalendar.setTimeInMillis(end);
						h = mCalendar.get(Calendar.HOUR_OF_DAY);
						m = mCalendar.get(Calendar.MINUTE);
						String stem = Model.twoDigital(hh)+":"+Model.twoDigital(mm)+"~"
						+Model.twoDigital(h)+":"+Model.twoDigital(m);
						paint.getTextBounds(stem, 0, stem.length(), mBounds);
						// Using the text's bound height as the baseline puts the label just below
						// the top edge, centred horizontally.
						canvas.drawText(stem, getWidth()/2, mBounds.height(), paint);
					}
				}
			}
		}
		super.onDraw(canvas);
		Log.i(TAG, "onDraw time:"+(System.currentTimeMillis()-t));
	}
	/**
	 * Set by onTouchEvent and read by onDraw; touchY is stored but not used in drawing.
	 */
	boolean isTouching;
	float touchX;
	float touchY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A DOWN or MOVE shows the marker at the new x, and any other action, such as UP or
		// CANCEL, hides it.
		if(event.getAction()==MotionEvent.ACTION_DOWN||
				event.getAction()==MotionEvent.ACTION_MOVE){
			touchX = event.getX();
			touchY = event.getY();
			isTouching = true;
		}else{
			isTouching = false;
		}
		invalidate();
		// Returning true claims the gesture, so the view keeps getting the MOVE and UP events that
		// follow the DOWN.
		return true;
	}
	
}
