/*
 * Draws a horizontally scrollable 24-hour heart-rate chart: a baseline with ticks and labels every
 * half hour from 00:00 to 24:00, and for each sample a vertical line at its time of day, scaled
 * against the largest rate, with its time and bpm above it. setData stores the samples, finds that
 * maximum, stops any fling and scrolls back to the start. Drags shift mScrollX through
 * trackMotionScroll, and flings run a Scroller in FlingRunnable, which reposts itself each frame
 * and feeds position deltas to the same method, which clamps the offset and redraws.
 */
package com.ax.sports.Fragment.heartRate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ax.sports.net.data.GetHeartRateDetails;

import java.util.ArrayList;
import java.util.Calendar;

public class HeartRateViewEx extends View implements GestureDetector.OnGestureListener
{
    private static final String TAG = "HeartRateView";
    private int maxHeartRate;// 最大心率
    private float scaledDensity;
    private Paint paint = new Paint();
    private int iW;
    private int width;
    private String[] times;
    private int[] timesInt;
    private int lineH;
    private int bottomPadding;
    private int topPadding;
    private ArrayList<GetHeartRateDetails.HeartRates> heartRates;

    private GestureDetector mGestureDetector;
    private FlingRunnable mFlingRunnable = new FlingRunnable();
    private int mScrollX;
    private int rightPadding;
    private int leftPadding;
    private Calendar mCalendar;

    public HeartRateViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);

        this.scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(11 * scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);

        // Sizes scale with scaledDensity, so they follow the user's font size; iW is the width of
        // one half-hour slot.
        iW = (int)(50 * scaledDensity);
        bottomPadding = (int)(100 * scaledDensity);
        topPadding = (int)(35 * scaledDensity);
        leftPadding = (int)(30 * scaledDensity);
        rightPadding = (int)(30 * scaledDensity);
        lineH = (int)(6 * scaledDensity);

        // Half-hour labels for the time axis
        times = new String[48];
        for (int i = 0; i < times.length; i++)
        {
            int h = i / 2;
            int m = i % 2;
            // For example, i = 3 gives h = 1, m = 1 and "01:30", while i = 4 gives "02:00".
            times[i] = twoDigit(h) + ":" + (m == 0 ? "00" : twoDigit(30));
        }
        timesInt = new int[24];
        for (int i = 0; i < timesInt.length; i++)
        {
            timesInt[i] = i;
        }
        // 48 slots of iW each span the whole day; at scaledDensity 2, iW is 100 px and width is
        // 4800 px.
        width = times.length * iW;
        mGestureDetector = new GestureDetector(context, this);
        // Long press is off, so holding a finger still never calls onLongPress.
        mGestureDetector.setIsLongpressEnabled(false);
        // A single Calendar is reused in onDraw to split each sample time into local hour and
        // minute without allocating per sample.
        mCalendar = Calendar.getInstance();
    }
    private String twoDigit(int i)
    {
        return i < 10 ? "0" + i : String.valueOf(i);
    }
    public void setData(ArrayList<GetHeartRateDetails.HeartRates> heartRates)
    {
        this.heartRates = heartRates;
        int tmp = 0;
        if (heartRates != null)
        {
            // For a null or empty list the maximum stays 0, and onDraw returns before dividing by
            // it.
            for (int i = 0; i < heartRates.size(); i++)
            {
                if (tmp < heartRates.get(i).heartRate)
                {
                    tmp = heartRates.get(i).heartRate;
                }
            }
        }
        // Any running fling stops before the offset resets, so it cannot keep moving the new data.
        mFlingRunnable.stop(false);
        mScrollX = 0;
        maxHeartRate = tmp;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        long t = System.currentTimeMillis();
        int sh = getHeight();
        paint.setColor(Color.WHITE);
        // The baseline spans the view's full width and ignores mScrollX, while ticks and labels
        // move with it.
        canvas.drawLine(0, sh - bottomPadding, getWidth(), sh - bottomPadding, paint);
        for (int i = 0; i < times.length; i++)
        {
            // With leftPadding 60, mScrollX -200 and iW 100, slot 5 sits at x = 60 - 200 + 500 =
            // 360.
            int x = leftPadding + mScrollX + iW * i;
            canvas.drawLine(x, sh - bottomPadding, x, sh - bottomPadding - lineH, paint);
            canvas.drawText(times[i], x, sh - bottomPadding + 20 * scaledDensity, paint);
        }
        int rx = leftPadding + mScrollX + width;
        canvas.drawLine(rx, sh - bottomPadding, rx, sh - bottomPadding - lineH, paint);
        canvas.drawText("24:00", rx, sh - bottomPadding + 20 * scaledDensity, paint);
        if (heartRates == null || heartRates.size() == 0)
        {
            super.onDraw(canvas);
            return;
        }
        int maxHeight = sh - bottomPadding - topPadding;
        // Scaling against the largest rate makes the tallest sample reach exactly topPadding below
        // the top edge.
        float perBpm = maxHeight / (float)maxHeartRate;
        float timeLength = 24 * 60;
        // With width 4800, perMin is 3.333, so a sample at 13:45 (825 minutes) lands 2750 px in,
        // between the 13:30 tick at 2700 and the 14:00 tick at 2800.
        float perMin = width / timeLength;
        ArrayList<int[]> lines = new ArrayList<int[]>();
        for(GetHeartRateDetails.HeartRates h : heartRates)
        {
            // Lines are red above 110, dark grey below 35 and green from 35 to 110; the text is
            // always black, and hour and minute are not zero-padded, so 09:05 reads 9:5.
            if(h.heartRate > 110)
            {
                paint.setColor(Color.RED);
            }
            else if(h.heartRate < 35)
            {
                paint.setColor(Color.DKGRAY);
            }
            else
            {
                paint.setColor(Color.GREEN);
            }
            mCalendar.setTimeInMillis(h.heartRateTime);
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int min = mCalendar.get(Calendar.MINUTE);
            int tlength = hour * 60 + min;
            int x = leftPadding + mScrollX + (int)(tlength * perMin);
            int height = (int)(h.heartRate * perBpm);
            int y = sh - bottomPadding - height;
            canvas.drawLine(x, y, x, sh - bottomPadding , paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(hour + ":" + min, x, y - 25 * scaledDensity, paint);
            canvas.drawText(h.heartRate+ " bpm", x, y - 10 * scaledDensity, paint);
            lines.add(new int[]{x , y});
        }
            
        super.onDraw(canvas);
        Log.i(TAG, "onDraw time:" + (System.currentTimeMillis() - t));
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Always returns true so the view keeps getting the move and up events of each gesture.
        mGestureDetector.onTouchEvent(event);
        return true;
    }
    @Override
    public boolean onDown(MotionEvent e)
    {
        // A new touch halts any running fling so the finger takes over at once.
        mFlingRunnable.stop(false);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        // distanceX is the previous x minus the current x, so it is negated: dragging right raises
        // mScrollX and moves the chart right.
        trackMotionScroll(-(int)distanceX);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        mFlingRunnable.startUsingVelocity((int)-velocityX);
        return true;
    }

    private void scrollIntoSlots()
    {

    }
    /**
     * Moves the chart horizontally by deltaX, clamped to the chart bounds.
     */
    void trackMotionScroll(int deltaX)
    {
        // mScrollX stays between getWidth() - width - leftPadding - rightPadding and 0; with a
        // 1080 px view, width 4800 and 60 px paddings the lower bound is -3840, which puts the
        // 24:00 tick at 1020, rightPadding short of the right edge.
        mScrollX += deltaX;
        if (mScrollX > 0)
        {
            mScrollX = 0;
            mFlingRunnable.stop(false);
        }
        // This check runs last, so when the chart is narrower than the view the offset ends at
        // this positive bound; hitting either bound ends a fling.
        if (mScrollX < getWidth() - width - leftPadding - rightPadding)
        {
            mScrollX = getWidth() - width - leftPadding - rightPadding;
            mFlingRunnable.stop(false);
        }
        Log.i(TAG, "mScrollX :" + mScrollX);
        invalidate();
    }

    private class FlingRunnable implements Runnable
    {
        private Scroller mScroller;
        private int mLastFlingX;
        private int mAnimationDuration = 400;

        public FlingRunnable()
        {
            mScroller = new Scroller(getContext());
        }

        private void startCommon()
        {
            // Remove any pending flings
            removeCallbacks(this);
        }

        public void startUsingVelocity(int initialVelocity)
        {
            // Scroller.fling is given a range of 0 to Integer.MAX_VALUE, so a negative velocity
            // starts at the top of that range and a positive one at 0, leaving room to travel.
            if (initialVelocity == 0) return;
            startCommon();
            int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingX = initialX;
            mScroller.fling(initialX, 0, initialVelocity, 0, 0, Integer.MAX_VALUE,
                    0, Integer.MAX_VALUE);
            post(this);
        }

        public void startUsingDistance(int distance)
        {
            if (distance == 0) return;

            startCommon();

            mLastFlingX = 0;
            mScroller.startScroll(0, 0, -distance, 0, mAnimationDuration);
            post(this);
        }

        public void stop(boolean scrollIntoSlots)
        {
            // Drops any queued frame and force-finishes the Scroller so run does not move the
            // chart again.
            removeCallbacks(this);
            endFling(scrollIntoSlots);
        }

        private void endFling(boolean scrollIntoSlots)
        {
            mScroller.forceFinished(true);
            if (scrollIntoSlots) scrollIntoSlots();
        }

        @Override
        public void run()
        {
            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            // Flip sign to convert finger direction to chart scroll direction
            int delta = mLastFlingX - x;

            // Finger moving left gives a negative velocityX, so onFling passes a positive
            // velocity; x then grows from 0, the delta is negative, and mScrollX falls, moving the
            // chart left with the finger.
            trackMotionScroll(delta);
            // Reposts itself each frame until the Scroller reports it is done, then ends the
            // fling.
            if (more)
            {
                mLastFlingX = x;
                post(this);
            }
            else
            {
                endFling(true);
            }
        }
    }
}
