/*
 * Shows every image from all album buckets in one grid and lets the user pick up to three of them.
 * Picks are kept in the shared static list Bimp.tempSelectBitmap. Tapping the bottom bar copies
 * them into Bimp.selectBitmap and clears the pending list, while cancel clears it without copying.
 * Back opens V2ImageFileActivity with the same intent, and a broadcast or a restart redraws the
 * grid from the current selection.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.AlbumGridViewAdapter;
import com.galtenex.mobile.android.cds.smf.utils.AlbumHelper;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.ImageBucket;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 *
 */
public class V2AlbumActivity extends Base1Activity {
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;

	private Button cancel;
	private Intent intent;
	private ArrayList<ImageItem> dataList;
	private AlbumHelper helper;
	public static List<ImageBucket> contentList;
	private Context mContext;
	public static Bitmap bitmap;
	private RelativeLayout rl_back;
	private TextView tv;
	private RelativeLayout bottom_layout;
	private TextView tv_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_album);
		mContext=this;
		// Registered for the decoded action; each matching broadcast redraws the grid.
		IntentFilter filter = new IntentFilter(StringDecoder.decode(4372));
		registerReceiver(broadcastReceiver, filter);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		init();
		initListener();
		isShowOkBt();
	}
	private void init() {

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// Merges the images of all buckets, in bucket order, into the single list the grid shows.
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		for(int i=0;i<contentList.size();i++){
		dataList.addAll(contentList.get(i).imageList );
		}
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		tv_cancel=(TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new CancelListener());
		rl_back.setOnClickListener(new BackListener());

		intent = getIntent();
		@SuppressWarnings("unused")
		Bundle bundle = intent.getExtras();

		gridView = (GridView) findViewById(R.id.myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(tv);
		bottom_layout=(RelativeLayout) findViewById(R.id.bottom_layout);
	    bottom_layout.setOnClickListener(new AlbumSendListener());

	}

	private void initListener() {
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final ToggleButton toggleButton, int position,
					boolean isChecked, Button chooseBt) {
				// At three picks no new image is accepted: the toggle is unchecked, an already
				// chosen image is removed instead, otherwise a toast gives the limit. With A, B
				// and C chosen, tapping D shows the toast and keeps three; tapping B leaves two.
				// The early return skips the grid redraw.
				if (Bimp.tempSelectBitmap.size() >= 3) {
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					if (!removeOneData(dataList.get(position))) {
						AndroidUtil.showToastMessage(mContext, R.string.only_choose_num);
					}
					return;
				}
				if (isChecked) {
					chooseBt.setVisibility(View.GONE);
					Bimp.tempSelectBitmap.add(dataList.get(position));
				} else {
					Bimp.tempSelectBitmap.remove(dataList.get(position));
					chooseBt.setVisibility(View.GONE);
				}
				isShowOkBt();
			}
		});
	}

	/**
	 * Returns true only when the image was in the pending selection and has been removed.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if(Bimp.tempSelectBitmap.contains(imageItem)){
			Bimp.tempSelectBitmap.remove(imageItem);return true;
		}
		return false;	
	}

	@Override
	public void setSkin() {
		super.setSkin();
	try{
		// When the saved preference differs from the decoded value, the saved color string is
		// parsed; otherwise the main_red resource is used. A string Color.parseColor rejects
		// throws and is caught, leaving the background unchanged.
		if(!StringDecoder.decode(4373).equals(preferenceHelper.getSavedData(StringDecoder.decode(4374), StringDecoder.decode(4375)))){
			String main_red = preferenceHelper.getSavedData(StringDecoder.decode(4376),StringDecoder.decode(4377));
			bottom_layout.setBackgroundColor(Color.parseColor(main_red));
		}else{
			bottom_layout.setBackgroundColor(getResources().getColor(R.color.main_red));
		}
	}catch(Exception e){
		e.printStackTrace();
	}
}
	
	public void isShowOkBt() {
		gridImageAdapter.notifyDataSetChanged();
	}

	private class CancelListener implements View.OnClickListener {// 取消按钮的监听

		@Override
		public void onClick(View v) {
			// Clears the pending picks, which are static and would otherwise carry over;
			// Bimp.selectBitmap keeps its earlier contents.
			Bimp.tempSelectBitmap.clear();
			finish();
		}
	}

	private class BackListener implements View.OnClickListener {// 返回按钮监听

		@Override
		public void onClick(View v) {
			// Reuses the intent this screen was started with, so its extras go along to
			// V2ImageFileActivity.
			intent.setClass(mContext, V2ImageFileActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private class AlbumSendListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Replaces the confirmed selection with the pending picks, then empties the pending
			// list.
			Bimp.selectBitmap.clear();
			Bimp.selectBitmap.addAll(Bimp.tempSelectBitmap);
			Bimp.tempSelectBitmap.clear();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key, including back after finish, leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;

	}

	@Override
	protected void onRestart() {
		// Redraws the grid on return so selection changes made on other screens show.
		isShowOkBt();
		super.onRestart();
	}

	// 声明一个广播接收器
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};
}
