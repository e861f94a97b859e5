/*
 * Implements the map view on the Baidu map SDK. The constructor builds a MapView, turns off
 * my-location and loads the normal and out-of-range circle colours from resources. addDevicePoint
 * converts a GPS position to Baidu coordinates, clears the map, places a marker whose icon
 * reflects the tumble flag, and pans to it. When enclosure data is present, it also marks the
 * enclosure centre, draws a circle coloured by whether the device is inside, and picks a zoom from
 * the radius. Pause, resume and destroy are forwarded to the MapView; destroy drops the view, so
 * the instance is not reused afterwards.
 */
package com.ax.sports.Fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ax.icare.R;
import com.ax.sports.net.data.GetEnclosureInfo;
import com.ax.sports.net.data.GetLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

public class BDmap extends AbsMap {
    /**
     * Ascending distances in metres. autoZoom finds the first entry larger than the enclosure
     * radius × 1000 and steps the zoom down from the maximum by that index.
     */
    private static final int[] BAIDU_RANGE = { 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000 };
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private int mFillColor;
    private int mStrokeColor;
    private int mOverstepFillColor;
    private int mOverstepStrokeColor;

    public BDmap(Context context) {
        super(context);
        mMapView = new MapView(context, new BaiduMapOptions());
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mFillColor = context.getResources().getColor(R.color.map_circle_fill_color);
        mStrokeColor = context.getResources().getColor(R.color.map_circle_stroke_color);
        mOverstepFillColor = context.getResources().getColor(R.color.map_circle_overstep_fill_color);
        mOverstepStrokeColor = context.getResources().getColor(R.color.map_circle_overstep_stroke_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public View getView() {
        return mMapView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        // After this the instance has no view, which is why Tab2Fragment builds a fresh map on
        // resume after destroying one.
        mMapView = null;
    }

    // 自动缩放
    private void autoZoom(GetEnclosureInfo enclosureInfo) {
        // 最大缩放值(地图范围必须在此范围内)
        float maxZoomLevel = mBaiduMap.getMaxZoomLevel();
        Log.i("BDmap", "maxZoomLevel:" + maxZoomLevel);
        // Example: a radius of 0.3 gives 300. Entries 20, 50, 100 and 200 are not larger, and 500
        // at index 4 is, so zoom = max − 4 + 1 = max − 3. A radius of 2000 or more gives at least
        // 2,000,000, which matches no entry, so the zoom is left unchanged.
        for (int i = 0 ; i < BAIDU_RANGE.length ; i++) {
            if (enclosureInfo.radius * 1000 < BAIDU_RANGE[i]) {
                float zoom = maxZoomLevel - i + 1;
                Log.i("BDmap", "zoom:" + zoom);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
                return;
            }
        }
    }

    @Override
    public void addDevicePoint(GetLocation location) {
        if (location != null) {
            // Device positions arrive as GPS coordinates and must be converted to Baidu's
            // coordinate system before they line up with the map.
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            // sourceLatLng待转换坐标
            LatLng sourceLatLng = new LatLng(location.latitude, location.longitude);
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();

            LatLng point = new LatLng(desLatLng.latitude, desLatLng.longitude);
            // Clearing removes the previous device marker, centre marker and circle, so each call
            // redraws the map from scratch.
            mBaiduMap.clear();

            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(
                        location.tumbleFlag == 0 ? R.drawable.icon_ps_normal : R.drawable.icon_ps_bad);

            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);

            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);

            // Pans with animation to the device. When an enclosure is drawn, autoZoom below then
            // changes the zoom as well.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.animateMapStatus(update);

            // The enclosure is drawn when its info is present and the device is inside (1) or
            // outside (2) it.
            if (location.enclosureInfo != null && location.enclosure != 0) {
                // 当前圈状中心
                LatLng center = new LatLng(location.enclosureInfo.latitude, location.enclosureInfo.longitude);
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_center);
                option = new MarkerOptions().position(center).icon(bitmap);
                mBaiduMap.addOverlay(option);

                int fillColor;
                int strokeColor;
                // Straight-line distance in metres between the device and the enclosure centre,
                // compared with radius × 1000. For example, a radius of 0.5 counts as out of range
                // once the distance exceeds 500.
                double distance = DistanceUtil.getDistance(point, center);
                // A device exactly on the boundary counts as inside, because only a strictly
                // greater distance selects the overstep colours.
                if (distance > location.enclosureInfo.radius * 1000) {
                    // 超出范围
                    fillColor = mOverstepFillColor;
                    strokeColor = mOverstepStrokeColor;
                } else {
                    // 正常
                    fillColor = mFillColor;
                    strokeColor = mStrokeColor;
                }

                // 圈状
                OverlayOptions ooCircle = new CircleOptions()
                            .fillColor(fillColor)
                            .center(center)
                            .stroke(new Stroke(2, strokeColor))
                            .radius(location.enclosureInfo.radius * 1000);
                mBaiduMap.addOverlay(ooCircle);

                // 自动缩放
                autoZoom(location.enclosureInfo);
            }
        }
    }

    @Override
    public String getId() {
        // Tab2Fragment compares this id with "google" to decide whether to keep the map alive
        // while hidden. "baidu" never matches, so this map is destroyed when paused while hidden.
        return "baidu";
    }

}
