/*
 * Draws a ring centred in the view. A red disc is sized to the shorter side, then a white disc
 * with a radius 20 pixels smaller is drawn over it.
 */
package com.ax.sports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View{
	private Paint mPaint = new Paint();
	public CircleProgress(Context c,AttributeSet attrs) {
		super(c,attrs);
		mPaint.setColor(Color.RED);		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int size = w>h?h:w;
		// Integer division happens before the float conversion, so a size of 101 gives a radius of
		// 50.
		float radius = size/2;
		mPaint.setColor(Color.RED);		
		canvas.drawCircle(w/2, h/2, radius, mPaint);
		
		radius -=20 ;
		mPaint.setColor(Color.WHITE);		
		canvas.drawCircle(w/2, h/2, radius, mPaint);
		
		super.onDraw(canvas);
	}
 
	
}
