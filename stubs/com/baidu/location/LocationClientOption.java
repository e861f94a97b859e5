// Stand-in for the location SDK's LocationClientOption (com.baidu.location). The stand-in
// client reads the platform's last known location whatever the options say, so they are not kept.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}
}
