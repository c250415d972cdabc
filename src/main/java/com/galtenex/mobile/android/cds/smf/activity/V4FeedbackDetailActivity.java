/*
 * Shows one feedback record that arrives as a JSON string in the launching intent's extras.
 * onCreate parses that string into jsono, and init then reads jsono, so the parse has to come
 * first. init copies four fields into text views and, when an image field is present, turns its
 * separated entries into URLs held in imgList. GridAdapter renders imgList through Glide. Tapping
 * a cell opens BigImageActivity with the tapped URL, the whole list and the position.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import decoder.StringDecoder;

import java.util.ArrayList;

public class V4FeedbackDetailActivity extends Base1Activity {
	private TextView tv_title, tv_tel,tv_mail, tv_content;

	public JSONObject jsono = null;
	public GridAdapter adapter;
	private GridView noScrollgridview;
	private ArrayList<String> imgList = new ArrayList<>();

	/**
	 * mContext and mActivity are inherited from Base1Activity and are set before super.onCreate;
	 * mContext later feeds apiBuild, Glide and ActivityUtils.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activty_feedback_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String response = bundle.getString(StringDecoder.decode(3075));
			jsono = JSON.parseObject(response);
		}
		init();
	}

	private void init() {
		// tv_title first holds the header and gets the fixed screen title, then is rebound to the
		// record's title view, so the header keeps that string.
		tv_title = $(R.id.tv_head);
		tv_title.setText(R.string.title_feedback_detail);

		tv_tel = $(R.id.tv_tel);
		tv_mail=$(R.id.tv_mail);
		tv_title = $(R.id.tv_title);
		tv_content = $(R.id.tv_content);

		tv_tel.setText(jsono.getString(StringDecoder.decode(3066)));
		tv_mail.setText(jsono.getString(StringDecoder.decode(3067)));
		tv_title.setText(jsono.getString(StringDecoder.decode(3068)));
		tv_content.setText(jsono.getString(StringDecoder.decode(3069)));
		// Images are built only when this field differs from a fixed marker value. The list field
		// is split on a fixed separator and each part is prefixed with a fixed path before
		// apiBuild makes the URL, e.g. three parts give three imgList entries in the same order.
		if (!StringDecoder.decode(3070).equals(jsono.getString(StringDecoder.decode(3071)))) {
			String[] imgs = jsono.getString(StringDecoder.decode(3072)).split(StringDecoder.decode(3073));
			for (int i = 0; i < imgs.length; i++) {
				imgList.add(AndroidUtil.apiBuild(mContext,StringDecoder.decode(3074)+imgs[i]));
			}
		}
		noScrollgridview = $(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);

		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Log.d(StringDecoder.decode(4937),StringDecoder.decode(4938)+position);
				// position indexes imgList directly, which lines up because getCount returns
				// imgList.size().
				if(imgList!=null && imgList.size()!=0){
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(4939),imgList.get(position));
				mBundle.putStringArrayList(StringDecoder.decode(4940),imgList);
				mBundle.putInt(StringDecoder.decode(4941),position);
				ActivityUtils.startActivity(mContext, BigImageActivity.class,mBundle);}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return imgList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}


		/**
		 * View holder pattern: a cell is inflated and its two image views are cached in its tag
		 * only when convertView is null, otherwise the cached holder is reused. The delete icon is
		 * hidden on every bind because this grid only displays images, and Glide loads the URL for
		 * this position into the recycled image view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView==null) {
				convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
				holder=new ViewHolder();
				holder.image=(ImageView)convertView.findViewById(R.id.item_grida_image);
				holder.del=(ImageView)convertView.findViewById(R.id.item_grida_image_del);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.del.setVisibility(View.GONE);
			Glide.with(mContext)
					.load(imgList.get(position))
					.into(holder.image);

			return convertView;
		}
		public class ViewHolder {
			public ImageView image;
			public ImageView del;
		}

	}
}
