/*
 * Asks the user for a password. OK returns the trimmed text to the caller under a StringDecoder
 * extra key with RESULT_OK, while cancel finishes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class V2PasswordDialogActivity extends Base1Activity {
	public Context mContext;
	public ProgressDialogHelper pdHelper;
	public EditText pwd;
	public Button no_button;
	public Button ok_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_password_dialog);

		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		pwd = (EditText) findViewById(R.id.pwd);

		no_button = (Button) findViewById(R.id.no_button);
		no_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2PasswordDialogActivity.this.finish();
			}
		});

		ok_button = (Button) findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that equals the StringDecoder string is rejected with the tv_input_pwd
				// toast and the screen stays open, while any other input is returned.
				if (StringDecoder.decode(7652).equals(pwd.getText().toString().trim())) {
					AndroidUtil.showToastMessage(mContext,R.string.tv_input_pwd);
				}else{
					Intent i = new Intent();
	        		// The text is trimmed again here, so leading or trailing spaces never reach
	        		// the caller.
	        		i.putExtra(StringDecoder.decode(7653), pwd.getText().toString().trim());
	        		V2PasswordDialogActivity.this.setResult(RESULT_OK, i);
					V2PasswordDialogActivity.this.finish();
				}
				
			}
		});

	}

}
