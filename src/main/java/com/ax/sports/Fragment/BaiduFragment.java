/*
 * Shows one device location on a map, titled with that location's event time. refresh must store
 * the GetLocation before initView runs, because initView places the point once and initTitle reads
 * it. The map's pause, resume and destroy calls follow the fragment's own lifecycle.
 */
package com.ax.sports.Fragment;

import android.view.View;
import android.view.ViewGroup;

import com.ax.icare.R;
import com.ax.sports.Fragment.main.AbsMap;
import com.ax.sports.Fragment.main.BDmap;
import com.ax.sports.Fragment.main.DefaultMap;
import com.ax.sports.net.data.GetLocation;
import com.ui.abs.AbsTitleFragment;

import java.util.Calendar;

public class BaiduFragment extends AbsTitleFragment {

	private GetLocation mGetLocation;

	@Override
	protected int getTitleBarType() {
		return 3;
	}

	@Override
	protected boolean onPageBack() {
		return false;
	}

	@Override
	protected boolean onPageNext() {
		return false;
	}

	@Override
	protected void initTitle() {
		// With no location stored, the title text is left untouched.
		if (mGetLocation != null) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(mGetLocation.eventTime);
			setTitleText(c.getTime().toLocaleString());
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.push_bd_map_fragment;
	}

	@Override
	protected void initView(View v) {
		ViewGroup tab2root = (ViewGroup) v.findViewById(R.id.tab2root);
		// If the Baidu map throws or its classes are missing, DefaultMap is used instead, so
		// mAbsMap is set before addView.
		try {
			mAbsMap = new BDmap(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
			mAbsMap = new DefaultMap(getActivity());
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
			mAbsMap = new DefaultMap(getActivity());
		}
		tab2root.addView(mAbsMap.getView());

		if (mAbsMap != null) {
			mAbsMap.addDevicePoint(mGetLocation);
		}
	}

	/**
	 * Only stores the location and redraws nothing, so calling it after initView does not move the
	 * map point.
	 */
	public void refresh(GetLocation g) {
		mGetLocation = g;

	}

	private AbsMap mAbsMap;

	@Override
	public void onPause() {
		if (mAbsMap != null)
			mAbsMap.onPause();

		super.onPause();
	}

	@Override
	public void onResume() {
		if (mAbsMap != null)
			mAbsMap.onResume();

		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (mAbsMap != null)
			mAbsMap.onDestroy();

		super.onDestroy();
	}
}
