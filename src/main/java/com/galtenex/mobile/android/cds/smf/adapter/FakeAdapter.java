/*
 * Binds a caller-owned list of string-keyed maps to new_fake_item rows showing a title, a time
 * string, an optional content text and a centre-cropped picture. The picture URL is the API base
 * from AndroidUtil.apiBuild joined with the row's path and normalised by BitmapUtil.imageFormat
 * before Glide loads it. setList swaps the list without a redraw and removeItem removes from it
 * and redraws. A static dip2px helper converts density-independent pixels to pixels.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FakeAdapter extends BaseAdapter {
	/**
	 * 填充视图
	 */
	private LayoutInflater mInflater;
	/**
	 * 数据
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * 上下文
	 */
	public Activity mContext;
	/**
	 * 按钮点击事件对象
	 */
	public ButtonOnClick mButtonOnClick;
	private String fakePath = StringDecoder.decode(2381);
	public String img;
	/**
	 * Filled once in the constructor from PreferenceHelper.getInstance with the given context.
	 */
	public PreferenceHelper preferenceHelper = null;
	public Bitmap bm = null;
	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(2382));

	/**
	 * 构造函数，加载指定布局模板
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            数据列表
	 */
	public FakeAdapter(Context context, List<Map<String, Object>> data) {
		if (context instanceof Activity) {
			mContext = (Activity) context;
		}
		// Replaces the empty list from the field initialiser; the caller's list is held by
		// reference.
		mData = data;
		mInflater = LayoutInflater.from(context);
		preferenceHelper = PreferenceHelper.getInstance(context);
	}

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
		// The holder is local here; on a recycled view it is replaced by the one stored in the tag
		// at inflation.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_fake_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.time = (TextView) convertView.findViewById(R.id.tv_fake_head_time);
			holder.content = (TextView) convertView.findViewById(R.id.content_text);
			holder.image = (ImageView) convertView.findViewById(R.id.fake_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// bm is cleared on each bind.
		bm = null;

		Map map = mData.get(position);
		String title = (String) map.get(StringDecoder.decode(2383));
		holder.title.setText(title);
		// Content is written when its key is present, and cleared otherwise.
		if (map.get(StringDecoder.decode(2384)) != null) {
			String content = (String) map.get(StringDecoder.decode(2385));
			holder.content.setText(content);
		} else {
			holder.content.setText("");
		}
		// The time is shown as the raw string from the map.
		String time = (String) map.get(StringDecoder.decode(2386));
		holder.time.setText(time);
		// img is a field, so after a pass it holds the URL of the row bound last.
		img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2387)) + (String) map.get(StringDecoder.decode(2388));
		img = BitmapUtil.imageFormat(img);
		// DiskCacheStrategy.SOURCE keeps the downloaded source image on disk, and centerCrop fills
		// the view by cropping the overflow.
		Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.home_news_pic).centerCrop().into(holder.image);
		return convertView;
	}

	public static final class ViewHolder {
		public TextView title;
		public ImageView image;
		public TextView content;
		public TextView time;

	}

	/**
	 * 按钮点击事件对应的接口
	 */
	public interface ButtonOnClick {
		public void OnButtonOnClick(View v, int position);
	}

	/**
	 * Rounds to the nearest pixel for positive values: at density 2.0, 10.3 dip gives 20.6, plus
	 * 0.5 is 21.1, and the cast truncates that to 21.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
