/*
 * Builds a side menu list from parallel string-array resources and routes taps on its rows. Which
 * rows are enabled depends on the account's binding value, read on attach and again on each
 * ACTION_BINDING_CHANGE broadcast. A changed value re-sets the adapter so the rows are redrawn
 * from the other enable column. Taps are dispatched on each item's class name: dialing and a
 * heart-rate request with a row spinner run in place, "Exit" goes to the host activity through
 * OnListSelectedListener, and the rest open a screen through Model.
 */
package com.ax.sports.Fragment.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Model;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.storage.AccountShare;
import com.base.utils.ContactUtil;
import com.base.utils.ToastManager;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;

public class MenuFragment extends ListFragment{
	
	/**
	 * Broadcast action that makes the menu re-read the binding value.
	 */
	public static final String ACTION_BINDING_CHANGE = "com.ax.icare.ACTION_BINDING_CHANGE";
	
	/**
	 * The host activity, set by a cast in onAttach; header and Exit taps are forwarded to it.
	 */
	public OnListSelectedListener mOnSelectedListener;
	
	/**
	 * Binding value last seen; 1 selects each item's isBindEnable flag, any other value
	 * isNotBindEnable.
	 */
	private int mBinding;
	
	/**
	 * Redraws only when the stored binding differs from mBinding, so a broadcast with an unchanged
	 * value does nothing.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int b = AccountShare.getBinding(getActivity());
			if(b != mBinding){
				mBinding = b;
				setListAdapter(adapter);
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		// The cast comes first in the same try. If the activity does not implement the listener,
		// the exception skips the binding read and receiver registration, and the error is only
		// printed.
		try{
			mOnSelectedListener = (OnListSelectedListener) activity;
			mBinding = AccountShare.getBinding(getActivity());
			//注册binding的改变
			IntentFilter filter = new IntentFilter(ACTION_BINDING_CHANGE);
			getActivity().registerReceiver(receiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		// Unregister errors, such as for a receiver that was never registered, are printed and
		// ignored.
		try{
			getActivity().unregisterReceiver(receiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDetach();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, null);
	}

	private SampleAdapter adapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView list = getListView();
		
		// The header shows the account name and sends a tap to the host as "Exit"; it carries no
		// SampleItem tag.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.menu_head, null);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != mOnSelectedListener){
					mOnSelectedListener.onListSelected("Exit");
				}
			}
		});
		TextView rowTitle = (TextView) v.findViewById(R.id.row_title);
		rowTitle.setText(AccountShare.getAccount(getActivity()));
		list.addHeaderView(v);
		
		adapter = new SampleAdapter(getActivity());
		String[] names=getResources().getStringArray(R.array.menu_item_string);
		String[] icons=getResources().getStringArray(R.array.menu_item_icon);
		String[] iconsdisable=getResources().getStringArray(R.array.menu_item_disable_icon);
		String[] classnames=getResources().getStringArray(R.array.menu_item_click);
		String[] isNext=getResources().getStringArray(R.array.menu_item_is_next);
		String[] isBindEnable=getResources().getStringArray(R.array.menu_item_deviced_bind_enable);
		String[] isNotBindEnable=getResources().getStringArray(R.array.menu_item_deviced_not_bind_enable);
		
		// Each array supplies one column per item, and the loop stops at the shortest array, so
		// extra entries in longer arrays are dropped. Icon names are looked up as drawables in
		// this package by name.
		for (int i = 0; i < names.length 
						&& i < icons.length 
						&& i < classnames.length
						&& i < iconsdisable.length
						&& i < isNext.length
						&& i < isBindEnable.length
						&& i < isNotBindEnable.length; i++) {
			adapter.add(new SampleItem(names[i], 
					getResources().getIdentifier(icons[i], "drawable", getActivity().getPackageName()), 
					classnames[i],isNext[i],
					getResources().getIdentifier(iconsdisable[i], "drawable", getActivity().getPackageName()),
					isBindEnable[i],isNotBindEnable[i]));
		}
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The item comes from the row's tag set in getView rather than from position, which the
		// header view shifts by one.
		Object o = v.getTag();
		if(null != o){
			if(o instanceof SampleItem){
				SampleItem s = (SampleItem) o;
				// Any class name other than these three and AboutFragment needs the network;
				// without it a toast is shown and nothing opens.
				if("CallAlarm".equals(s.className)){
					//拨打
					ContactUtil.toPhone(getActivity(), AccountShare.getPhone(getActivity()));
				} else if ("ReadHeart".equals(s.className)) {
					//读取心率
					readHeart(s);
				}else if("Exit".equals(s.className)){
					if(null != mOnSelectedListener){
						mOnSelectedListener.onListSelected(s.className);
					}
				}else if(!AboutFragment.class.getName().equals(s.className)
							&& !RestNetCallHelper.isNetWorkOpen(getActivity())){
					ToastManager.getInstance(getActivity()).showText(R.string.fm_net_call_no_network);
				}else {
					//显示下一个界面
					Model.startNextAct(getActivity(), s.className);
				}
			}
		}
		super.onListItemClick(l, v, position, id);
	}
	
	private void readHeart(SampleItem s) {
		//联网
		if(!s.isProgress){
			RestNetCallHelper.callNet(getActivity(), 
									 MyNetApiConfig.readHeartRate, 
									 MyNetRequestConfig.readHeart(getActivity()), 
									 "readHeart", 
									 creatNewCallBack(s), false, true);
		}
	}

	/**
	 * Each request gets its own callback bound to the tapped item, so that item's flag and spinner
	 * are the ones updated.
	 */
	NetCallBack creatNewCallBack(final SampleItem s){
		return new NetCallBack() {
			
			@Override
			public void onNetStart(String id) {
				if("readHeart".equals(id)){
					s.isProgress	= true;
					s.progress.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onNetNoStart(String id) {
			}
			
			@Override
			public void onNetEnd(String id, int type, NetResponse netResponse) {
				if("readHeart".equals(id)){
					s.isProgress = false;
					// s.progress is the spinner view getView last gave this item.
					s.progress.setVisibility(View.INVISIBLE);
				}
				// Type 1 shows the success text; any other type shows the response's statusDesc.
				if(1 == type){
					ToastManager.getInstance(getActivity()).showText(R.string.net_api_readheart_success);
				}else{
					ToastManager.getInstance(getActivity()).showText(netResponse.statusDesc);
				}
			}
		};
		
	}
	
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			ImageView more = (ImageView) convertView.findViewById(R.id.row_next);
			
			
			View progress = convertView.findViewById(R.id.menu_row_progress);
			
			SampleItem s = getItem(position);
			// Ties the item to the spinner of the row now showing it, which the request callback
			// toggles.
			s.progress = progress;
			String isEnable;
			// mBinding picks the enable column. "1" means enabled, and any other value shows the
			// disabled icon, disabled text colour and grey arrow.
			if(mBinding == 1)
				isEnable = s.isBindEnable;
			else
				isEnable = s.isNotBindEnable;
			
			Log.i("dana", "position : "+position+",mBinding:"+mBinding);
			
			if("1".equals(isEnable)){
				icon.setImageResource(s.iconRes);
				title.setTextColor(getResources().getColor(R.color.menu_text_enable_color));
				more.setImageResource(R.drawable.ce_arrow_blue);
			}else{
				icon.setImageResource(s.iconDisableRes);
				title.setTextColor(getResources().getColor(R.color.menu_text_disable_color));
				more.setImageResource(R.drawable.ce_arrow_grey);
			}
			title.setText(s.tag);
			
			// Rows with isNext "1" show the arrow; the others hide it and show the spinner only
			// while a request is running.
			if("1".equals(s.isNext)){
				more.setVisibility(View.VISIBLE);
			}else{
				more.setVisibility(View.INVISIBLE);
				if(s.isProgress){
					progress.setVisibility(View.VISIBLE);
				}else{
					progress.setVisibility(View.INVISIBLE);
				}
			}
			
			// The tag lets onListItemClick find the item.
			convertView.setTag(s);
			
			return convertView;
		}
		
		@Override
		public boolean isEnabled(int position) {
			String isEnable;
			SampleItem s = getItem(position);
			if(mBinding == 1)
				isEnable = s.isBindEnable;
			else
				isEnable = s.isNotBindEnable;
			
			Log.i("dana", "isEnabled : "+position+",isEnable:"+isEnable);
			
			// Rows reported as disabled here use the same column choice as getView and get no item
			// clicks from the list.
			return "1".equals(isEnable);
		}
	}

	/**
	 * One menu row: label, enabled and disabled icon ids, the class name that decides the tap
	 * action, and string flags where "1" means yes.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes,iconDisableRes;
		public String className;
		public String isNext;
		public View progress;
		public boolean isProgress;
		
		public String isBindEnable;
		public String isNotBindEnable;
		
		public SampleItem(
				String tag, 
				int iconRes, 
				String className,
				String isNext,
				int iconDisableRes,
				String isBindEnable,
				String isNotBindEnable
				) {
			this.tag = tag;
			this.iconRes = iconRes;
			this.className = className;
			this.isNext = isNext;
			this.iconDisableRes = iconDisableRes;
			this.isBindEnable = isBindEnable;
			this.isNotBindEnable = isNotBindEnable;
		}
	}

	/**
	 * Implemented by the host activity; it receives "Exit" from the header and the Exit row.
	 */
	public interface OnListSelectedListener {
		public void onListSelected(String className);
	}
}
