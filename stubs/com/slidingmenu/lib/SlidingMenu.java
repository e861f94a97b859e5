// Stand-in for the SlidingMenu UI library (com.slidingmenu.lib): a small replacement. It holds
// the activity's content above a menu container. The menu is hidden (GONE) until shown; shown,
// it becomes visible and the content slides right, leaving the behind offset of content in view.
// No drag gestures, animation, shadow or fade: those settings are ignored.
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout mMenu;
	private final FrameLayout mContent;
	private boolean mMenuShowing;
	private int mBehindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		mMenu = new FrameLayout(activity);
		mMenu.setVisibility(View.GONE);
		mContent = new FrameLayout(activity);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content views into this view and puts this in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			contentParent.removeViewAt(0);
			mContent.addView(child, lp);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout into the menu container. */
	public void setMenu(int layoutRes) {
		mMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mMenu, true);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		mMenu.setVisibility(View.VISIBLE);
		updateContentOffset();
	}

	public void showContent() {
		mMenuShowing = false;
		mMenu.setVisibility(View.GONE);
		updateContentOffset();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		updateContentOffset();
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * Ignored: the menu always lies at the left edge here, while the library's RIGHT mode puts it
	 * on the right.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateContentOffset();
	}

	private void updateContentOffset() {
		mContent.setTranslationX(mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
	}
}
