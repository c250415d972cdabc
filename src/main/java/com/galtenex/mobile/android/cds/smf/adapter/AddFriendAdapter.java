/*
 * Binds a list of string-keyed maps to rows of the v_add_friend_item layout, one map per row, for
 * a list or grid view. The caller owns the list: it hands it to the constructor, may swap it with
 * setList, and removes rows through removeItem, which also redraws. Each getView reads the map at
 * its position and shows a title, a picture that Glide loads from an API base joined with the
 * row's image path, and a normal or chosen icon picked from fields of the same map.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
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

public class AddFriendAdapter extends BaseAdapter {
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

	/**
	 * 屏幕显示信息
	 */
	public DisplayMetrics displayMetrics = null;
	public Bitmap bm = null;

	/**
	 * 构造函数，加载指定布局模板
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            数据列表
	 */
	public AddFriendAdapter(Context context, List<Map<String, Object>> data) {
		// mContext is set only for an Activity, yet the display-metrics line below reads through
		// it, so callers pass an Activity here.
		if (context instanceof Activity) {
			mContext = (Activity) context;
		}
		// The list is held by reference, not copied, so removeItem also shrinks the caller's list.
		mData = data;
		mInflater = LayoutInflater.from(context);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Swapping the list does not redraw; the caller calls notifyDataSetChanged afterwards.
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
		// The id is the position itself, so the ids of later rows shift down by one after a
		// removal.
		return position;
	}

	/**
	 * position must lie in 0..getCount()-1, or List.remove throws IndexOutOfBoundsException before
	 * any redraw happens.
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
		// The new holder is filled and stored as the tag only when a view is inflated; for a
		// recycled view it is replaced by the holder already tagged on it.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.v_add_friend_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = mData.get(position);
		String title = (String) map.get(StringDecoder.decode(4926));
		holder.title.setText(title);
		// The URL is the base from AndroidUtil.apiBuild followed by the row's path and passed
		// through BitmapUtil.imageFormat; the photo drawable shows until Glide finishes.
		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4927)) + (String) map.get(StringDecoder.decode(4928));
		img = BitmapUtil.imageFormat(img);
		Glide.with(mContext).load(img).placeholder(R.drawable.photo).into(holder.image);
		// The icon is normal when the marker key is absent or the flag equals the decoded
		// constant; otherwise only the row whose position equals the stored Integer is chosen, so
		// a stored 3 marks row 3 alone.
		if (map.get(StringDecoder.decode(4929)) != null) {
			if (StringDecoder.decode(4930).equals(map.get(StringDecoder.decode(4931)).toString())) {
				holder.choosed.setImageResource(R.drawable.v_friend_normal);
			} else {
				int p = (Integer) map.get(StringDecoder.decode(4932));
				if (p == position) {
					holder.choosed.setImageResource(R.drawable.v_friend_choosed);
				} else {
					holder.choosed.setImageResource(R.drawable.v_friend_normal);
				}
			}
		} else {
			holder.choosed.setImageResource(R.drawable.v_friend_normal);
		}
		return convertView;
	}

	/**
	 * Caches the looked-up child views so recycled rows skip findViewById.
	 */
	public static final class ViewHolder {
		public TextView title;
		public ImageView image;
		public ImageView choosed;
		public TextView content;

	}

	/**
	 * 按钮点击事件对应的接口
	 */
	public interface ButtonOnClick {
		public void OnButtonOnClick(View v, int position);
	}
}
