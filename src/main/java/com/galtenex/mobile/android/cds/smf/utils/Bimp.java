package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The pictures picked in the album (tempSelectBitmap while picking, selectBitmap once confirmed)
 * and the shrinking of a photo before upload.
 */
public class Bimp {
	/** Longest side, in pixels, of a photo made ready for upload. */
	private static final int MAX_SIDE = 1000;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> selectBitmap = new ArrayList<ImageItem>();

	/**
	 * Writes a copy of the photo at path, at most MAX_SIDE pixels a side, as JPEG next to it and
	 * returns the copy's path.
	 */
	public static String revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		File small = new File(path + "_small.jpg");
		FileOutputStream out = new FileOutputStream(small);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		return small.getAbsolutePath();
	}
}
