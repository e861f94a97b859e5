/*
 * Draws one vertical bar for the sample at position in heartRates, rising from the bottom edge to
 * a height proportional to heartRate / max, inset by padding on both sides. The bar colour falls
 * into four bands set by the static thresholds LOW_EX, LOW and HIGH. Data, position and max come
 * through separate setters, and a bar appears only when max is positive and position indexes the
 * list.
 */
package com.ax.sports.Fragment.heartRate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ax.icare.R;
import com.ax.sports.net.data.GetHeartRateDetails;

import java.util.ArrayList;

public class HeartRateView extends View
{

    /**
     * Static thresholds are shared by every instance, so changing one recolours all views at their
     * next draw; the bands are below LOW_EX, LOW_EX up to below LOW, above HIGH, and LOW to HIGH
     * inclusive.
     */
    public static int LOW = 50;
    public static int HIGH = 100;
    public static int LOW_EX = 30;
    private int max;
    private ArrayList<GetHeartRateDetails.HeartRates> heartRates;
    private Paint mPaint = new Paint();

    /** 每一个view间隔距离 **/
    private int padding = (int)getResources().getDimension(R.dimen.view_heartchartview_padding);
    private int selectcolor = getResources().getColor(R.color.main_color);
    private boolean isSelect;
    private int position;

    public HeartRateView(Context context)
    {
        this(context, null);
    }

    public HeartRateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Nothing is drawn until setMaxHeartRate gives a positive max, which keeps the ratio
        // below free of division by zero.
        if (max > 0)
        {
            if (heartRates != null)
            {
                if (position >= 0 && position < heartRates.size())
                {
                    int sw = getWidth();
                    int sh = getHeight();
                    int heartRate = heartRates.get(position).heartRate;
                    // With heartRate 75, max 150 and a 300 px tall view, ratio is 0.5, h is 150
                    // and top is 150, so the bar fills the lower half.
                    float ratio = (float)heartRate / max;
                    int h = (int)(sh * ratio);

                    int top = sh - h;
                    // With the default thresholds, 29 takes the lightest blue, 30 and 49 the
                    // darker blue, 50 and 100 green, and 101 red.
                    if (heartRate < LOW_EX)
                    {
                        mPaint.setColor(0xff7dc5eb);
                    }
                    else if (heartRate < LOW)
                    {
                        mPaint.setColor(0xff1898c4);
                    }
                    else if (heartRate > HIGH)
                    {
                        mPaint.setColor(0xffd6204b);
                    }
                    else
                    {
                        mPaint.setColor(0xff2aa515);
                    }
                    canvas.drawRect(padding, top, sw - padding, sh, mPaint);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Unlike the other setters, this one requests a redraw itself.
     */
    public void setSelect(boolean isSelect)
    {
        this.isSelect = isSelect;
        invalidate();
    }


    /**
     * This setter, setPosition and setMaxHeartRate do not invalidate, so the caller must trigger a
     * redraw.
     */
    public void setHeartRates(ArrayList<GetHeartRateDetails.HeartRates> heartRates)
    {
        this.heartRates = heartRates;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setMaxHeartRate(int max)
    {
        this.max = max;
    }
}
