/*
 * Binds a caller-owned list of string-keyed maps to v_circle_item rows whose root is a
 * SwipeMenuLayout with a hidden delete button. Each getView turns swiping on or off from
 * isShowDel, fills a name, a Glide-loaded picture and a selection icon from the row's map, and
 * attaches click listeners. A tap on the row body or on the delete button reports the row's
 * position to the onSwipeListener set through setOnDelListener. Removal is left to that listener,
 * for example by calling removeItem, which edits the shared list and redraws.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import decoder.StringDecoder;

import java.util.List;
import java.util.Map;

public class CircleAdapter extends BaseAdapter {
	/** 填充视图 */
	private LayoutInflater mInflater;
	/** 数据 */
	private List<Map<String, Object>> mData;
	/** 上下文 */
	public Activity mContext;
	/** 按钮点击事件对象 */
	public ButtonOnClick mButtonOnClick;
	/** 当前控件 */
	public ViewHolder holder;
	/** 屏幕显示信息 */
	public DisplayMetrics displayMetrics = null;
	/**
	 * isShowDel is read on every getView, so a change shows only on rows bound after it.
	 */
	public Bitmap bm = null;
	/** 是否允许侧滑删除 */
	public boolean isShowDel = false;

	/**
	 * 构造函数，加载指定布局模板
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            数据列表
	 */
	public CircleAdapter(Context context, List<Map<String, Object>> data) {
		// The display-metrics line below goes through mContext, which is set only for an Activity.
		if (context instanceof Activity) {
			mContext = (Activity) context;
		}
		mData = data;
		mInflater = LayoutInflater.from(context);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Swapping the list does not redraw; call notifyDataSetChanged after it.
	 */
	public void setList(List<Map<String, Object>> data) {
		mData = data;
	}

	/**
	 * Does not redraw by itself; notifyDataSetChanged makes rows already on screen pick up the new
	 * setting.
	 */
	public void setShowDel(boolean flag) {
		isShowDel = flag;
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
		// Ids equal positions, so they shift after a removal.
		return position;
	}

	/**
	 * The position must be in range or List.remove throws IndexOutOfBoundsException.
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
		if (convertView == null) {
			// The root of this layout must be a SwipeMenuLayout, because getView casts convertView
			// to it for the swipe settings and quickClose.
			convertView = mInflater.inflate(R.layout.v_circle_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			// Keeps the row's root view in the holder alongside the child views.
			holder.view = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 按 isShowDel 开启或关闭侧滑菜单
		final View view = convertView;
		((SwipeMenuLayout) convertView).setIos(isShowDel).setSwipeEnable(isShowDel);

		Map map = mData.get(position);
		String title = (String) map.get(StringDecoder.decode(3241));
		holder.title.setText(title);
		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(3242)) + (String) map.get(StringDecoder.decode(3243));
		img = BitmapUtil.imageFormat(img);
		Glide.with(mContext).load(img).placeholder(R.drawable.photo).into(holder.image);
		// With the marker key present, the icon is normal when the flag equals the decoded
		// constant and otherwise chosen only at the stored Integer position, such as row 2 when 2
		// is stored.
		if (map.get(StringDecoder.decode(3244)) != null) {
			if (StringDecoder.decode(3245).equals(map.get(StringDecoder.decode(3246)).toString())) {
				holder.choosed.setImageResource(R.drawable.v_friend_normal);
			} else {
				int p = (Integer) map.get(StringDecoder.decode(3247));
				if (p == position) {
					holder.choosed.setImageResource(R.drawable.v_friend_choosed);
				} else {
					holder.choosed.setImageResource(R.drawable.v_friend_normal);
				}
			}
		}

		// Listeners are attached again on every bind, so a recycled row reports its new position;
		// the menu is closed before onDel so the row is not left open while the list changes.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSwipeListener != null) {
					((SwipeMenuLayout) view).quickClose();
					// The listener, not the adapter, decides whether to remove the row.
					mOnSwipeListener.onDel(position);
				}
			}
		});
		// A tap on the row body goes to onClick with the same captured position.
		holder.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onClick(position);
				}
			}
		});

		return convertView;
	}

	public static final class ViewHolder {
		public View view;
		public TextView title;
		public TextView content;
		public ImageView image;
		public ImageView choosed;
		public Button btnDelete;
		public RelativeLayout rl;

	}

	/**
	 * 按钮点击事件对应的接口
	 */
	public interface ButtonOnClick {
		public void OnButtonOnClick(View v, int position);
	}

	/**
	 * Read at click time, so a listener set after binding still receives the clicks.
	 */
	private onSwipeListener mOnSwipeListener;

	public onSwipeListener getOnDelListener() {
		return mOnSwipeListener;
	}

	public void setOnDelListener(onSwipeListener mOnDelListener) {
		this.mOnSwipeListener = mOnDelListener;
	}

	/**
	 * onDel fires from the delete button and onClick from the row body.
	 */
	public interface onSwipeListener {
		public void onDel(int pos);

		public void onClick(int pos);
	}
}
