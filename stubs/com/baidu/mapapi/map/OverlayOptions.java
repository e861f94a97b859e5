// Stand-in for the map SDK's OverlayOptions (com.baidu.mapapi.map): what BaiduMap.addOverlay
// takes; the stand-in map keeps these as its overlays.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
