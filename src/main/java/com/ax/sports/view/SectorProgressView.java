/*
 * Draws a pie-shaped progress indicator from two bitmaps decoded once in the constructor. The grey
 * bitmap is drawn whole and centred. The canvas is then clipped to a circular sector whose sweep
 * is the current angle, and the coloured bitmap is drawn at the same spot, so only the swept part
 * shows in colour. setProgress turns a fraction into that angle and requests a redraw.
 */
package com.ax.sports.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ax.icare.R;

public class SectorProgressView extends View{

	/**
	 * Starts at a full turn, so the whole coloured bitmap shows until setProgress is called.
	 */
	private float angle = 360;
	private Bitmap mBitmapBg;
	private Bitmap mBitmapPro;
	private Paint paint ;
	private PaintFlagsDrawFilter mPaintFlagsDrawFilter ;
	public SectorProgressView(Context c, AttributeSet attrs) {
		super(c, attrs);
		mBitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.circle_gray);
		mBitmapPro = BitmapFactory.decodeResource(getResources(), R.drawable.circle_color);
		
		paint = new Paint();
		// Clears no flags and adds anti-aliasing and bitmap filtering to every draw made through
		// the canvas, which smooths the clip edge and the scaled bitmaps.
		mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}
	
	/**
	 * @param progress 0-1
	 */
	public void setProgress(float progress){
		// No clamping is done: 0.25 gives 90 degrees, and values outside 0 to 1 pass through
		// unchanged.
		angle = (360*progress);
		invalidate();
	}

	/*
	 * 为适应屏幕枣缩小
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		
		int ww = mBitmapBg.getWidth();
		int hh = mBitmapBg.getHeight();
		
		// Only the height is compared. For example, a view 300 high with a 400-high bitmap scales
		// by 0.75 about the view centre, so the image stays centred.
		if(hh > h){
			float ratio = (float)h/hh;
			canvas.scale(ratio, ratio , w/2 , h/2 );
			
		}
		
		
		
		paint.setAntiAlias(true);
		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		paint.setStrokeWidth(5);
		canvas.drawBitmap(mBitmapBg, w/2-ww/2, h/2-hh/2, paint);
		
		
		// Starts at -180, pointing left, and runs clockwise by angle; the last argument is an
		// end angle. Radius comes from the grey bitmap, so both bitmaps should share its size.
		getSectorClip(canvas, w/2,  h/2 , ww/2, -180, -180+angle);
		// Same offset as the grey bitmap, so the coloured part lines up over it within the clip.
		canvas.drawBitmap(mBitmapPro, w/2-ww/2, h/2-hh/2, paint);
		
		
		
		
		super.onDraw(canvas);
	}
	
	
	/**
	 * Builds a triangle from the centre to both end points, plus the arc between them, and
	 * intersects the canvas clip with that shape. With angle 90 the end angle is -90: cos gives 0
	 * and sin gives -1, so the end point is straight above the centre (screen y grows downward),
	 * and the sector is the upper-left quarter.
	 */
	private void getSectorClip(Canvas canvas,  float center_X, float center_Y,
			float r, float startAngle, float endAngle) {
		Path path = new Path();
		// 移动到中心，用于闭合圆弧而形成扇形
		path.moveTo(center_X, center_Y);
		path.lineTo((float) (center_X + r * Math.cos(startAngle * Math.PI/ 180)), (float) (center_Y	+ r * Math.sin(startAngle * Math.PI / 180)));
		path.lineTo((float) (center_X + r * Math.cos(endAngle * Math.PI/ 180)), (float) (center_Y	+ r * Math.sin(endAngle * Math.PI / 180)));
		path.close();
		RectF rectF = new RectF(center_X - r, center_Y - r, center_X + r, center_Y + r);
		path.addArc(rectF, startAngle, (endAngle - startAngle));
		canvas.clipPath(path);
	}

}
