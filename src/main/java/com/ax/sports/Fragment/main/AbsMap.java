/*
 * Base type for a map implementation, so the map kind can vary while the caller drives every kind
 * through the same lifecycle, view and device-point methods.
 */
package com.ax.sports.Fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ax.sports.net.data.GetLocation;

/**
 * A map shown by Tab2Fragment. It forwards the fragment's lifecycle calls to the map and draws
 * the device point; getId() names the map kind.
 */
public abstract class AbsMap {

    /**
     * The context is not stored here; a subclass that needs it must keep its own reference.
     */
    public AbsMap(Context context) {
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract View getView();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onLowMemory();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void addDevicePoint(GetLocation location);

    public abstract String getId();
}
