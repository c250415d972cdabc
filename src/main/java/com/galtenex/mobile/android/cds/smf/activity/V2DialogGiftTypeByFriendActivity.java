/*
 * Asks the user to confirm a gift to a named friend and reports the answer to the caller as
 * RESULT_OK or RESULT_CANCELED, with no extra data. The accessName from the intent extras is
 * inserted into the tv_is_name format string to build the title.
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

public class V2DialogGiftTypeByFriendActivity extends Base1Activity {
	public Context mContext;
	public TextView title_info;
	public Button no_button, ok_button;
	public String accessName = StringDecoder.decode(9744);
	public TextView tv_head;
	
	public ProgressDialogHelper pdHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_gift_dialog_by_friend);
		mContext = this;

		pdHelper = ProgressDialogHelper.getInstance();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When extras exist this always overwrites the default, even with null if the key is
			// absent.
			accessName = extras.getString(StringDecoder.decode(9745));
		}
		// The name is formatted in once here, so the title does not follow later changes to
		// accessName.
		String tvStr = getResources().getString(R.string.tv_is_name);
        String tv = String.format(tvStr, accessName);

		title_info = (TextView) this.findViewById(R.id.title_info);
		title_info.setText(tv);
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
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		  // The back key counts as a cancel and is consumed; other keys fall through to the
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
