// Stand-in for the map SDK's BaiduMap (com.baidu.mapapi.map), the controller of a MapView.
// Nothing is rendered: it keeps the overlays, the centre and the zoom it is given, so they can be
// read back; the my-location layer is not drawn, so its settings are not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	private static final float MAX_ZOOM_LEVEL = 19f;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	// 默认中心: 北京
	private LatLng mTarget = new LatLng(39.915, 116.404);
	private float mZoom = 12f;
	private OnMapClickListener mOnMapClickListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void clear() {
		mOverlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	/** The overlays added since the last clear(), in order. */
	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(mOverlays);
	}

	/** Applied at once: the stand-in has no animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.mTarget != null) {
			mTarget = update.mTarget;
		}
		if (!Float.isNaN(update.mZoom)) {
			mZoom = update.mZoom;
		}
	}

	public MapStatus getMapStatus() {
		return new MapStatus(mTarget, mZoom);
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	/** A tap on the map at the given point (the stand-in has no screen projection for touches). */
	public void performMapClick(LatLng point) {
		if (mOnMapClickListener != null) {
			mOnMapClickListener.onMapClick(point);
		}
	}
}
