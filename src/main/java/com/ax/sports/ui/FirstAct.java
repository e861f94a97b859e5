/*
 * Splash screen that shows its layout, waits 600 ms, then opens the main activity if a stored user
 * id exists, or otherwise the login fragment, and closes itself.
 */
package com.ax.sports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ax.icare.R;
import com.ax.sports.Fragment.login.LoginFragment;
import com.ax.sports.Model;
import com.ax.sports.storage.AccountShare;

public class FirstAct extends Activity implements Handler.Callback{

	private Handler mHandler = new Handler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_first);
		// The delayed message comes back to handleMessage on this thread's looper; its what value
		// is not checked.
		mHandler.sendEmptyMessageDelayed(0, 600);		
	}

	/**
	 * The empty body ignores Back during the delay so routing always happens.
	 */
	@Override
	public void onBackPressed() {

	}
	@Override
	public boolean handleMessage(Message msg) {

		String userID = AccountShare.getUserID(this);
		if(userID != null){
			Intent intent = new Intent(this, OnlyMainActivity.class);
			startActivity(intent);
		} else{
			Model.startNextAct(this, LoginFragment.class.getName());
		}
		// Finishing keeps this screen out of the back stack of the next one.
		finish();
		return false;
	}

}
