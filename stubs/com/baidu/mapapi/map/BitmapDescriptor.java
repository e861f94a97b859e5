// Stand-in for the map SDK's BitmapDescriptor (com.baidu.mapapi.map): the icon of a marker.
// Nothing is drawn, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
