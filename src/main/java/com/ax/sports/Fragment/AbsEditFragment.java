/*
 * Guards an edit screen against leaving with unsaved changes. On back it compares the snapshot in
 * mOrgJson with a request freshly built by creatRequest and asks for confirmation when they
 * differ. It then cancels both pending network tasks before handing back to the listener or
 * finishing the activity.
 */
package com.ax.sports.Fragment;

import android.content.DialogInterface;

import com.ax.icare.R;
import com.fwrestnet.RestSyncTask;
import com.ui.abs.AbsTitleNetFragment;
import com.ui.views.DialogUtil;

public abstract class AbsEditFragment extends AbsTitleNetFragment {
	protected RestSyncTask mRestNetForGet;
	protected RestSyncTask mRestNetForSave;
	protected String mOrgJson;

	abstract protected String creatRequest();

	@Override
	protected boolean onPageBack() {
		if (isNotBack()) {
			DialogUtil.showDialog(this.getActivity(), getString(R.string.tip),
					getString(R.string.edit_interrupt), getString(R.string.confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							pageBack();
						}
					}, getString(R.string.cancel), null);
		} else
			pageBack();

		return true;
	}

	private void pageBack() {
		if (mRestNetForGet != null)
			mRestNetForGet.cancel(true);

		if (mRestNetForSave != null)
			mRestNetForSave.cancel(true);

		if (mOnFragmentListener != null)
			mOnFragmentListener.onFragmentBack(this);
		else
			getActivity().finish();
	}

	/**
	 * Returns true when there is no snapshot or the rebuilt request differs from it. An equal
	 * request, or an exception from creatRequest, gives false, so a failure lets the page close
	 * without asking.
	 */
	protected boolean isNotBack() {
		boolean result = true;

		if (mOrgJson != null) {
			try {
				if (!mOrgJson.equals(creatRequest()))
					return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = false;
		}

		return result;
	}
}
