// Stand-in for the map SDK's SDKInitializer (com.baidu.mapapi). The stand-in map has no engine
// or key to load, so initializing does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
