/*
 * Shows the text of a scanned contact card, one "KEY: value" line per field, in a full-screen view
 * without a title bar. The card text comes from the intent extras, and fields turns it into lines
 * by splitting on MECARD's ';' or on vCard line breaks.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;

/**
 * Shows a scanned contact card (vCard "KEY;…:value" lines or MECARD "KEY:value;" fields) as
 * one "KEY: value" line per field. The card text is the String extra.
 */
public class VCardActivity extends Base1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_vcard);
		findViewById(R.id.back).setOnClickListener(v -> finish());
		String card = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If there are several String extras, the one reached last in keySet iteration wins. A
			// bundle without a String extra leaves card empty, and the screen then shows an empty
			// text.
			for (String key : bundle.keySet()) {
				if (bundle.get(key) instanceof String) {
					card = bundle.getString(key);
				}
			}
		}
		((TextView) findViewById(R.id.tv_vcard)).setText(fields(card));
	}

	private static String fields(String card) {
		boolean mecard = card.startsWith("MECARD:");
		// 7 is the length of "MECARD:", which is cut off before splitting. For example,
		// "MECARD:N:Doe;TEL:123;;" gives the parts "N:Doe", "TEL:123" and "".
		String[] parts = mecard ? card.substring(7).split(";") : card.split("\r?\n");
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			int colon = part.indexOf(':');
			// Parts with no colon, such as the empty tail "", are skipped. So are parts whose
			// colon is first, which have no key.
			if (colon <= 0) {
				continue;
			}
			// vCard parameters after the key are dropped. For example, "TEL;TYPE=CELL:123" gives
			// the key "TEL".
			String key = part.substring(0, colon).split(";")[0];
			if (key.equals("BEGIN") || key.equals("END") || key.equals("VERSION")) {
				continue;
			}
			sb.append(key).append(": ").append(part.substring(colon + 1).replace(';', ' ').trim()).append('\n');
		}
		return sb.toString().trim();
	}
}
