/*
 * Main screen with the same sliding side menu, but its three tabs are plain views in one layout,
 * toggled between visible and invisible rather than swapped as fragments. The selected index is
 * kept in mCurrentTab, saved as a string, and used in init to select the tab again. Menu picks
 * other than the call, heart and exit entries open a new screen through Model.startNextAct; Exit
 * asks for confirmation and then logs out.
 */
package com.ax.sports.ui.old;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.ui.abs.AbsFragmentAct;
import com.ui.abs.SimpleActNetCallBack;
import com.ui.views.DialogUtil;

public class TabMainAct extends AbsFragmentAct implements MenuFragment.OnListSelectedListener {

	private TabHostView mTabHostView;
	private SlidingMenu sm;
	private View[] tab;
	/** The selected tab, kept in the saved state as "tabtag". */
	private int mCurrentTab;
	
	@Override
	protected int getContentView() {
		return R.layout.tab_main;
	}

	@Override
	protected void initView() {
		initSlidingMenu();
		mTabHostView = (TabHostView) this.findViewById(R.id.tabHostView);
		mTabHostView.setOnTabSelectListener(new TabHostView.onTabSelectListener() {
			@Override
			public void onTabSelect(int p) {
				// Only the view at index p becomes visible; the others turn INVISIBLE and keep
				// their layout space. A p outside 0..2 leaves every view invisible.
				mCurrentTab = p;
				for(int i=0;i<tab.length;i++){
					if(p==i){
						tab[i].setVisibility(View.VISIBLE);
					}else{
						tab[i].setVisibility(View.INVISIBLE);				
					}
				}
			}
		});
		
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title back button opens or closes the side menu instead of leaving the
				// screen.
				sm.toggle();	
			}
		});
		
		tab=new View[3];
		tab[0]=this.findViewById(R.id.tab1);
		tab[1]=this.findViewById(R.id.tab2);
		tab[2]=this.findViewById(R.id.tab3);

	}
	
	
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		// Stored as a string, so tab 2 becomes "2"; init parses it back with Integer.parseInt.
		outState.putString("tabtag", "" + mCurrentTab);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		Log.i("debugtag", "init:" + (savedInstanceState == null));
		if (savedInstanceState != null) {
			// Uses mTabHostView from initView; a missing key falls back to "0", the first tab.
			mTabHostView.setCurrentTab(Integer.parseInt(savedInstanceState.getString("tabtag", "0")), true);
		} else {
			try {
				mTabHostView.setCurrentTab(0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open sliding menu before the default behaviour.
		if (sm.isMenuShowing()) {
			sm.showContent();
		} else {
			super.onBackPressed();
		}
	}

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
			// Any other entry is taken as a class name and opened as a new screen.
			Model.startNextAct(this, className);
		}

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
						// Only result type 1 clears the stored user ID and switches to the login
						// screen; the base callback always runs.
						if (type == 1) {
							AccountShare.setUserID(TabMainAct.this.getBaseContext(), null);
							TabMainAct.this.finish();
							Model.startNextAct(TabMainAct.this,
									LoginFragment.class.getName());
						}
						super.onNetEnd(id, type, netResponse);
					}

				});
	}

}
