// Stand-in for the map SDK's BaiduMapOptions (com.baidu.mapapi.map): the stand-in map takes
// no options.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
