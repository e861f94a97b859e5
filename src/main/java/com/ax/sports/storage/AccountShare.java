/*
 * Keeps the logged-in account's user id, account name, binding flag and phone number in the
 * "account" preferences file. Every accessor opens that file with MODE_MULTI_PROCESS, so a read
 * picks up values another process has committed. Each setter commits synchronously before it
 * returns.
 */
package com.ax.sports.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountShare {
	private static final String FILE_NAME = "account";

	public static void setUserID(Context c, String userID) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor e = p.edit();
		e.putString(Keys.USER_ID, userID);
		e.commit();
	}

	public static String getUserID(Context c) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		// Returns null until setUserID has stored a value, and again after clear.
		return p.getString(Keys.USER_ID, null);
	}

	/**
	 * Removes all four keys at once, so afterwards the string getters return null and getBinding
	 * returns 0.
	 */
	public static void clear(Context c) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor e = p.edit();
		e.clear();
		e.commit();
	}
	
	public static void setAccount(Context c, String account) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor e = p.edit();
		e.putString(Keys.ACCOUNT, account);
		e.commit();
	}

	public static String getAccount(Context c) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		return p.getString(Keys.ACCOUNT, null);
	}
	
	public static void setBinding(Context c, int binding) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor e = p.edit();
		e.putInt(Keys.BINDING, binding);
		e.commit();
	}

	public static int getBinding(Context c) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		// 0 is returned when no binding has been stored.
		return p.getInt(Keys.BINDING, 0);
	}
	
	public static void setPhone(Context c, String alarmPhone) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor e = p.edit();
		e.putString(Keys.PHONE, alarmPhone);
		e.commit();
	}
	
	public static String getPhone(Context c) {
		SharedPreferences p = c.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		return p.getString(Keys.PHONE, null);
	}

	/**
	 * Key names inside the preferences file; renaming one orphans values already saved under the
	 * old name.
	 */
	private class Keys {
		private static final String USER_ID = "user_id";
		private static final String ACCOUNT = "account";
		private static final String BINDING = "binding";
		private static final String PHONE = "phone";
	}
}
