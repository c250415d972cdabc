/*
 * Binds a caller-owned list of string-keyed maps to item_gmp_registers rows, one map per row, with
 * no click callbacks. Each getView shows a name in black with normal weight, two content lines,
 * and a picture loaded by Glide with rounded corners from an API base joined with the row's image
 * path. setList swaps the list without a redraw, while removeItem removes from the shared list and
 * redraws.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.widget.RoundedCornersTransformation;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import decoder.StringDecoder;

import java.util.List;
import java.util.Map;

public class FeedbackAdapter extends BaseAdapter {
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
	 * @param context 上下文
	 * @param data    数据列表
	 */
	public FeedbackAdapter(Context context, List<Map<String, Object>> data) {
		// mContext is set only for an Activity, and the next lines read display metrics through
		// it, so callers pass an Activity.
		if (context instanceof Activity) {
			mContext = (Activity) context;
		}
		mData = data;
		mInflater = LayoutInflater.from(context);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Call notifyDataSetChanged after swapping the list; this method does not.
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
	 * The position must be in range or List.remove throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		mData.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Filled only when a view is inflated; a recycled view returns the holder stored in its
		// tag.
		holder = new ViewHolder();

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gmp_registers, null);

			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
			holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			// This id comes from the support design library's R class, not the app's, so the item
			// layout must use that same id for the lookup to find the image.
			holder.image = (ImageView) convertView.findViewById(android.support.design.R.id.image);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = mData.get(position);
		//设置文本
		String name = (String) map.get(StringDecoder.decode(11295));
		holder.name.setText(name);
		// Colour and weight are set on every bind, so a recycled row does not keep a style another
		// row gave it.
		holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
		TextPaint tp = holder.name.getPaint();
		tp.setFakeBoldText(false);

		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(11296)) + (String) map.get(StringDecoder.decode(11297));
		img = BitmapUtil.imageFormat(img);
		Glide.with(mContext).load(img)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)// 改变了缓存策略，只缓存原来的全分辨率图像
				.placeholder(R.drawable.placeholder_pic)
				.bitmapTransform(new RoundedCornersTransformation(mContext, 20)).dontAnimate()// 设置图片的圆角度数
				.into(holder.image);

		// content2 and content1 come from separate map keys, and each fills its own text view.
		String content2 = (String) map.get(StringDecoder.decode(11298));
		holder.content2.setText(content2);
		String content1 = (String) map.get(StringDecoder.decode(11299));
		holder.content1.setText(content1);

		return convertView;
	}

	public static final class ViewHolder {
		public TextView name;
		public TextView content1;
		public TextView content2;
		/**
		 * status is looked up at inflation, but getView writes no text to it.
		 */
		public TextView status;
		//图片
		public ImageView image;


	}

}
