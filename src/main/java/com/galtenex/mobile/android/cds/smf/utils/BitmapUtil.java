package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Image helpers: tidy an image url before loading it, read a picked picture.
 */
public class BitmapUtil {
	/** Longest side, in pixels, of a picture read by getBitmapFromUri. */
	private static final int MAX_SIDE = 1024;

	/** Puts an image url into loadable form: forward slashes, no raw blanks. */
	public static String imageFormat(String url) {
		return url.replace("\\", "/").replace(" ", "%20");
	}

	/** Reads the picture behind uri, scaled down to at most MAX_SIDE pixels a side; null when it can't be read. */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
