package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The web page screen (WebViewShowNewsActivity) under the name about twenty screens start. Each
 * sender names its extras differently, so they are taken by what they hold: the url is the
 * String with a scheme ("://"; else the first in key order), the title the first other String.
 */
public class WebViewActivity extends WebViewShowNewsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		List<String> keys = new ArrayList<String>(bundle.keySet());
		Collections.sort(keys);
		List<String> texts = new ArrayList<String>();
		for (String key : keys) {
			Object value = bundle.get(key);
			if (value instanceof String) {
				texts.add((String) value);
			}
		}
		if (texts.isEmpty()) {
			return;
		}
		String url = texts.get(0);
		for (String text : texts) {
			if (text.contains("://")) {
				url = text;
				break;
			}
		}
		texts.remove(url);
		((WebView) findViewById(R.id.webview)).loadUrl(url);
		if (!texts.isEmpty()) {
			((TextView) findViewById(R.id.tv_head)).setText(texts.get(0));
		}
	}
}
