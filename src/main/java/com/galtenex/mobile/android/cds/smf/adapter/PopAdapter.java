/*
 * Makes one plain TextView row per string for a drop-down list, reusing recycled rows. Subclasses
 * can restyle the returned view.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a drop-down list (PopWindowUtils.showListPopWindow): one text line per entry.
 */
public class PopAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;

	public PopAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always a TextView made below, so the cast holds.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			// This converts 12dp to pixels and truncates the result. For example, density 2.0
			// gives 24 px and density 1.5 gives 18 px.
			int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
			tv.setGravity(Gravity.CENTER_VERTICAL);
		}
		tv.setText(mData.get(position));
		return tv;
	}
}
