/*
 * Hosts a Baidu MapView. Showing the view re-adds the map if needed and resumes it; hiding pauses
 * it and removes it. Leaving the window destroys it.
 */
package com.ax.sports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

public class Tab2View extends FrameLayout {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	public Tab2View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMapView = new MapView(context);
		mMapView.setClickable(true);
		addView(mMapView);
		mBaiduMap = mMapView.getMap();
	}

	
	@Override
	public void setVisibility(int visibility) {
		int count = getChildCount();
		if(visibility == View.VISIBLE ){
			// No children means an earlier hide removed the map, so it is added back.
			if(count == 0){
				mMapView.setClickable(true);
				mBaiduMap = mMapView.getMap();
				addView(mMapView);
			}
			// Resumes on every visible call, including the first.
			mMapView.onResume();
		}else{
			mMapView.onPause();
			if(count > 0){
				removeView(mMapView);
				
			}
		}
		// Child changes and map lifecycle calls happen before the base visibility is applied.
		super.setVisibility(visibility);
	}

	/** Leaving the window (the activity is destroyed) frees the map. */
	@Override
	protected void onDetachedFromWindow() {
		mMapView.onDestroy();
		super.onDetachedFromWindow();
	}
}
