/*
 * Puts a title bar on top of AbsFragment: before the base setup runs, it finds the bar's views,
 * shows each part by the bits of getTitleBarType(), and wires the back and next clicks. A next
 * click hides the button, shows the progress view and sets mNextBusy, which blocks further clicks
 * until pageNextComplete() clears it. The Back key and title_back both end in onPageBack().
 */
package com.ui.abs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevan.framework.R;

/**
 * AbsFragment with a title bar inside its content view (title_bar holding title_back, title_text,
 * title_btn and its busy indicator title_progress). getTitleBarType() says which parts show:
 * TITLE_BACK | TITLE_TEXT | TITLE_NEXT, so 3 is back and title, 7 adds the next button.
 * <p>
 * title_back and the Back key go through onPageBack(), title_btn through onPageNext(); each
 * returns whether it handled the action. A next click makes the button busy until
 * pageNextComplete(), or at once when onPageNext() returns false.
 */
public abstract class AbsTitleFragment extends AbsFragment {

	/**
	 * Bit flags combined in getTitleBarType(); for example 5 shows back and next but hides the
	 * title text.
	 */
	private static final int TITLE_BACK = 1;
	private static final int TITLE_TEXT = 2;
	private static final int TITLE_NEXT = 4;

	private View mTitleBack;
	private TextView mTitleText;
	private View mTitleBtn;
	private View mTitleProgress;
	/**
	 * True from a next click until pageNextComplete(); reset in each initTitleBar so a rebuilt
	 * view starts idle.
	 */
	private boolean mNextBusy;

	protected abstract int getTitleBarType();

	/**
	 * title_back or Back. true: handled; false: the activity's Back handling runs.
	 */
	protected abstract boolean onPageBack();

	/**
	 * title_btn. When it returns true the button stays busy until pageNextComplete() is called.
	 */
	protected abstract boolean onPageNext();

	/**
	 * Sets the title texts, after the title bar is found and before initView.
	 */
	protected abstract void initTitle();

	protected void setTitleText(String text) {
		if (mTitleText != null) {
			mTitleText.setText(text);
		}
	}

	/**
	 * The text of the next button.
	 */
	protected void setTitleBtn(String text) {
		if (mTitleBtn instanceof TextView) {
			((TextView) mTitleBtn).setText(text);
		}
	}

	/**
	 * Ends the busy state that a click on the next button started.
	 */
	protected void pageNextComplete() {
		mNextBusy = false;
		if (mTitleProgress != null) {
			mTitleProgress.setVisibility(View.GONE);
		}
		// Brings the button back only when the type includes TITLE_NEXT, so a bar without it keeps
		// the button hidden.
		if (mTitleBtn != null && (getTitleBarType() & TITLE_NEXT) != 0) {
			mTitleBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onBackPressed() {
		return onPageBack();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs before super so the title views are found and initTitle has set the texts before
		// the base class calls initView and init.
		initTitleBar(getView());
		initTitle();
		super.onActivityCreated(savedInstanceState);
	}

	private void initTitleBar(View v) {
		int type = getTitleBarType();
		mNextBusy = false;
		mTitleBack = v.findViewById(R.id.title_back);
		mTitleText = (TextView) v.findViewById(R.id.title_text);
		mTitleBtn = v.findViewById(R.id.title_btn);
		mTitleProgress = v.findViewById(R.id.title_progress);

		if (mTitleBack != null) {
			// INVISIBLE rather than GONE keeps each part's space, so the bar's layout does not
			// shift with the type.
			mTitleBack.setVisibility((type & TITLE_BACK) != 0 ? View.VISIBLE : View.INVISIBLE);
			mTitleBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When onPageBack() declines, the activity's onBackPressed runs; skipped once
					// the fragment is detached and getActivity() is null.
					if (!onPageBack() && getActivity() != null) {
						getActivity().onBackPressed();
					}
				}
			});
		}
		if (mTitleText != null) {
			mTitleText.setVisibility((type & TITLE_TEXT) != 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (mTitleProgress != null) {
			mTitleProgress.setVisibility(View.GONE);
		}
		if (mTitleBtn != null) {
			mTitleBtn.setVisibility((type & TITLE_NEXT) != 0 ? View.VISIBLE : View.INVISIBLE);
			mTitleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Ignores repeat taps while an earlier next action is still running.
					if (mNextBusy) {
						return;
					}
					// Busy first: onPageNext may end it at once with pageNextComplete().
					mNextBusy = true;
					mTitleBtn.setVisibility(View.INVISIBLE);
					if (mTitleProgress != null) {
						mTitleProgress.setVisibility(View.VISIBLE);
					}
					if (!onPageNext()) {
						// Not handled: nothing runs that would end the busy state.
						pageNextComplete();
					}
				}
			});
		}
	}
}
