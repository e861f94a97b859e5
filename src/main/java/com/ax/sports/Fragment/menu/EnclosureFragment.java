/*
 * Lets the user set a circular fence on a Baidu map: the stored center and radius are loaded,
 * drawn, edited and sent back on the next action. init starts the load request, and its answer
 * arrives in onNetEnd, which fills mGetEnclosureInfo. That one bean is read and written by map
 * taps, the range dialog and creatRequest. addDevicePoint redraws the marker and circle from it,
 * and autoZoom picks a zoom level from its radius. When the stored center has a zero coordinate or
 * the load fails, isMove makes the next location fix recenter the map on the device.
 */
package com.ax.sports.Fragment.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ax.icare.R;
import com.ax.sports.Fragment.AbsEditFragment;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetEnclosureInfo;
import com.ax.sports.view.SuperEditView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.base.utils.ToastManager;
import com.fwrestnet.NetResponse;
import com.ui.views.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  电子围栏
 */
public class EnclosureFragment extends AbsEditFragment {
	//View 
	private SuperEditView mSuperEditView01, mSuperEditView02;

	/**
	 * Set to null in onDestroy; onPause and the location listener check it so they do nothing once
	 * the map is gone.
	 */
	private MapView mMapView;
	
	//Bean: the initial values until getEnclosureInfo answers
	private GetEnclosureInfo mGetEnclosureInfo = new GetEnclosureInfo();
	
	//arrays
	private String[] RANGE_TXT;
	/**
	 * Radius choices in kilometres, index-aligned with RANGE_TXT; rangeIndex points into both.
	 */
	private int[] RANGE;
	
	/**
	 * Fill and outline colours of the fence circle, read in init.
	 */
	private int mFillColor, mStrokeColor;
	
	/**
	 * Position in RANGE of the current radius, preselected in the range dialog; it keeps its last
	 * value (0 at start) when a loaded radius is not in RANGE.
	 */
	protected int rangeIndex;
	
	//百度地图
	private BaiduMap mBaiduMap;
	/**
	 * Ascending distances in metres; autoZoom uses the index of the first entry above the radius
	 * to step down from the maximum zoom level.
	 */
	private static final int[] BAIDU_RANGE={20,50,100,200,500,1000,2000,5000,
		10000,20000,25000,50000,100000,200000,500000,1000000,2000000};
	
	 // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true;// 是否首次定位
    
    /**
     * One-shot flag: the next location fix recenters the map and clears it. It is set by the
     * location button, and after a load with no usable center or a failed load.
     */
    private boolean isMove = false;// 是否移动地图到新的位置
    
	@Override
	protected int getTitleView() {
		return R.layout.titlebar_back_next_progress;
	}
	@Override
	protected int getBodyView() {
		return R.layout.enclosure_fragment;
	}
	@Override
	protected void initView(View v) {
		//基本的视图
		mSuperEditView01 = (SuperEditView) v.findViewById(R.id.superEditView01);
		mSuperEditView02 = (SuperEditView) v.findViewById(R.id.superEditView02);
		
		mSuperEditView01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRangeDialog();
			}
		});
		
		//地图
		mMapView = (MapView) v.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		// The listener gets every fix; it always updates the location dot but moves the camera
		// only while isMove is set.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				// Before the getEnclosureInfo response this sets the initial values, which the
				// response then replaces.
				mGetEnclosureInfo.longitude = point.longitude;
				mGetEnclosureInfo.latitude = point.latitude;
				mSuperEditView02.setEditText(tudeText(point));
				// Redraw so the marker and circle follow the tapped point with the current radius.
				addDevicePoint();
			}
		});
		
		v.findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMove =  true;
				// isMove is set before the request so the fix it produces animates the map to the
				// device.
				mLocClient.requestLocation();
			}
		});
		
	}
	
	/**
	 * Builds the coordinate label and pads the shorter number string with the space resource: one
	 * per missing character for longitude, two for latitude. Example: longitude "116.4" (5
	 * characters) and latitude "39.91234" (8) gives longitude three trailing spaces; equal lengths
	 * add nothing.
	 */
	private String tudeText(LatLng point){
		String longitude =  String.valueOf(point.longitude);
		String latitude = String.valueOf(point.latitude);
		String spaceString = getResources().getString(R.string.space);
		if(longitude.length() < latitude.length()){
			int space = latitude.length() - longitude.length();
			for (int i = 0; i < space; i++) {
				longitude += spaceString;
			}
		}else{
			int space = longitude.length() - latitude.length();
			for (int i = 0; i < space*2; i++) {
				latitude += spaceString;
			}
		}
		
		return getString(R.string.enclosure_longitude_label)+longitude
				+getString(R.string.enclosure_latitude_label)+latitude;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Radius choices in km: 1 to 10 by 1, 20 to 100 by 10, 200 to 1000 by 100; each label is
		// the number plus " km".
		RANGE = new int[]{1,2,3,4,5,6,7,8,9,10,20,30,40,50,60,70,80,90,100,200,300,400,500,600,700,800,900,1000};
		RANGE_TXT = new String[RANGE.length];
		for (int i = 0; i < RANGE.length; i++) {
			RANGE_TXT[i] =  RANGE[i] + " km";
		}
		
		//默认值
		mOrgJson = null;
		
		//联网
		mRestNetForGet = RestNetCallHelper.callNet(getActivity(), 
										 MyNetApiConfig.getEnclosureInfo, 
										 MyNetRequestConfig.common(getActivity()), 
										 "getEnclosureInfo", 
										 this, false, true);
		
		mFillColor = getResources().getColor(R.color.map_circle_fill_color);
		mStrokeColor = getResources().getColor(R.color.map_circle_stroke_color);
	}
	
	//添加定位点
	private void addDevicePoint(){
		// 清除所有图层
		mBaiduMap.clear();
		// add marker overlay 定位点
		LatLng point = new LatLng(mGetEnclosureInfo.latitude,
								  mGetEnclosureInfo.longitude);
		// clear() above removed every earlier overlay, so each call leaves one marker and one
		// circle on the bean's coordinates. The radius is in km and the circle takes metres:
		// radius 3 gives a 3000 m circle.
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_map_center);// 图标
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		// 添加圆
		OverlayOptions ooCircle = new CircleOptions().fillColor(mFillColor)
				.center(point).stroke(new Stroke(2, mStrokeColor))
				.radius(mGetEnclosureInfo.radius * 1000);
		mBaiduMap.addOverlay(ooCircle);
		// 把初始化的坐标移动到中心
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(point);
		// Moves the camera center to the point and leaves the zoom level as it is.
		mBaiduMap.animateMapStatus(u);
	}
	
	@Override
	protected int getTitleBarType() {
		return 7;
	}
	
	@Override
	protected boolean onPageNext() {
		// pageNextComplete is called first. The current bean is then serialised and parsed back
		// into a new GetEnclosureInfo for the save request. A parse failure is only printed and no
		// request is sent. The method returns false in every case, and the save result arrives in
		// onNetEnd under the id updateEnclosureInfo.
		pageNextComplete();
		String s = creatRequest();
		try {
			GetEnclosureInfo g = GetEnclosureInfo.parseJson(s);
			mRestNetForSave = RestNetCallHelper.callNet(getActivity(),	
					 MyNetApiConfig.updateEnclosureInfo, 
					 MyNetRequestConfig.updateEnclosureInfo(getActivity(),g), 
					 "updateEnclosureInfo", 
					 this, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	protected void initTitle() {
		setTitleText(getString(R.string.enclosure_label));
	}
	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		super.onNetEnd(id, type, netResponse);
		// Requests are told apart by the id string passed to callNet.
		if("getEnclosureInfo".equals(id)){
			// Only type 1 reads the body as the stored fence; any other type falls back to a new
			// default bean.
			if(1 == type){
				mGetEnclosureInfo = (GetEnclosureInfo) netResponse.body;
				// A stored radius of 0 becomes 3 km, which is RANGE[2], so the loop below sets
				// rangeIndex to 2.
				if(mGetEnclosureInfo.radius == 0){
					mGetEnclosureInfo.radius = 3;
				}
				mSuperEditView01.setEditText(mGetEnclosureInfo.radius+" km");
				
				// If the radius is not in RANGE, rangeIndex is left unchanged.
				for (int i = 0; i < RANGE.length; i++) {
					if(mGetEnclosureInfo.radius == RANGE[i]){
						rangeIndex = i;
						break;
					}
				}
				//设置默认值
				mOrgJson = creatRequest();
				
				// mOrgJson, just built, holds the values as shown here in creatRequest's format,
				// including the radius default of 3.
				LatLng point = new LatLng(mGetEnclosureInfo.latitude, mGetEnclosureInfo.longitude);
				mSuperEditView02.setEditText(tudeText(point));
				// A zero in either coordinate counts as no stored center.
				if (mGetEnclosureInfo.latitude != 0 && mGetEnclosureInfo.longitude != 0) {
					autoZoom();
					addDevicePoint();
				} else {
					// 初次链接服务器经纬度为0的情况 使用当前gps为中心
					mLocClient.start();
					// The next fix from the location client then centers the map on the device.
					isMove = true;
				}
			}else{
				// 初次链接服务器失败   用初始化值
				mGetEnclosureInfo = new GetEnclosureInfo();
				// The new bean keeps its initial values; the map is centered on the next device
				// fix instead.
				mLocClient.start();
				isMove = true;
			}
		}else if("updateEnclosureInfo".equals(id)
				&& 1 == type){
			//设置默认值
			mOrgJson = creatRequest();
			// mOrgJson was reset to the values just saved before this toast.
			ToastManager.getInstance(getActivity()).showText(R.string.net_updateWarningCalls_success);
		}
	}
	
	private void showRangeDialog(){
        AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		b.setTitle(R.string.enclosure_range_label);
		// Confirm takes the checked index; after Cancel the dialog preselects the radius again.
		b.setSingleChoiceItems(RANGE_TXT, rangeIndex, null);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The checked row is read when Confirm is pressed. rangeIndex, the label
						// and the bean radius change together, then the zoom and overlays are
						// redone.
						rangeIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
						mSuperEditView01.setEditText(RANGE_TXT[rangeIndex]);
						mGetEnclosureInfo.radius = RANGE[rangeIndex];
						autoZoom();
						addDevicePoint();
					}
				});
		b.create().show();
	}
	
	/**
	 * Example: radius 3 km is 3000 m; the first larger entry is 5000 at index 7, so zoom = max - 7
	 * + 1 = max - 6. Radius 1 km (1000 m) passes 1000 and stops at 2000, index 6, giving max - 5.
	 * If the distance is not below any entry the zoom is left unchanged; 1000 km still stops at
	 * 2000000, index 16.
	 */
	private void autoZoom(){
		float maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		Log.i("EnclosureFragment", "maxZoomLevel:"+maxZoomLevel);
		for (int i = 0; i < BAIDU_RANGE.length; i++) {
			if(mGetEnclosureInfo.radius*1000 < BAIDU_RANGE[i]){
				float zoom = maxZoomLevel - i + 1;
				Log.i("EnclosureFragment", "zoom:"+zoom);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
		        break;
			}
		}
	}
	
	@Override
	protected String creatRequest() {
		// radius is written as a string while the coordinates stay numbers. This same text becomes
		// mOrgJson and, through parseJson, the save request. A put failure is only printed, and
		// whatever was added is returned.
		JSONObject j = new JSONObject();
		try {
			j.put("radius",""+mGetEnclosureInfo.radius);
			j.put("longitude", mGetEnclosureInfo.longitude);
			j.put("latitude", mGetEnclosureInfo.latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j.toString();
	}
	
	
	@Override
	public void onPause() {
		if(null != mMapView){
			mMapView.onPause(); 
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		// With no map view the page shows a tip and finishes the activity instead of resuming the
		// map.
		if(null == mMapView){
			// 地图不可用时提示并关闭页面
			ToastManager.getInstance(getActivity()).showText(R.string.txt_default_map_tip_bb);
			getActivity().finish();
		} else {
			mMapView.onResume();
		}
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Location stop and map teardown run only while the map view exists; clearing mMapView
		// afterwards makes later location callbacks return early.
		if(null != mMapView){
			// 退出时销毁定位
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
	        mMapView.onDestroy();
		}
		mMapView = null;
		super.onDestroy();
		
	}
	
	 /**
     *	百度地图定位监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	Log.e("EnclosureFragment", "onReceiveLocation");
            // Null fixes and fixes after onDestroy are ignored.
            if (location == null || mMapView == null){
                return;
            }
                // Updates the location dot on every fix with the fix's accuracy radius and a fixed
                // direction of 100.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
            // The flag is cleared before moving, so only one fix recenters per request.
            if (isMove) {
                isMove = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
