/*
 * Lists the picture folders held in the album screen's static contentList, read directly on every
 * call with no copy kept. Each row shows the folder's name, its count and a Glide thumbnail of its
 * first image. Tapping a row starts the album screen and closes the current one when the context
 * is an Activity.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2AlbumActivity;
import com.galtenex.mobile.android.cds.smf.utils.ImageBucket;

import java.io.File;

/**
 * List of the picture folders the album loaded last (V2AlbumActivity.contentList): first image,
 * name and image count. A tap on a folder goes back to the album.
 */
public class FolderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	public FolderAdapter(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		// If contentList is null, the list has no rows, so getItem and getView are not reached.
		return V2AlbumActivity.contentList == null ? 0 : V2AlbumActivity.contentList.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here; the method relies on getCount having returned a row count
		// first.
		return V2AlbumActivity.contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plugin_camera_select_folder, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
			holder.folderName = (TextView) convertView.findViewById(R.id.name);
			holder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = V2AlbumActivity.contentList.get(position);
		holder.folderName.setText(bucket.bucketName);
		// The count field is shown as it is. It is not recomputed from imageList.
		holder.fileNum.setText(String.valueOf(bucket.count));
		// The placeholder image is used when the folder is empty or its first image has no path.
		if (!bucket.imageList.isEmpty() && bucket.imageList.get(0).getImagePath() != null) {
			Glide.with(mContext).load(new File(bucket.imageList.get(0).getImagePath()))
					.placeholder(R.drawable.plugin_camera_no_pictures).into(holder.imageView);
		} else {
			holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		// The click listener is set again on each bind, because recycled rows reuse the same view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, V2AlbumActivity.class));
				// finish is only possible when the context is an Activity; other contexts only
				// start the album screen.
				if (mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView folderName;
		public TextView fileNum;
	}
}
