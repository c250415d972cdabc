package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The web page screen (WebViewShowNewsActivity) under the name about twenty screens start. Each
 * sender names its extras differently, so they are taken by type, in key order: the first
 * String is the url, the next one the title, an int the url type (1: the page wants the
 * language appended).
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
		int urlType = 0;
		for (String key : keys) {
			Object value = bundle.get(key);
			if (value instanceof String) {
				texts.add((String) value);
			} else if (value instanceof Integer) {
				urlType = (Integer) value;
			}
		}
		if (texts.isEmpty()) {
			return;
		}
		String url = texts.get(0);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		if (urlType == 1) {
			url = url + (url.contains("?") ? "&" : "?") + "locale=" + AndroidUtil.getLanguage(this);
		}
		((WebView) findViewById(R.id.webview)).loadUrl(url);
		if (texts.size() > 1) {
			((TextView) findViewById(R.id.tv_head)).setText(texts.get(1));
		}
	}
}
