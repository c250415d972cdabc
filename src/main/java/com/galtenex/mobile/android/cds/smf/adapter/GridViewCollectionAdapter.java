/*
 * Binds a caller-owned list of string-keyed maps to simone_gridview_collection_item cells, one map
 * per cell, each showing a name, a date string and a picture. The picture URL is the API base from
 * AndroidUtil.apiBuild followed by the cell's path and passed through BitmapUtil.imageFormat;
 * Glide decodes it as a bitmap with a placeholder until loading ends. setList swaps the list
 * without a redraw, and removeItem edits the shared list and redraws.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import decoder.StringDecoder;

import java.util.List;
import java.util.Map;

public class GridViewCollectionAdapter extends BaseAdapter {
	/**
	 * 填充视图
	 */
	private LayoutInflater mInflater;
	/**
	 * 数据
	 */
	private List<Map<String, Object>> mData;
	/**
	 * 上下文
	 */
	public Activity mContext;
	/**
	 * 按钮点击事件对象
	 */
	public ButtonOnClick mButtonOnClick;
	/**
	 * 当前控件
	 */
	public ViewHolder holder;

	public Bitmap bm = null;
	public boolean flag = true;

	/**
	 * 构造函数，加载指定布局模板
	 *
	 * @param context 上下文
	 * @param data    数据列表
	 */
	public GridViewCollectionAdapter(Context context, List<Map<String, Object>> data) {
		if (context instanceof Activity) {
			mContext = (Activity) context;
		}
		// The list is kept by reference, so removals here also change the caller's list.
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swapping does not redraw; notifyDataSetChanged must follow.
	 */
	public void setList(List<Map<String, Object>> data) {
		mData = data;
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
		// Ids equal positions and shift after a removal.
		return position;
	}

	/**
	 * An out-of-range position makes List.remove throw IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		mData.remove(position);
		this.notifyDataSetChanged();
	}

	public void setButtonOnClick(ButtonOnClick buttonOnClick) {
		this.mButtonOnClick = buttonOnClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		// The row's map is read before inflation, so a bad position throws before any view is
		// made.
		final Map data = mData.get(position);

		// Child views are found only on first inflation and kept in the tagged holder for recycled
		// cells.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simone_gridview_collection_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.image = (ImageView) convertView.findViewById(R.id.add_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = (String) data.get(StringDecoder.decode(10399));
		holder.name.setText(name);
		String time = (String) data.get(StringDecoder.decode(10400));
		// The date string is shown as stored, with no formatting.
		holder.tv_date.setText(time);
		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10401)) + (String) data.get(StringDecoder.decode(10402));
		img = BitmapUtil.imageFormat(img);

		// asBitmap makes Glide decode the source to a still bitmap, so an animated image shows as
		// a single frame.
		Glide.with(mContext).load(img)
				.asBitmap()
				.placeholder(R.drawable.placeholder_pic)
				.into(holder.image);

		return convertView;
	}

	public static final class ViewHolder {
		public TextView name;
		public TextView tv_date;
		public ImageView image;
	}


	/**
	 * 按钮点击事件对应的接口
	 */
	public interface ButtonOnClick {
		public void OnButtonOnClick(View v, int position);
	}
}
