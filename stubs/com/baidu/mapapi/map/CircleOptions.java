// Stand-in for the map SDK's CircleOptions (com.baidu.mapapi.map): a filled circle, radius in
// metres.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
	private LatLng mCenter;
	private int mRadius;

	public CircleOptions center(LatLng center) {
		mCenter = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		mRadius = radius;
		return this;
	}

	/** Nothing is drawn, so the fill and the outline are not kept. */
	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		return this;
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public int getRadius() {
		return mRadius;
	}
}
