/*
 * Main screen: a sliding menu lies behind the content, and choosing an item either runs an action
 * (dial, exit) or puts the named fragment in content_frame while MainFragment is hidden.
 * isMainShow and mCurrentFragmentTag record that state, and init restores it after a recreation.
 * Back goes from a menu fragment to main, then closes the menu, then finishes. Logging out clears
 * the stored user and reopens the login fragment in StubActivity.
 */
package com.ax.sports.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.ax.icare.R;
import com.ax.sports.Fragment.MainFragment;
import com.ax.sports.Fragment.login.LoginFragment;
import com.ax.sports.Fragment.menu.MenuFragment;
import com.ax.sports.Model;
import com.ax.sports.MyApp;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.storage.AccountShare;
import com.base.utils.ContactUtil;
import com.fwrestnet.NetResponse;
import com.slidingmenu.lib.SlidingMenu;
import com.ui.abs.AbsFragment;
import com.ui.abs.AbsFragmentAct;
import com.ui.abs.OnFragmentListener;
import com.ui.abs.SimpleActNetCallBack;
import com.ui.views.DialogUtil;

/**
 * Hosts MainFragment in mainFragment and swaps menu-chosen fragments into content_frame.
 * isMainShow is true while MainFragment is visible, and mCurrentFragmentTag is the tag of the last
 * menu fragment.
 */
public class OnlyMainActivity extends AbsFragmentAct implements MenuFragment.OnListSelectedListener {
	/**
	 * Created in initSlidingMenu, which initView calls first; the listeners and onBackPressed
	 * expect it to be set.
	 */
	private SlidingMenu sm;
	/**
	 * True at first because MainFragment is the starting screen; saved under "isMainShow".
	 */
	private boolean isMainShow = true;
	/**
	 * Null until a menu fragment is chosen; it is both that fragment's tag and its back stack
	 * name.
	 */
	private String mCurrentFragmentTag;

	@Override
	protected int getContentView() {
		return R.xml.act_main;
	}

	@Override
	protected void initView() {
		// Runs before MainFragment gets its listener, since that listener toggles sm.
		initSlidingMenu();
		
		FragmentManager ft = this.getSupportFragmentManager();
		// After a recreation the fragment manager has already restored MainFragment; it is kept.
		MainFragment m = (MainFragment) ft.findFragmentByTag(MainFragment.class.getName());
		boolean restored = m != null;
		if (!restored)
			m = new MainFragment();
		// Set on a new and on a restored MainFragment alike, because a listener does not survive
		// recreation.
		m.setOnFragmentListener(new OnFragmentListener() {
			@Override
			public void onFragmentCreated(Fragment f) {

			}

			// Back from MainFragment opens or closes the sliding menu instead of leaving the
			// activity.
			@Override
			public void onFragmentBack(Fragment f) {
				sm.toggle();
			}
		});
		// Tagged with the class name so that showMain and hideMain can find it by tag.
		if (!restored)
			ft.beginTransaction().replace(R.id.mainFragment, m,MainFragment.class.getName())
					.commit();

	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		Log.i("debugtag", "onSaveInstanceState");
		// Both values are read back in init to rebind the listener and restore main visibility
		// after recreation.
		outState.putString("menutag", mCurrentFragmentTag);
		outState.putBoolean("isMainShow", isMainShow);
		super.onSaveInstanceState(outState);
    }
	
	@Override
	protected void init(Bundle savedInstanceState) {
		// Only a recreation has state to restore; on first start the field defaults stand.
		if (savedInstanceState != null) {
			mCurrentFragmentTag = savedInstanceState.getString("menutag");
			if (mCurrentFragmentTag != null) {
				// A restored fragment no longer has its listener, so it is looked up by the saved
				// tag and rebound.
				Fragment currentFragment = getSupportFragmentManager()
						.findFragmentByTag(mCurrentFragmentTag);
				if (currentFragment != null
						&& currentFragment instanceof AbsFragment) {
					AbsFragment f = (AbsFragment) currentFragment;
					f.setOnFragmentListener(mOnFragmentListener);
				}

			}

			// If a menu fragment was showing, hideMain hides MainFragment again and keeps the flag
			// false.
			isMainShow = savedInstanceState.getBoolean("isMainShow");
			if (!isMainShow) {
				hideMain();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back first returns to main, then closes an open menu, and only then finishes.
		if (!isMainShow) {
			this.showMain();
		} else if(sm.isMenuShowing()){
			sm.showContent();
		}else{
			this.finish();
		}
	}

	/**
	 * Builds the menu once per creation: MenuFragment is committed into menu_frame, the container
	 * that the menu layout set below provides.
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
	 * Given to every menu fragment, new in changeFragment or restored in init: when the fragment
	 * is created the menu closes to show it, and Back from it returns to main.
	 */
	private OnFragmentListener mOnFragmentListener = new OnFragmentListener() {

		@Override
		public void onFragmentCreated(Fragment f) {
			sm.showContent();

		}

		@Override
		public void onFragmentBack(Fragment f) {
			OnlyMainActivity.this.showMain();
			
		}

	};

	/**
	 * Hides the menu fragment and shows MainFragment in two separate transactions with the back
	 * animations; the menu fragment is only hidden, so it stays in the manager and on the back
	 * stack.
	 */
	private void showMain() {
		// If no menu fragment has been shown, nothing is hidden and MainFragment is not reshown,
		// but the flag is still set to true.
		if (mCurrentFragmentTag != null) {
			FragmentManager ft = getSupportFragmentManager();
			Fragment f = ft.findFragmentByTag(mCurrentFragmentTag);
			if (f != null) {
				FragmentTransaction be = ft.beginTransaction();
				be.setCustomAnimations(R.anim.page_back_enter,R.anim.page_back_exit);
				be.hide(f).commit();
			}

			ft = getSupportFragmentManager();
			f = ft.findFragmentByTag( MainFragment.class
					.getName());

			if (f != null) {
				FragmentTransaction be = ft.beginTransaction();
				be.setCustomAnimations(R.anim.page_back_enter,R.anim.page_back_exit);
				be.show(f).commit();
			}

		}
		isMainShow = true;

	}

	/**
	 * The flag is cleared even when no MainFragment is found.
	 */
	private void hideMain() {
		FragmentManager ft = getSupportFragmentManager();
		Fragment f = ft.findFragmentByTag( MainFragment.class
				.getName());
		if (f != null) {
			FragmentTransaction be = ft.beginTransaction();
			be.setCustomAnimations(R.anim.page_back_enter,R.anim.page_back_exit);
			be.hide(f).commit();
		}
		isMainShow = false;
	}

	@Override
	public void onListSelected(String className) {
		// Fixed action names are checked before anything is taken as a class name; CallAlarm only
		// opens the dialer and leaves the screen unchanged.
		if ("CallAlarm".equals(className)) {
			ContactUtil.toPhone(this, "111");
			return;
		}

		if ("ReadHeart".equals(className)) {
			readHeart();
		} else if ("Exit".equals(className)) {
			// Logout happens only after the user confirms.
			exitConfirm();
		} else {
			// changeFragment sets this to false again through hideMain.
			isMainShow = false;
			changeFragment(className);
		}

	}

	private void changeFragment(String className) {

		// className must name an AbsFragment with a no-argument constructor, otherwise
		// creatFragment returns null.
		AbsFragment f = Model.creatFragment(className);
		f.setOnFragmentListener(mOnFragmentListener);

		// The back stack name and the tag are both the class name, which showMain and the saved
		// state rely on.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, f,className).addToBackStack(className).commit();
		// A new choice overwrites the previous tag; showMain and onSaveInstanceState use it.
		mCurrentFragmentTag = className;

		hideMain();
	}

	private void readHeart() {

	}

	private void exitConfirm() {
		// Cancel gets a null listener, so it only closes the dialog.
		DialogUtil.showDialog(this, "提示", "确定更换账户吗？", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exit();
					}
				}, "取消", null);
	}

	private void exit() {
		// The callback runs on the main thread once the logout call ends.
		RestNetCallHelper.callNet(this, MyNetApiConfig.logOut,
				MyNetRequestConfig.logOut(this), "logOut",
				new SimpleActNetCallBack(this) {
					@SuppressWarnings({ "rawtypes" })
					@Override
					public void onNetEnd(String id, int type,
							NetResponse netResponse) {

						// Clears the stored user ID and opens login whatever the response type,
						// finishing this activity first.
						AccountShare.setUserID(OnlyMainActivity.this.getBaseContext(), null);
						((MyApp) OnlyMainActivity.this.getApplication()).stopPush();
						// finish comes before startNextAct; since this is an Activity context, the
						// login screen starts in the current task.
						OnlyMainActivity.this.finish();
						Model.startNextAct(OnlyMainActivity.this,
								LoginFragment.class.getName());
					}

				});
	}

}
