// Stand-in for the map SDK's MapView (com.baidu.mapapi.map): a plain view that holds one
// BaiduMap and draws no map tiles. Usable from code and from layout XML.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	/**
	 * Options are ignored here; the SDK's MapView applies them to its map.
	 */
	public MapView(Context context, BaiduMapOptions options) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Nothing renders, so there is nothing to pause, resume or free. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
