// Stand-in for the map SDK's CoordinateConverter (com.baidu.mapapi.utils). The stand-in map
// draws nothing, so it uses GPS coordinates as they are: convert() is the identity conversion.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	/**
	 * Only GPS exists here; the SDK's enum also has COMMON.
	 */
	public enum CoordType {
		GPS
	}

	private LatLng mSource;

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng source) {
		mSource = source;
		return this;
	}

	public LatLng convert() {
		if (mSource == null) {
			return null;
		}
		return new LatLng(mSource.latitude, mSource.longitude);
	}
}
