/*
 * Hosts a sliding side menu over two fragment layers: tab fragments in sub_tab_content, which stay
 * added and are shown or hidden, and one menu-chosen fragment in content_frame that covers the
 * tabs until it is dismissed. isMainShow, mCurrentTabFragmentTag and mCurrentFragmentTag record
 * which layer and which fragments are visible. They are written to the saved state and read back
 * in init to rebuild visibility and reattach listeners. Menu picks go through onListSelected to
 * changeMenuFragment, and showMain removes that fragment and re-shows the current tab.
 */
package com.ax.sports.ui.old;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.ax.icare.R;
import com.ax.sports.Fragment.login.LoginFragment;
import com.ax.sports.Fragment.menu.MenuFragment;
import com.ax.sports.Model;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.view.TabHostView;
import com.base.utils.ContactUtil;
import com.fwrestnet.NetResponse;
import com.slidingmenu.lib.SlidingMenu;
import com.ui.abs.AbsFragment;
import com.ui.abs.AbsFragmentAct;
import com.ui.abs.OnFragmentListener;
import com.ui.abs.SimpleActNetCallBack;
import com.ui.views.DialogUtil;

public class MainActivity extends AbsFragmentAct implements MenuFragment.OnListSelectedListener {

	private SlidingMenu sm;
	/**
	 * True while the tab layer is showing; false after changeMenuFragment puts a menu fragment on
	 * top. It drives onBackPressed and the restore path in init.
	 */
	private boolean isMainShow = true;
	/**
	 * Tag of the menu fragment in content_frame, equal to the class name it was created from; null
	 * when none is shown.
	 */
	private String mCurrentFragmentTag;
	/**
	 * Tag and class name of the tab fragment shown in sub_tab_content; tab fragments are found by
	 * this tag, not held as references.
	 */
	private String mCurrentTabFragmentTag;
	/**
	 * Tab class names loaded in init; tab position p maps to classNames[p].
	 */
	private String[] classNames;
	private TabHostView mTabHostView;

	@Override
	protected int getContentView() {
		return R.layout.main_frame;
	}

	@Override
	protected void initView() {
		initSlidingMenu();
		mTabHostView = (TabHostView) this.findViewById(R.id.tabHostView);
		mTabHostView.setOnTabSelectListener(new TabHostView.onTabSelectListener() {
			@Override
			public void onTabSelect(int p) {
				// Positions outside classNames, or a call before init has loaded it, are ignored.
				if (classNames != null && p >= 0 && p < classNames.length)
					changeTabFragment(classNames[p]);
			}
		});

	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		Log.i("debugtag","newConfig:"+newConfig.toString());
		super.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("debugtag", "onSaveInstanceState");
		// These keys are read back in init; tabtag and menutag may be null when nothing was
		// chosen.
		outState.putString("tabtag", mCurrentTabFragmentTag);
		outState.putString("menutag", mCurrentFragmentTag);
		outState.putBoolean("isMainShow", isMainShow);
		super.onSaveInstanceState(outState);
	}
	
	
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("debugtag","onRestoreInstanceState");
	    super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	protected void init(Bundle savedInstanceState) {
		Log.i("debugtag","init:"+(savedInstanceState==null));
		classNames = getResources().getStringArray(
				R.array.main_tab_item_click);

		if (savedInstanceState != null) {
			isMainShow = savedInstanceState.getBoolean("isMainShow");
			mCurrentFragmentTag = savedInstanceState.getString("menutag");
			// After recreation the fragment manager restores the fragment but not its listener, so
			// the listener is set again here to route created and back callbacks to this activity.
			if (mCurrentFragmentTag != null) {
				Fragment currentFragment = getSupportFragmentManager()
						.findFragmentByTag(mCurrentFragmentTag);
				if (currentFragment != null
						&& currentFragment instanceof AbsFragment) {
					AbsFragment f = (AbsFragment) currentFragment;

					f.setOnFragmentListener(mOnFragmentListener);
				}

			}

			

			String currentTabFragmentTag = savedInstanceState.getString("tabtag");
			// Selects the saved tab and hides every other restored tab fragment. For classNames
			// {A, B, C} and a saved tag B, A and C are hidden and tab 1 is selected.
			if (currentTabFragmentTag != null) {
				for (int i = 0; i < classNames.length; i++) {
					if (currentTabFragmentTag.equals(classNames[i])) {
						try {
							mTabHostView.setCurrentTab(i, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						hideMainTab(classNames[i]);
					}
				}
			}

			// When a menu fragment was on top, every tab stays hidden and only the tag is kept, so
			// a later showMain can re-show the right tab.
			if(!isMainShow){
				for (int i = 0; i < classNames.length; i++) {
						hideMainTab(classNames[i]);
					}
				mCurrentTabFragmentTag = currentTabFragmentTag;
				return;
			}
		} else {
			// On first start the class at index 1 is preloaded hidden and tab 0 is selected;
			// classNames needs at least two entries.
			try {
				this.initTab2(classNames[1]);
				mTabHostView.setCurrentTab(0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows an existing fragment with this tag, or adds a new one and hides it in a second
	 * transaction, so it exists in the container without being visible. Unlike changeTabFragment
	 * it sets no listener and leaves mCurrentTabFragmentTag unchanged.
	 */
	private void initTab2(String className) {
		Fragment f = this.getSupportFragmentManager().findFragmentByTag(
				className);
		if (f != null) {
			FragmentManager ft = getSupportFragmentManager();
			ft.beginTransaction().show(f).commit();
		} else {
			f = Model.creatFragment(className);
			if (f != null) {
				FragmentManager ft = getSupportFragmentManager();
				// add the tab fragment up front but keep it hidden
				ft.beginTransaction().add(R.id.sub_tab_content, f, className)
						.commit();
				ft.beginTransaction().hide(f).commit();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back first dismisses a menu fragment, then closes an open sliding menu, and only then
		// falls through to the default behaviour.
		if (!isMainShow) {
			this.showMain();
		} else if (sm.isMenuShowing()) {
			sm.showContent();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Puts a MenuFragment into menu_frame and attaches a SlidingMenu over the activity content.
	 */
	private void initSlidingMenu() {
		// set the Behind View
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MenuFragment()).commit();

		// customize the SlidingMenu
		sm = new SlidingMenu(this);
		sm.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		sm.setMenu(R.layout.menu_frame);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setMode(0);
		sm.setTouchModeAbove(2);
		// 拖动偏移
		sm.setBehindScrollScale(0);
		sm.setFadeEnabled(true);

	}
	
	

	/**
	 * Hides the previous tab, then shows the fragment tagged className or creates and adds it;
	 * either way the tab listener is set. Choosing the current tab again hides and then re-shows
	 * the same fragment.
	 */
	private void changeTabFragment(String className) {
		this.hideMainTab(mCurrentTabFragmentTag);
		AbsFragment f = (AbsFragment) getSupportFragmentManager()
				.findFragmentByTag(className);
		if (f != null) {
			FragmentManager ft = getSupportFragmentManager();
			f.setOnFragmentListener(mOnMainFragmentListener);
			ft.beginTransaction().show(f).commit();
		} else {
			f = Model.creatFragment(className);
			if (f != null) {
				FragmentManager ft = getSupportFragmentManager();
				f.setOnFragmentListener(mOnMainFragmentListener);
				ft.beginTransaction().add(R.id.sub_tab_content, f, className)
						.commit();
			}
		}
		mCurrentTabFragmentTag = className;

	}

	/**
	 * Listener for tab fragments: their back action opens or closes the sliding menu.
	 */
	private OnFragmentListener mOnMainFragmentListener = new OnFragmentListener() {

		@Override
		public void onFragmentCreated(Fragment f) {

		}

		@Override
		public void onFragmentBack(Fragment f) {
			sm.toggle();
		}

	};
	/**
	 * Listener for menu fragments: creation closes the sliding menu so the new page is visible,
	 * and back returns to the tab layer.
	 */
	private OnFragmentListener mOnFragmentListener = new OnFragmentListener() {

		@Override
		public void onFragmentCreated(Fragment f) {
			sm.showContent();

		}

		@Override
		public void onFragmentBack(Fragment f) {
			MainActivity.this.showMain();
		}

	};

	/**
	 * Removes the menu fragment with an exit animation and re-shows the current tab with an enter
	 * animation; with no menu tag set it only resets isMainShow.
	 */
	private void showMain() {
		if (mCurrentFragmentTag != null) {
			FragmentManager ft = getSupportFragmentManager();
			Fragment currentFragment = getSupportFragmentManager()
					.findFragmentByTag(mCurrentFragmentTag);
			if (currentFragment != null) {
				FragmentTransaction begin = ft.beginTransaction();
				begin.setCustomAnimations(0, R.anim.page_back_exit);
				begin.remove(currentFragment).commit();
				mCurrentFragmentTag = null;
			}

			this.showMainTab(true);
		}
		isMainShow = true;

	}

	private void showMainTab(boolean isAnimation) {
		if (mCurrentTabFragmentTag != null) {
			FragmentManager ft = getSupportFragmentManager();
			Fragment tabFragment = ft.findFragmentByTag(mCurrentTabFragmentTag);
			if (tabFragment != null) {
				FragmentTransaction begin = ft.beginTransaction();
				if (isAnimation) {
					begin.setCustomAnimations(R.anim.page_back_enter, 0);
				}
				begin.show(tabFragment).commit();
			}
		}
	}

	private void hideMainTab(String tag) {
		// A null tag, as before any tab is chosen, does nothing.
		if (tag != null) {
			FragmentManager ft = getSupportFragmentManager();
			Fragment tabFragment = ft.findFragmentByTag(tag);
			if (tabFragment != null) {
				ft.beginTransaction().hide(tabFragment).commit();
			}
		}

	}

	@Override
	public void onListSelected(String className) {
		if ("CallAlarm".equals(className)) {
			ContactUtil.toPhone(this, "111");
			return;
		}

		if ("ReadHeart".equals(className)) {
			readHeart();
		} else if ("Exit".equals(className)) {
			exitConfirm();
		} else {
			changeMenuFragment(className);
		}

	}

	/**
	 * Replaces content_frame with a new fragment tagged by its class name, then hides the current
	 * tab; the tab fragment stays added so showMain can show it again.
	 */
	private void changeMenuFragment(String className) {

		AbsFragment f = Model.creatFragment(className);
		f.setOnFragmentListener(mOnFragmentListener);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, f, className).commit();
		mCurrentFragmentTag = className;

		this.hideMainTab(mCurrentTabFragmentTag);

		isMainShow = false;
	}

	private void readHeart() {

	}

	private void exitConfirm() {
		DialogUtil.showDialog(this, "提示", "确定更换账户吗？", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exit();
					}
				}, "取消", null);
	}

	private void exit() {
		RestNetCallHelper.callNet(this, MyNetApiConfig.logOut,
				MyNetRequestConfig.logOut(this), "logOut",
				new SimpleActNetCallBack(this) {
					@SuppressWarnings({ "rawtypes" })
					@Override
					public void onNetEnd(String id, int type,
							NetResponse netResponse) {
						// Only result type 1 clears the stored user ID, closes this screen and
						// opens the login screen; the base callback runs in every case.
						if (type == 1) {
							AccountShare.setUserID(MainActivity.this.getBaseContext(), null);
							MainActivity.this.finish();
							Model.startNextAct(MainActivity.this,
									LoginFragment.class.getName());
						}
						super.onNetEnd(id, type, netResponse);
					}

				});
	}

}
