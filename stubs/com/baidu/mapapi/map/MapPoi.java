// Stand-in for the map SDK's MapPoi (com.baidu.mapapi.map): a point of interest on the map.
// The stand-in map has no points of interest; the type exists for BaiduMap.OnMapClickListener.
package com.baidu.mapapi.map;

public class MapPoi {
}
