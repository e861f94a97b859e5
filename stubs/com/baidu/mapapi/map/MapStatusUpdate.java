// Stand-in for the map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of centre or of
// zoom that BaiduMap applies.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** New centre, or null to keep it. */
	final LatLng mTarget;
	/** New zoom, or NaN to keep it. */
	final float mZoom;

	MapStatusUpdate(LatLng target, float zoom) {
		mTarget = target;
		mZoom = zoom;
	}
}
