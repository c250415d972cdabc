/*
 * Shows a code handed over by the launching screen on a titleless page with a header and a close
 * button. onCreate reads the code from the intent extras into the code field, then writes it to
 * tv_text2; the close button just finishes the activity.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;

import decoder.StringDecoder;

public class V2GiftAuthorizationActvity extends Base1Activity {
	// 关闭
	public ImageView back;
	/**
	 * Text that is shown when the launching intent carries no extras; onCreate replaces it
	 * otherwise.
	 */
	public String code = StringDecoder.decode(5640);

	// 标题
	public TextView tv_head;

	// 显示 code
	public TextView tv_text2;
	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.v_gift_authorization);

		mContext = this;
		// 加载值
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If extras exist but lack this key, Bundle.getString returns null and the default
			// above is lost.
			code = bundle.getString(StringDecoder.decode(5641));
		}

		// 返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.tv_title_authorization));

		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_text2.setText(code);

	}

}
