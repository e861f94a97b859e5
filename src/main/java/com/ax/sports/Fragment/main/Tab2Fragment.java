/*
 * Shows the device location on a map tab. initView and later resumes put a map view into tab2root,
 * trying BDmap and falling back to DefaultMap when building it throws or its classes cannot be
 * loaded. init requests the location with this fragment as callback; a success result is stored
 * and drawn with addDevicePoint. When paused while hidden, a map whose id is not "google" is
 * destroyed and removed, and onResume rebuilds it and redraws the last location. The next action
 * requests the location again.
 */
package com.ax.sports.Fragment.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ax.icare.R;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetLocation;
import com.fwrestnet.NetResponse;

public class Tab2Fragment extends TabContentFragment {
    private AbsMap mAbsMap;
    private ViewGroup tab2root;
    private GetLocation location;
    /**
     * Nothing here sets it to true, so addMapView always tries BDmap first.
     */
    private boolean mIsGoogle = false;

    @Override
    protected int getTitleView() {
        return R.layout.titlebar_main;
    }

    @Override
    protected int getBodyView() {
        return R.layout.tab2_fragment;
    }

    @Override
    protected void initView(View v) {
        tab2root = (ViewGroup) v.findViewById(R.id.tab2root);
        addMapView();
    }

    private void addMapView() {
        // Builds a map only when the container is empty. This way the repeated calls from
        // initView, onNetEnd and onResume add at most one map view.
        if (tab2root.getChildCount() == 0) {
            try {
                if (!mIsGoogle) {
                    try {
                        mAbsMap = new BDmap(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAbsMap = new DefaultMap(getActivity());
                    } catch (NoClassDefFoundError e) {
                        e.printStackTrace();
                        mAbsMap = new DefaultMap(getActivity());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
            tab2root.addView(mAbsMap.getView());
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        callNet();
        super.init(savedInstanceState);
    }

    /**
     * Sends the request with id "getLocation"; the result arrives in onNetEnd.
     */
    private void callNet() {
        RestNetCallHelper.callNet(getActivity(),
                    MyNetApiConfig.getLocation,
                    MyNetRequestConfig.common(getActivity()),
                    "getLocation",
                    this,
                    false, true);
    }

    @Override
    public void onNetEnd(String id, int type, NetResponse netResponse) {
        if (1 == type) {
            // Kept so onResume can redraw the point after the map is rebuilt.
            this.location = (GetLocation) netResponse.body;
            // Makes sure a map exists first, since onPause may have destroyed it while the tab was
            // hidden.
            addMapView();
            if (mAbsMap != null) {
                mAbsMap.addDevicePoint(location);
            }
        }
        super.onNetEnd(id, type, netResponse);
    }

    @Override
    public void onPause() {
        Log.i(tag, "onPause:" + isVisible());
        // 非Google地图在不可见时释放，恢复时重新创建
        if (mAbsMap != null) {
            // The map survives a pause only when the tab is visible or the map's id is "google".
            // Otherwise it is destroyed and its view removed, which empties tab2root so addMapView
            // rebuilds it on resume.
            if (isVisible() || mAbsMap.getId().equals("google")) {
                mAbsMap.onPause();
            } else {
                mAbsMap.onDestroy();
                mAbsMap = null;
                tab2root.removeAllViews();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(tag, "onResume:" + isVisible());
        super.onResume();
        // 添加自定义地图
        addMapView();
        try {
            // location is still null before the first response. Both map types ignore a null
            // location, and the try guards against any other failure while drawing.
            mAbsMap.addDevicePoint(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same condition as onPause, so only a map that was kept alive, or one visible
        // now, is resumed.
        if (isVisible() || mAbsMap.getId().equals("google")) {
            mAbsMap.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAbsMap != null) {
            mAbsMap.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getTitleBarType() {
        return 7;
    }

    @Override
    protected boolean onPageBack() {
        if (mOnFragmentListener != null) {
            mOnFragmentListener.onFragmentBack(this);
        }
        return true;
    }

    @Override
    protected boolean onPageNext() {
        pageNextComplete();
        callNet();
        return false;
    }

    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.label_location));
    }

}
