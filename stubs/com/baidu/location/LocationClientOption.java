// Stand-in for the location SDK's LocationClientOption (com.baidu.location). The stand-in
// client reads the platform's last known location whatever the options say; they are kept only.
package com.baidu.location;

public class LocationClientOption {
	boolean mOpenGps;
	String mCoorType;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}
}
