/*
 * Keeps an adapter for an absolute-position layout and registers an observer on it. Each data-set
 * change notice from that adapter then calls change() before the default observer handling runs.
 */
package com.ax.sports.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;

public class CustomGallery extends AbsoluteLayout {
	private static final String TAG = "CustomGallery";	
	private CustomGalleryAdapter mCustomGalleryAdapter;
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setAdapter(CustomGalleryAdapter adapter){
		mCustomGalleryAdapter = adapter;
		// A new observer is registered on every call, so passing the same adapter twice adds two
		// observers.
		mCustomGalleryAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				change();
				super.onChanged();
			}
		});
	}
	
	private void change(){
		
	}
	
	/**
	 * Adapter type this gallery accepts; it declares nothing beyond BaseAdapter.
	 */
	public abstract static class CustomGalleryAdapter extends BaseAdapter {
	}
	
}
