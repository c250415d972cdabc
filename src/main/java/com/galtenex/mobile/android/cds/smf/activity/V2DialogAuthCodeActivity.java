/*
 * Shows a dialog-style screen that asks for a verification code and hands it back to the caller
 * through the activity result. onCreate reads the saved username from PreferenceHelper, lets
 * intent extras replace the default uaid and queryUuid, then wires up the input field, a clear
 * icon and two buttons. The text watcher keeps the clear icon visible only while the field holds
 * text. Confirm either rejects the entry with a shaking prompt or finishes with RESULT_OK and the
 * code as an extra, while cancel and the back key both finish with RESULT_CANCELED.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class V2DialogAuthCodeActivity extends Base1Activity {
	public Context mContext;
	public EditText pwd;
	public ImageView iv_delete;
	public TextView title_info, title_info1;
	public Button no_button, ok_button;
	/**
	 * These defaults are kept only when the launching intent has no extras; otherwise both fields
	 * take the extra values, and Bundle.getString yields null for a missing key.
	 */
	public String uaid = StringDecoder.decode(9711);
	public String queryUuid = StringDecoder.decode(9712);
	public TextView tv_head;

	public ProgressDialogHelper pdHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_dialog_auth_code);
		mContext = this;

		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// preferenceHelper and username are not declared in this class, so they are inherited from
		// Base1Activity.
		username = preferenceHelper.getSavedData(StringDecoder.decode(9713), StringDecoder.decode(9714));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			uaid = extras.getString(StringDecoder.decode(9715));
			queryUuid = extras.getString(StringDecoder.decode(9716));
		}
		title_info = (TextView) this.findViewById(R.id.title_info);
		title_info1 = (TextView) this.findViewById(R.id.title_info1);
		
		iv_delete = (ImageView) this.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// pwd is assigned further down in onCreate; this listener reads it only when
				// clicked, which happens after onCreate has returned.
				pwd.setText(StringDecoder.decode(2311));
			}
		});

		pwd = (EditText) this.findViewById(R.id.pwd);
		pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the clear done by iv_delete, so emptying the
				// field hides the icon again.
				if (pwd.length() < 1) {
					iv_delete.setVisibility(View.GONE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
			}
		});

		no_button = (Button) this.findViewById(R.id.no_button);
		no_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		ok_button = (Button) this.findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is trimmed, so an entry of only spaces reaches the comparison as an
				// empty string.
				String authCode = pwd.getText().toString().trim();
				// On a match the screen stays open and the prompt shakes; any other value is
				// returned under the extra key from StringDecoder, and the dialog closes.
				if (StringDecoder.decode(1929).equals(authCode)) {
					title_info1.setText(R.string.product_pelase_enter_verify_code);
					title_info1.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
				} else {
					Intent intent = new Intent();
					intent.putExtra(StringDecoder.decode(1930), authCode);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		  // Consumes the back key so the caller gets RESULT_CANCELED instead of the default back
		  // handling; every other key goes to the superclass.
		  case KeyEvent.KEYCODE_BACK: {
			setResult(RESULT_CANCELED);
			finish();
			result = true;
		  }
		  break;
		  default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
