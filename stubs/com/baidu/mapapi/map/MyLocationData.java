// Stand-in for the map SDK's MyLocationData (com.baidu.mapapi.map): the phone's own position
// shown on the map's my-location layer. The stand-in map draws no such layer, so the builder's
// values are not kept.
package com.baidu.mapapi.map;

/**
 * Lacks the SDK class's public latitude, longitude, accuracy and direction fields.
 */
public class MyLocationData {
	MyLocationData() {
	}

	public static class Builder {
		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
