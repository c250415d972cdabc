/*
 * One shared instance groups the picture store's rows into ImageBucket objects keyed by bucket id,
 * and each call of getImagesBucketList hands back a new list of those same bucket objects. init
 * must give it a ContentResolver before the first getImagesBucketList call, because the query uses
 * it. A rebuild clears the map, but buckets already handed to a caller keep their images.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the images of the device's picture store, newest first, grouped by folder. The folders
 * are read once and kept until a refresh is asked for.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;

	/**
	 * A LinkedHashMap keeps the buckets in the order each folder's first (newest) image is met, so
	 * the folder holding the most recently modified picture comes first.
	 */
	private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// The first call builds the map whatever refresh is; later calls with refresh false reuse
		// it without querying.
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Clearing first keeps a refresh from adding every image a second time to the buckets of
		// the last build.
		bucketList.clear();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the map empty but still marks it built, so later calls without
		// refresh return an empty list.
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						// The folder name is read only from that folder's first row.
						bucket.bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
						bucketList.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.setImageId(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
					item.setImagePath(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
					bucket.imageList.add(item);
					// count grows with imageList, so it equals the number of images in the folder.
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}
}
