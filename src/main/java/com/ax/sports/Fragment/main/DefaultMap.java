/*
 * Fallback map that uses no map SDK. It inflates a static layout, returns it as its view, ignores
 * every lifecycle call and location update, and reports the id "default". Tab2Fragment falls back
 * to it when building BDmap fails.
 */
package com.ax.sports.Fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ax.icare.R;
import com.ax.sports.net.data.GetLocation;

public class DefaultMap extends AbsMap {
    public View v;

    public DefaultMap(Context context) {
        super(context);
        // Inflated without a parent; the caller adds it to its own container.
        v = LayoutInflater.from(context).inflate(R.layout.view_default_map, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public View getView() {
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addDevicePoint(GetLocation location) {
    }

    @Override
    public String getId() {
        return "default";
    }

}
