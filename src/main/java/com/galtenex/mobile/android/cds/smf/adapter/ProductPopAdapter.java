package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;

import java.util.List;

/**
 * Rows of the product screens' "more" menu (share, registration lottery): PopAdapter's rows, in
 * the list's order, with the row whose text equals markText drawn in red.
 */
public class ProductPopAdapter extends PopAdapter {
	private String markText;

	public ProductPopAdapter(Context context, List<String> list, String markText) {
		super(context, list);
		this.markText = markText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		int color = tv.getText().toString().equals(markText) ? R.color.main_red : R.color.black;
		tv.setTextColor(tv.getResources().getColor(color));
		return tv;
	}
}
