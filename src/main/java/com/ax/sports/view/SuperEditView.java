/*
 * Row view configured from XML attributes: the constructor inflates the chosen layout into itself,
 * binds four child views by id and applies the attributes once. Callers may later change the texts
 * and the group position, or attach click handlers. The Location enum is shared with
 * SuperSwitchView for the bottom separator.
 */
package com.ax.sports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.icare.R;

/**
 * A labelled row: label (label_txt, label_icon), edit text (edit_hint, edit_txt) and a "more" icon
 * (more_icon). Its content is the layout edit_layout (view_super_edit by default); location picks
 * the row's place in its group, which decides the closing bottom line.
 */
public class SuperEditView extends LinearLayout {

	/**
	 * Place of the row in its group, in the order of the location attr's values.
	 */
	public enum Location {
		/**
		 * The order must match the integer values of the location attr, because the constructors
		 * index values() with that integer.
		 */
		SINGLE, TOP, CENTER, BOTTOM;

		/** The bottom line closes the group, so only the last or a single row shows it. */
		int bottomLineVisibility() {
			return this == BOTTOM || this == SINGLE ? VISIBLE : GONE;
		}
	}

	private TextView mLabel;
	private TextView mEdit;
	private ImageView mMore;
	private View mBottomLine;

	public SuperEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperEditView);
		// A custom layout must still contain the ids label, edit, more and bottom_line, which the
		// lookups below need.
		int layout = a.getResourceId(R.styleable.SuperEditView_edit_layout, R.layout.view_super_edit);
		// With attachToRoot true, the layout's views become children of this LinearLayout.
		LayoutInflater.from(context).inflate(layout, this, true);
		mLabel = (TextView) findViewById(R.id.label);
		mEdit = (TextView) findViewById(R.id.edit);
		mMore = (ImageView) findViewById(R.id.more);
		mBottomLine = findViewById(R.id.bottom_line);

		mLabel.setText(a.getString(R.styleable.SuperEditView_label_txt));
		// Without label_icon the id is 0, which leaves the label with no left drawable.
		mLabel.setCompoundDrawablesWithIntrinsicBounds(a.getResourceId(R.styleable.SuperEditView_label_icon, 0), 0, 0, 0);
		mEdit.setHint(a.getString(R.styleable.SuperEditView_edit_hint));
		mEdit.setText(a.getString(R.styleable.SuperEditView_edit_txt));
		int more = a.getResourceId(R.styleable.SuperEditView_more_icon, 0);
		// Without more_icon the image set in the layout stays.
		if (more != 0) {
			mMore.setImageResource(more);
		}
		// An absent attribute gives 0, i.e. SINGLE, so a lone row shows its bottom line; a value
		// outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		setLocation(Location.values()[a.getInt(R.styleable.SuperEditView_location, 0)]);
		// Recycled only after every attribute is read; the TypedArray must not be used afterwards.
		a.recycle();
	}

	public String getEditText() {
		return mEdit.getText().toString();
	}

	public void setEditText(String text) {
		mEdit.setText(text);
	}

	public void setLabelText(String text) {
		mLabel.setText(text);
	}

	public void setLocation(Location location) {
		mBottomLine.setVisibility(location.bottomLineVisibility());
	}

	public void setMoreClick(OnClickListener l) {
		mMore.setOnClickListener(l);
	}

	/**
	 * A row with a line click is chosen, not typed into: a tap on the edit text clicks the line.
	 */
	public void setLineClick(OnClickListener l) {
		setOnClickListener(l);
		// Not focusable, so a tap on the text no longer takes focus for typing and reaches the
		// listener instead.
		mEdit.setFocusable(false);
		mEdit.setOnClickListener(l);
	}
}
