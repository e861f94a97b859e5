/*
 * Builds its tabs in the constructor: num tab views are inflated at equal width, and a tap on one
 * makes it current and notifies the listener. Both icon arrays are read once into int arrays, and
 * setCurrentTab repaints every tab from them. The first tab starts as current without notice,
 * since no listener can be set yet.
 */
package com.ax.sports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.icare.R;

/**
 * Tab bar of num tabs (layout tab_host each), named by name_array. The current tab shows its icon
 * from icon_array, the others theirs from icon_disable_array.
 */
public class TabHostView extends LinearLayout {

	public interface onTabSelectListener {
		void onTabSelect(int p);
	}

	private TextView[] mTabs;
	private int[] mIcons;
	private int[] mIconsDisable;
	private onTabSelectListener mOnTabSelectListener;

	public TabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabHostView);
		// name_array must hold at least num strings, since every tab reads names[i].
		int num = a.getInt(R.styleable.TabHostView_num, 0);
		String[] names = getResources().getStringArray(a.getResourceId(R.styleable.TabHostView_name_array, 0));
		mIcons = readIds(a.getResourceId(R.styleable.TabHostView_icon_array, 0), num);
		mIconsDisable = readIds(a.getResourceId(R.styleable.TabHostView_icon_disable_array, 0), num);
		a.recycle();

		mTabs = new TextView[num];
		for (int i = 0; i < num; i++) {
			View tab = LayoutInflater.from(context).inflate(R.layout.tab_host, this, false);
			// Width 0 with weight 1 splits the bar evenly; four tabs get a quarter each.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mTabs[i] = (TextView) tab.findViewById(R.id.tab_host_txt);
			mTabs[i].setText(names[i]);
			// Copied to a final local so the anonymous listener can capture it.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(index, true);
				}
			});
		}
		setCurrentTab(0, false);
	}

	/**
	 * Resolves a typed array of drawables into ids; an entry that holds no resource reads as 0,
	 * which setCurrentTab draws as no icon.
	 */
	private int[] readIds(int arrayId, int num) {
		TypedArray icons = getResources().obtainTypedArray(arrayId);
		int[] ids = new int[num];
		for (int i = 0; i < num; i++) {
			ids[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();
		return ids;
	}

	public void setOnTabSelectListener(onTabSelectListener l) {
		mOnTabSelectListener = l;
	}

	/**
	 * Marks the tab at index as current; with notify the listener is told.
	 */
	public void setCurrentTab(int index, boolean notify) {
		// Every tab is redrawn, so an index outside 0 to num-1 leaves all tabs unselected with
		// disabled icons, and with notify the listener still gets that index.
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
			// The icon goes in the top slot, above the text.
			mTabs[i].setCompoundDrawablesWithIntrinsicBounds(0, i == index ? mIcons[i] : mIconsDisable[i], 0, 0);
		}
		if (notify && mOnTabSelectListener != null) {
			mOnTabSelectListener.onTabSelect(index);
		}
	}
}
