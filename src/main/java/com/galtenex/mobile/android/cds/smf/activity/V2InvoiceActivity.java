/*
 * Full-screen invoice viewer. onCreate sets the title and the back button, takes the picture name
 * from the extras, and reads that file from the DownloadPicAsynchTask.DIR folder through
 * FileUtils.readFile. When no bitmap comes back, the loading placeholder is shown instead.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.task.DownloadPicAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import decoder.StringDecoder;

/**
 * Shows the invoice picture of an upkeep record full size, read from the pictures that
 * DownloadPicAsynchTask keeps. The picture's name comes under the opener's key.
 */
public class V2InvoiceActivity extends Base1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_invoice);
		TextView tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.title_invoice);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		// The name is null when the intent has no extras, and readFile receives it as is.
		String img = extras == null ? null : extras.getString(StringDecoder.decode(831));
		ImageView iv_invoice = (ImageView) findViewById(R.id.iv_invoice);
		// Read synchronously on the main thread, so a large file delays the screen's first draw.
		Bitmap invoice = FileUtils.readFile(this, DownloadPicAsynchTask.DIR, img);
		if (invoice != null) {
			iv_invoice.setImageBitmap(invoice);
		} else {
			iv_invoice.setImageResource(R.drawable.pic_loading);
		}
	}
}
