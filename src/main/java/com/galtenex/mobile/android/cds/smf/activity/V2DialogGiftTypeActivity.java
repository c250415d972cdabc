/*
 * Asks the user to confirm a gift choice in a yes/no dialog and returns only a result code,
 * RESULT_OK or RESULT_CANCELED, with no data. The title is replaced by tv_is_name only when the
 * accessName passed in the extras equals a fixed string from StringDecoder; otherwise the layout's
 * own title stays.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class V2DialogGiftTypeActivity extends Base1Activity {
	public Context mContext;
	public TextView title_info;
	public Button no_button, ok_button;
	public String accessName = StringDecoder.decode(7235);
	public TextView tv_head;

	public ProgressDialogHelper pdHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_gift_dialog);
		mContext = this;

		pdHelper = ProgressDialogHelper.getInstance();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Replaces the default whenever extras exist, even if this key is absent; accessName
			// then becomes null and the equality check below fails.
			accessName = extras.getString(StringDecoder.decode(7236));
		}

		title_info = (TextView) this.findViewById(R.id.title_info);
		if (StringDecoder.decode(7237).equals(accessName)) {
			title_info.setText(getString(R.string.tv_is_name));
		}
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
				// The caller learns which button was pressed only from the result code.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		  // The back key is treated as a cancel and consumed; other keys fall through to the
		  // superclass.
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
