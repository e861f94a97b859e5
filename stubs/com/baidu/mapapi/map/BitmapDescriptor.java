// Stand-in for the map SDK's BitmapDescriptor (com.baidu.mapapi.map): the icon of a marker,
// here just the drawable it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}
}
