/*
 * Base for the main tab pages, giving empty onSelect/onNoSelect hooks and no touch mask while
 * networking.
 */
package com.ax.sports.Fragment.main;

import com.ui.abs.AbsTitleNetFragment;

/**
 * 各个页面为主页TabHost而设的界面，以支持其切换到该页面的处理逻辑时调用。
 */
public abstract class TabContentFragment extends AbsTitleNetFragment {

    public void onSelect() {

    }

    public void onNoSelect() {

    }

    @Override
    protected boolean isTouchMaskForNetting() {
        return false;
    }

}
