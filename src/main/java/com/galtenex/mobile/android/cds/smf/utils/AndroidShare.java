package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Activity;
import android.content.Intent;

import com.galtenex.mobile.android.cds.simone.R;

/**
 * Shares a product page: title, description and link go to the system share sheet. WeChat is
 * not offered, its app counts as not installed. The picture address is not sent, a picture can
 * only be shared as a file.
 */
public class AndroidShare {

	private Activity activity;
	private String title;
	private String desc;
	private String url;

	public AndroidShare(Activity activity, String title, String img, String desc, String url) {
		this.activity = activity;
		this.title = title;
		this.desc = desc;
		this.url = url;
	}

	public void show() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.product_share)));
	}
}
