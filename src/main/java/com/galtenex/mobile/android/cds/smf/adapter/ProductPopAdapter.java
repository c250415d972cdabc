package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;

import java.util.List;

/**
 * Rows of the product screens' "more" menu (share, registration lottery). One row per entry of
 * the list, in its order, so a row's position is the entry's index. A row whose text equals
 * markText is drawn in red.
 */
public class ProductPopAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mData;
	private String markText;

	public ProductPopAdapter(Context context, List<String> list, String markText) {
		this.mContext = context;
		this.mData = list;
		this.markText = markText;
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
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER_VERTICAL);
		}
		String text = mData.get(position);
		tv.setText(text);
		if (text != null && text.equals(markText)) {
			tv.setTextColor(mContext.getResources().getColor(R.color.main_red));
		} else {
			tv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return tv;
	}
}
