// Stand-in for the camera QR scanner activity (com.zbar.lib.CaptureAct). There is no camera:
// the code to scan is typed into a text field, and the button returns it as RESULT_OK in the
// extra "data", as the scanner returns a scanned code. The views are made in code (the field has
// id android.R.id.edit, the button android.R.id.button1).
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureAct extends Activity {
	private EditText mCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫描二维码");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		mCodeEdit = new EditText(this);
		mCodeEdit.setId(android.R.id.edit);
		mCodeEdit.setHint("请输入二维码内容");
		mCodeEdit.setSingleLine(true);
		root.addView(mCodeEdit, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Button ok = new Button(this);
		ok.setId(android.R.id.button1);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("data", mCodeEdit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(ok, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}
}
