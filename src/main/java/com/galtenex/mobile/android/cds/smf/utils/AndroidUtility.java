package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Sizes, bitmaps, logging and the "general" encoded API calls.
 */
public class AndroidUtility {
	private static long lastClickTime;

	/** dp to px; a text that is not a number gives 0. */
	public static int dip2px(Context context, String dpValue) {
		return dip2px(context, dpValue, 1.0);
	}

	/** dp times factor, to px; a text that is not a number gives 0. */
	public static int dip2px(Context context, String dpValue, double factor) {
		float dp;
		try {
			dp = Float.parseFloat(dpValue.trim());
		} catch (Exception e) {
			return 0;
		}
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * factor * scale + 0.5f);
	}

	/** dp to px. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(500);
	}

	/** True when the last click was less than interval ms ago. */
	public static synchronized boolean isFastDoubleClick(long interval) {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < interval) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static String decryptByAESByte(String value, String key) throws Exception {
		return AESCipher.aesDecryptString(value, key);
	}

	/** Posts the encoded json to the API method without a login; the raw reply, or null. */
	public static String getEncodeJsonByGeneral(String json, String key, String api, String method, Context context) {
		return getEncodeJson(json, key, null, api, method, context, false);
	}

	/** Posts the encoded json, with the request time, to the API method; the raw reply, or null. */
	public static String getEncodeJson(String json, String key, String timestamp, String api, String method,
			Context context, boolean isLogin) {
		try {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("method", method);
			String keyStr = AndroidUtil.RSAEncrypt(context, key);
			if (keyStr != null) {
				headers.put("key", keyStr);
			}
			if (timestamp != null) {
				headers.put("timestamp", timestamp);
			}
			return HttpUtil.postToServerByHttpClient(AndroidUtil.apiBuild(context, api),
					AndroidUtil.enCodeJson(json, key), headers, 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void logError(String msg, String tag) {
		Log.e(tag, String.valueOf(msg));
	}

	/** Appends a line to the error log in the app's files. */
	public static void writeLog(Context context, String msg) {
		try {
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), "error.log"), true);
			writer.write(System.currentTimeMillis() + " " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			Log.e("AndroidUtility", String.valueOf(e.getMessage()));
		}
	}

	/** A saved ad picture SDPATH/dir/name, or null. */
	public static Bitmap readAdFile(Context context, String dir, String name) {
		return FileUtils.readFile(context, dir, name);
	}

	/** Downloads the picture at url. */
	public static Bitmap getBitMap(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} finally {
			conn.disconnect();
		}
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static Bitmap decodeSampledBitmapFromInputStresam(InputStream in, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
	}

	public static Bitmap decodeSampledBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int size = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
				size *= 2;
			}
		}
		return size;
	}
}
