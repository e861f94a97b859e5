/*
 * Edits a list of up to five alarm phone numbers, one SuperEditView row per number. Each init and
 * each onShow fetch the numbers from the server, rebuild the rows from the reply and store their
 * JSON text in mOrgJson as the saved baseline. Rows are added, edited and deleted through dialogs,
 * and only locally. The save button sends the current rows as a JSON array, and a successful save
 * makes that array the new baseline.
 */
package com.ax.sports.Fragment.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ax.icare.R;
import com.ax.sports.Fragment.AbsEditFragment;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetWarningCalls;
import com.ax.sports.view.SuperEditView;
import com.ax.sports.view.SuperEditView.Location;
import com.base.utils.ToastManager;
import com.fwrestnet.NetResponse;
import com.ui.views.DialogUtil;

import org.json.JSONArray;

public class AlarmSetFragment extends AbsEditFragment {

	/**
	 * Row limit checked in addItem(): a sixth row is refused because 5 children is more than MAX -
	 * 1.
	 */
	private static final int MAX = 5;
	
	/**
	 * Holds only rows from addItem(String); creatRequest casts every child to SuperEditView.
	 */
	private ViewGroup list;
	
	@Override
	protected int getTitleView() {
		return R.layout.titlebar_back_next_progress;
	}

	@Override
	protected int getBodyView() {
		return R.layout.alarmset_fragment;
	}

	@Override
	protected void initView(View v) {
		View add = v.findViewById(R.id.add);
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addItem();
			}
		});
		list = (ViewGroup)v.findViewById(R.id.list);
	}
	
	@Override
	public void onShow() {
		getNetData();
		super.onShow();
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		// Cleared so no earlier baseline remains before the fetch reply sets it again.
		mOrgJson = null;
		getNetData();
		super.init(savedInstanceState);
	}
	
	private void getNetData() {
		mRestNetForGet = RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.getWarningCalls, MyNetRequestConfig.common(getActivity()), 
				"getWarningCalls", this, false, true);
	}
	
	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		if("getWarningCalls".equals(id)){
			if(type == 1){
				// Old rows are removed first, so a refetch from onShow does not append the same
				// numbers twice.
				list.removeAllViews();
				GetWarningCalls g = (GetWarningCalls) netResponse.body;
				// A null phone list leaves the page empty, and the baseline becomes "[]".
				if(g.phone != null){
					for (int i = 0; i < g.phone.size(); i++) {
						addItem(g.phone.get(i));
					}
				}
				// The baseline is built from the rows just added, so it equals what creatRequest
				// returns while nothing is changed.
				mOrgJson = creatRequest();
			}else{
				// Any fetch result other than type 1 leaves the page.
				if(mOnFragmentListener != null){
					mOnFragmentListener.onFragmentBack(this);
				}else{
					getActivity().finish();
				}
			}
		}else if("updateWarningCalls".equals(id)){
			if(type == 1){
				// A failed save leaves the old baseline and shows no success toast.
				mOrgJson = creatRequest();
				ToastManager.getInstance(getActivity()).showText(R.string.net_updateWarningCalls_success);
			}
		}
		super.onNetEnd(id, type, netResponse);
	}
	
	private void addItem() {
		// With 5 rows, 5 > 4 shows the max tip and no dialog opens; with 4 rows the add dialog
		// opens.
		if(list.getChildCount() > MAX -1){
			ToastManager.getInstance(getActivity()).showText(R.string.txt_alarm_max);
			return;
		}
		AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		b.setTitle(R.string.txt_alarm_add_phone_title);
		final EditText edit = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_alarm_phone, null);
		b.setView(edit);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String phone = edit.getText().toString().trim();
				// Input is trimmed, so a blank or spaces-only entry adds no row.
				if(phone.length()==0){
					ToastManager.getInstance(getActivity()).showText(R.string.txt_alarm_add_empty_tip);
					return;
				}
				addItem(phone);
			}
		});
		b.create().show();
	}
	
	private void editItem(final SuperEditView s,String text) {
		AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		b.setTitle(R.string.txt_alarm_edit_phone_title);
		final EditText edit = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.edittext, null);
		b.setView(edit);
		edit.setText(text);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String phone = edit.getText().toString().trim();
				if(phone.length()==0){
					ToastManager.getInstance(getActivity()).showText(R.string.txt_alarm_add_empty_tip);
					return;
				}
				// Only the shown text changes; the row's tag still holds the number it was created
				// with.
				s.setEditText(phone);
			}
		});
		b.create().show();
	}
	
	protected void addItem(final String phone) {
		final SuperEditView s = (SuperEditView) LayoutInflater.from(getActivity()).inflate(R.layout.alarmset_item, null);
		// The tag keeps the number as first added; editing changes only the shown text.
		s.setTag(phone);
		s.setEditText(phone);
		// The label number comes from the row count at insert time, e.g. the third row gets the
		// label plus "3"; deleting a row does not renumber the others.
		s.setLabelText(getString(R.string.txt_alarm_label)+(list.getChildCount()+1));
		s.setLocation(Location.TOP);
		s.setMoreClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteWarn(s);
			}
		});
		View bianji = s.findViewById(R.id.bianji);
		bianji.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// prefill with the number currently shown, which may have been edited
				editItem(s,s.getEditText());
			}
		});
		list.addView(s);
	}
	
	private void deleteWarn(final SuperEditView s) {
		DialogUtil.showDialog(getActivity(), getString(R.string.tip),getString(R.string.delete_interrupt), getString(R.string.confirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The removal is only local until the list is saved.
				list.removeView(s);
			}
		}, getString(R.string.cancel), null);
	}
	
	@Override
	protected int getTitleBarType() {
		return 7;
	}
	
	@Override
	protected void initTitle() {
		setTitleText(getString(R.string.label_alarm));
		setTitleBtn(getString(R.string.save));
	}

	@Override
	protected boolean onPageNext() {
		// The body is every row's current text in display order, e.g. ["123","456"].
		String s = creatRequest();
		mRestNetForSave = RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.updateWarningCalls, MyNetRequestConfig.updateWarningCalls(getActivity(), s), 
				"updateWarningCalls", this, false, true);
		// Called right after the request starts, not when its reply arrives in onNetEnd.
		pageNextComplete();
		return false;
	}
	
	@Override
	protected String creatRequest() {
		// Rows are read in child order, so the sent array follows the on-screen order.
		JSONArray js = new JSONArray();
		int count = list.getChildCount();
		for (int i = 0; i < count; i++) {
			SuperEditView s = (SuperEditView) list.getChildAt(i);
			js.put(s.getEditText());
		}
		return js.toString();
	}
	
	
	
}
