// Stand-in for the map SDK's Stroke (com.baidu.mapapi.map): outline width (px) and colour. Nothing
// is drawn, so neither is kept.
package com.baidu.mapapi.map;

public class Stroke {
	public Stroke(int strokeWidth, int color) {
	}
}
