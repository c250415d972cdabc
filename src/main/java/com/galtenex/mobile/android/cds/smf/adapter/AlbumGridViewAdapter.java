/*
 * Fills an album grid with image cells and reports taps on their toggles to one listener. getView
 * loads each thumbnail with Glide and redraws the checked state from selectedDataList on every
 * bind. A recycled cell therefore takes the state of its new image and never keeps the state of
 * its old one. The adapter never changes the selection itself: the listener must update
 * selectedDataList and call notifyDataSetChanged to redraw it.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the album's images. Each cell carries a toggle; a tap hands the toggle, the position,
 * the new checked state and the cell's chosen mark to the listener, which decides the selection.
 * A cell is drawn checked while its image is in selectedDataList.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * This list is held by reference, so changes the caller makes to it show up on the next bind.
	 */
	private ArrayList<ImageItem> selectedDataList;
	/**
	 * Stays null until setOnItemClickListener is called, and toggle taps are ignored until then.
	 */
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			viewHolder.choosetoggle = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		String path = item.getImagePath();
		if (path != null) {
			Glide.with(mContext).load(new File(path)).placeholder(R.drawable.plugin_camera_no_pictures).into(viewHolder.imageView);
		} else {
			viewHolder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		// The position is stored on the toggle because the view is reused. The click handler reads
		// it back at tap time, so it gets the row the cell shows now.
		viewHolder.toggleButton.setTag(position);
		// A fresh listener is made on each bind so that it holds this cell's own mark button.
		viewHolder.toggleButton.setOnClickListener(new ToggleClickListener(viewHolder.choosetoggle));
		// The cell is drawn checked only while its item is found in the selection. The mark button
		// is shown only while the cell is checked.
		boolean selected = selectedDataList.contains(item);
		viewHolder.toggleButton.setChecked(selected);
		viewHolder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
		public Button choosetoggle;
	}

	private class ToggleClickListener implements View.OnClickListener {
		private Button chooseBt;

		public ToggleClickListener(Button choosebt) {
			this.chooseBt = choosebt;
		}

		@Override
		public void onClick(View view) {
			ToggleButton toggleButton = (ToggleButton) view;
			int position = (Integer) toggleButton.getTag();
			// The tap is dropped if there is no listener, or if the stored position is past the
			// end of a list that has since shrunk. ToggleButton flips its state before onClick
			// runs, so isChecked is already the new state.
			if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
				mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
