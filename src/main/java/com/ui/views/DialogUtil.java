/*
 * Dialog helpers on the platform AlertDialog: a builder factory and a two-button dialog that is
 * built from the given texts and listeners and shown at once.
 */
package com.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	public static AlertDialog.Builder creatBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}

	/**
	 * A two-button dialog. A null listener only closes the dialog.
	 */
	public static void showDialog(Context context, String title, String message, String okText,
			DialogInterface.OnClickListener okListener, String cancelText,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder b = creatBuilder(context);
		b.setTitle(title);
		b.setMessage(message);
		b.setPositiveButton(okText, okListener);
		b.setNegativeButton(cancelText, cancelListener);
		// Shown right away; the caller gets no handle with which to dismiss it.
		b.create().show();
	}
}
