/*
 * Switch row built from a fixed layout; its on/off state lives only in the CheckBox, which
 * isSwitch and setSwitch read and write.
 */
package com.ax.sports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.view.SuperEditView.Location;

/**
 * A labelled row with a switch: label (label_txt), an optional second line (sub_label_txt) and the
 * switch (is_switch). location works as in SuperEditView.
 */
public class SuperSwitchView extends LinearLayout {

	private CheckBox mCheckBox;

	public SuperSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_super_switch, this, true);
		mCheckBox = (CheckBox) findViewById(R.id.checkBox);
		TextView label = (TextView) findViewById(R.id.label);
		TextView subLabel = (TextView) findViewById(R.id.sub_label);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperSwitchView);
		label.setText(a.getString(R.styleable.SuperSwitchView_label_txt));
		String sub = a.getString(R.styleable.SuperSwitchView_sub_label_txt);
		subLabel.setText(sub);
		// An absent or empty sub_label_txt removes the second line, leaving a one-line row.
		subLabel.setVisibility(TextUtils.isEmpty(sub) ? GONE : VISIBLE);
		mCheckBox.setChecked(a.getBoolean(R.styleable.SuperSwitchView_is_switch, false));
		// Same mapping as SuperEditView: an absent location gives SINGLE and a visible bottom
		// line.
		findViewById(R.id.bottom_line).setVisibility(
				Location.values()[a.getInt(R.styleable.SuperSwitchView_location, 0)].bottomLineVisibility());
		a.recycle();
	}

	public boolean isSwitch() {
		return mCheckBox.isChecked();
	}

	public void setSwitch(boolean b) {
		mCheckBox.setChecked(b);
	}

	public void setLineClick(OnClickListener l) {
		// Only the row itself gets the listener; the CheckBox is not wired to it here.
		setOnClickListener(l);
	}
}
