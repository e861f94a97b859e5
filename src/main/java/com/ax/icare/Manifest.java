/*
 * Holds the app's custom permission names as string constants, so code can refer to them without
 * repeating the literal text.
 */
package com.ax.icare;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.ax.icare.permission.JPUSH_MESSAGE";
        public static final String MAPS_RECEIVE="com.ax.icare.permission.MAPS_RECEIVE";
    }
}
