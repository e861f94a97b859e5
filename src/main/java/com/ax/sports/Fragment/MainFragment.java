/*
 * Hosts the main screen's tabs. A TabHostView selection hides the fragment under the current tag,
 * then shows or creates the fragment tagged with the class name at that index of
 * main_tab_item_click, and sets the title from tab_host_names. On a first start the fragment at
 * index 1 is pre-added hidden and tab 0 is selected. After a recreation, init removes the restored
 * tab fragments and onStart rebuilds them and reselects the tag saved under "maintag".
 */
package com.ax.sports.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ax.icare.R;
import com.ax.sports.Model;
import com.ax.sports.view.TabHostView;
import com.ui.abs.AbsFragment;
import com.ui.abs.AbsTitleFragment;

import java.util.Arrays;

public class MainFragment extends AbsTitleFragment implements TabHostView.onTabSelectListener {
	private String[] classNames;
	private String[] names;
	private String mCurrentFragmentTag;
	/** The tab to select again after a recreation, -1 when none. */
	private int mRestoredTab = -1;

	private TabHostView mTabHostView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The two arrays are read with the same tab index in onTabSelect, so their entries must
		// line up position by position.
		classNames = getResources().getStringArray(R.array.main_tab_item_click);
		names = getResources().getStringArray(R.array.tab_host_names);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentView() {
		return R.xml.main_fragment;
	}

	@Override
	protected int getTitleBarType() {
		return 7;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("maintag", mCurrentFragmentTag);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initView(View v) {
		mTabHostView = (TabHostView) v.findViewById(R.id.tabHostView);
		mTabHostView.setOnTabSelectListener(this);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// On restore, removes every tab fragment the manager re-created, so tabs are added afresh
		// and do not overlap, then selects the saved tab again.
		if (savedInstanceState != null) {
			FragmentManager ft = getActivity().getSupportFragmentManager();
			FragmentTransaction be = ft.beginTransaction();
			for (int i = 0; i < classNames.length; i++) {
				Fragment f = ft.findFragmentByTag(classNames[i]);
				if (f != null) {
					be.remove(f);
				}
			}

			// The saved tag maps back to its index, and Math.max turns a missing or unknown tag
			// (indexOf gives -1) into tab 0; a tag equal to classNames[2] restores tab 2.
			be.commit();
			// onStart adds the tabs again and selects the saved one, once the removal has run.
			mRestoredTab = Math.max(0, Arrays.asList(classNames).indexOf(savedInstanceState.getString("maintag")));
		} else {
			if (classNames != null) {
				// The index 1 fragment is added hidden in advance, so when its tab is first chosen
				// changeFragment finds it by tag and only shows it.
				initTabFragment(classNames[1]);
			}

			try {
				mTabHostView.setCurrentTab(0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.init(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Resetting to -1 afterwards stops later onStart calls from adding the index 1 fragment a
		// second time.
		if (mRestoredTab >= 0) {
			initTabFragment(classNames[1]);
			mTabHostView.setCurrentTab(mRestoredTab, true);
			mRestoredTab = -1;
		}
	}

	@Override
	public void onTabSelect(int p) {
		// Positions outside classNames, or arrays not yet loaded, are ignored; names is assumed to
		// be at least as long as classNames.
		if (classNames != null && p >= 0 && p < classNames.length) {
			setTitleText(names[p]);
			changeFragment(classNames[p]);
		}
	}

	private void initTabFragment(String classname) {
		AbsFragment f = Model.creatFragment(classname);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(R.id.sub_tab_content, f, classname);
		ft.hide(f).commit();
	}

	/**
	 * A null from creatFragment leaves nothing shown, but the tag is still recorded as current.
	 */
	private void changeFragment(String className) {
		hide(mCurrentFragmentTag);
		FragmentManager ft = getActivity().getSupportFragmentManager();
		Fragment f = ft.findFragmentByTag(className);
		if (f != null) {
			getActivity().getSupportFragmentManager().beginTransaction().show(f).commit();
		} else {
			f = Model.creatFragment(className);
			if (f != null)
				getActivity().getSupportFragmentManager().beginTransaction()
						.add(R.id.sub_tab_content, f, className).commit();
		}
		mCurrentFragmentTag = className;
	}

	private void hide(String tag) {
		FragmentManager ft = getActivity().getSupportFragmentManager();
		Fragment f = ft.findFragmentByTag(tag);
		if (f != null) {
			FragmentTransaction be = ft.beginTransaction();
			be.hide(f).commit();
		}
	}

	@Override
	protected String getLogTag() {
		return "MainFragment";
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
		return false;
	}

	@Override
	protected void initTitle() {
		setTitleText(names[0]);
	}
}
