/*
 * Fetches advertisement entries from a server in the background, stores up to five of them through
 * SQLCipherDao and in a preference, and announces the result by broadcast. onStartCommand turns
 * the integer command extra of each start intent into a message for ServerHandler. ServerHandler
 * runs on a dedicated low-priority Worker thread and, only while Wi-Fi is connected, calls
 * adAsynchTask for commands 1 to 4. onCreate must build the Worker before the handler, because the
 * handler is bound to the Worker's looper. Helper methods read cached ad images from external
 * storage, download missing ones, and pad bitmaps to a fixed size.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.AdReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AdService extends Service {
	public static final String TAG = null;
	public static final String ACTION_SYNC = null;
	public static final String SYNC_TYPE = null;
	public static final String BOOKID = null;
	public static final String CMD = null;
	public static final int CMD_GETBOOKMETAS = 0;
	public static final int CMD_POSTREADHISTORY = 0;
	public static final int CMD_POSTBOOKMETAS = 0;
	public static final int CMD_SYNC_HISTORY = 0;
	
	public static final String DEFAULT_USER_ID = "";
	public static final String KEY_USER_ID = "userid";
	/**
	 * Sent as the company code in every ad request built by adAsynchTask.
	 */
	public static final String COMPANY_CODE = "Acme";
	public static final String KEY_DATA = "data";
	public static final String KEY_URL = "url";
	public static final String KEY_TITLE = "title";
	public static final String KEY_IMG_DETAIL = "img";
	public static final String KEY_IMG = "img";
	public static final String NO_DATA_MARKER = "";
	/**
	 * SAVED_AD_JSON_KEY, AD_JSON_PREF_KEY and AD_JSON_RESET_KEY share the value "ad_json", so
	 * reading, saving and resetting all touch the same preference entry.
	 */
	public static final String SAVED_AD_JSON_KEY = "ad_json";
	public static final String AD_JSON_PREF_KEY = "ad_json";
	public static final String path = null;
	public static final String EMPTY_PIC = "";
	public static final String EMPTY_JSON = "";
	public static final String SEPARATOR = ":";
	public static final String LOG_AD_PREFIX = "ad";
	public static final String KEY_PIC = "pic";
	public static final String ACTION_AD_COMPLETE = "com.galtenex.mobile.android.cds.smf.adCompleteBroadcast";
	public static final String AD_JSON_RESET_KEY = "ad_json";
	public static final String AD_RECOMMEND_PATH = "/apiSys/ad/recommend";
	/**
	 * A response counts as successful only when its code equals this string exactly.
	 */
	public static final String CODE_SUCCESS = "0";
	public static final String LOG_TAG_AD_PIC = "adPic";
	public static final String EMPTY_SAVED_JSON = "";
	public static final String EMPTY_BODY = "";

	static {
		// initialises the string decoder for this class
		StringDecoder.initClass(AdService.class, 35);
	}

	private static long AUTO_SYNC_INTERVAL = 1800000L;// 30mins

	public ServerHandler mHandler;
	public Worker mWorker;
	public PreferenceHelper preferenceHelper = null;

	@Override
	public void onCreate() {
		super.onCreate();
		preferenceHelper = PreferenceHelper.getInstance(this);
		// The Worker constructor blocks until its thread has prepared a Looper, so getLooper on
		// the next line is never null.
		mWorker = new Worker(StringDecoder
						.decode(5111));
		mHandler = new ServerHandler(mWorker.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(StringDecoder
				.decode(5112),
				StringDecoder
						.decode(5113));
		if (intent != null) {
			intent.getAction();
			// A missing extra yields -1, which ServerHandler ignores through its default branch.
			int cmd = intent.getIntExtra(StringDecoder.decode(5114), -1);
			// Forwarding the command as a message moves the network work off the main thread onto
			// the Worker's looper.
			Message msg = mHandler.obtainMessage(cmd, 0, 0);
			msg.sendToTarget();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only through start
		// intents.
		return null;
	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends Worker.run, and any messages still queued are discarded.
		mWorker.quit();
		super.onDestroy();
	}

	/**
	 * Owns a single background thread with its own Looper, whose messages are handled one at a
	 * time in arrival order.
	 */
	static class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;

		public Worker(String name) {
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();

			// The constructor waits on mLock until run has published mLooper; interrupts are
			// swallowed and the wait is retried.
			synchronized (mLock) {
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}

			}
		}

		public Looper getLooper() {
			return mLooper;
		}

		@Override
		public void run() {
			synchronized (mLock) {
				// Looper is prepared and published inside the lock so the waiting constructor
				// cannot see a half-set field.
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}

			Looper.loop();
		}

		public void quit() {
			mLooper.quit();
		}
	}

	class ServerHandler extends Handler {
		public ServerHandler(Looper l) {
			super(l);
		}

		/**
		 * If Wi-Fi is not connected when a message arrives, the message is dropped rather than
		 * retried.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (NetWorkUtil.isWifiConnected()) {
				switch (msg.what) {
				case 1:
					Log.d(StringDecoder
							.decode(2630),
							StringDecoder
									.decode(2631));
					try {
						// Exceptions are caught per command so one failed sync does not stop the
						// looper thread.
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					Log.d(StringDecoder
							.decode(2632),
							StringDecoder
									.decode(2633));
					try {
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Posts an empty body with the request fields sent as headers, and on code "0" replaces all
	 * stored ads with the new list. For example, a seven-entry array stores the first five, and a
	 * three-entry array stores three.
	 */
	private void adAsynchTask() {
		String api = AndroidUtil.apiBuild(this, AD_RECOMMEND_PATH);
		AdReqDto adReq = new AdReqDto();
		adReq.setLocale(AndroidUtil.getLanguage(this));
		adReq.setCompanyCode(COMPANY_CODE);
		String userid = preferenceHelper.getSavedData(KEY_USER_ID,
				DEFAULT_USER_ID);
		adReq.setUserId(userid);
		String response;
		HashMap<String, String> header = new HashMap<String, String>();
		try {
			// If converting the request to a map fails, the empty map is kept and the post goes
			// out without those headers.
			header = AndroidUtil.objectToMap(adReq);
		} catch (Exception e) {
			e.printStackTrace();
		}
		response = HttpUtil.postToServerByHttpClient(api, EMPTY_BODY,
				header, 1);
		try {
			ResponseBasicEncodeDto dto = JSON.parseObject(response,
					ResponseBasicEncodeDto.class);
			if (CODE_SUCCESS.equals(dto.getCode())) {
				String data = dto.getData();
				preferenceHelper.getSavedData(
						SAVED_AD_JSON_KEY, EMPTY_SAVED_JSON);
				String lang = AndroidUtil.getLanguage(this);
				List<AdBto> adlist = SQLCipherDao.getCurrentAds();
				//remove original ad, insert new
					preferenceHelper.setDataSave(AD_JSON_PREF_KEY, data);
					if (adlist!=null){
						for(int i=0;i<adlist.size();i++){
							SQLCipherDao.deleteAd(adlist.get(i));
						}
					}
					if (data != null
							&& !NO_DATA_MARKER.equals(data)) {
						JSONArray jsonArray = JSON.parseArray(data);
						// Caps the stored ads at five, or fewer when the array is shorter.
						int max_ad_num = 5;
						if (jsonArray.size() < max_ad_num) {
							max_ad_num = jsonArray.size();
						}
						if (jsonArray != null && jsonArray.size() > 0) {
							for (int i = 0; i < max_ad_num; i++) {
								AdBto adBto = new AdBto();
								adBto.setTitle(JSON.parseObject(
										jsonArray.get(i).toString())
										.getString(KEY_TITLE));
								// The img field holds a JSON object keyed by language code; the
								// current language picks the picture name.
								adBto.setPic(JSON.parseObject(
										JSON.parseObject(
												jsonArray.get(i).toString())
												.getString(KEY_IMG)).getString(
										lang));
								adBto.setUrl(JSON.parseObject(
										jsonArray.get(i).toString()).getString(
										KEY_URL));
								adBto.setStatus(1);
								// Server id and sort order both take the array index, so ads keep
								// the server's order.
								adBto.setServerId(i);
								adBto.setSort(i);
								// Entries without a picture for the current language are skipped
								// but still use up one of the five slots.
								if (adBto.getPic() != null
										&& !EMPTY_PIC.equals(adBto
												.getPic())) {
									SQLCipherDao.insertAd(adBto);
									Log.d(LOG_TAG_AD_PIC, 
											LOG_AD_PREFIX + i + SEPARATOR
											+ JSON.parseObject(JSON.parseObject(
											jsonArray.get(i).toString())
											.getString(KEY_IMG_DETAIL)).get(lang).toString());
								}
							}
						}
				}
				Intent intent = new Intent();
				intent.setAction(ACTION_AD_COMPLETE);
				// A pic value of -1 tells receivers that the data is new and no image has been
				// downloaded yet.
				intent.putExtra(KEY_PIC, -1);
				intent.putExtra(KEY_DATA, data);
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			// Any failure clears the saved ad JSON so stale data is not reused.
			preferenceHelper.setDataSave(AD_JSON_RESET_KEY, EMPTY_JSON);
			e.printStackTrace();
		}
	}

	/**
	 * For each entry, the local image file is checked, and the image is fetched only when the
	 * local read gives zero bytes. The saved scheme setting, HTTP by default, chooses between
	 * plain and secure download. Errors are logged per entry so the loop goes on to the next one.
	 */
	public void downloadPic(String data) {
		Log.d(StringDecoder
				.decode(5092),
				StringDecoder
						.decode(5093));
		JSONArray jsonArray = JSON.parseArray(data);
		String lang = AndroidUtil.getLanguage(this);
		if (jsonArray != null) {
			if (jsonArray != null && jsonArray.size() > 0) {
				for (int i = 0; i < jsonArray.size(); i++) {
					try {
						byte[] pic=readFile(JSON.parseObject(JSON.parseObject(
								jsonArray.get(i).toString())
								.getString(StringDecoder
										.decode(5094))).get(lang).toString());
						if (pic.length == 0) {
							String userid =preferenceHelper.getSavedData(
									StringDecoder
											.decode(5095),
									StringDecoder
											.decode(5096));
							String httpOrhttps = preferenceHelper.getSavedData(StringDecoder
	    		 					.decode(5097),AndroidUtil.HTTP);
							String imgUrl=AndroidUtil.apiBuild(this, StringDecoder
									.decode(5098))+JSON.parseObject(JSON.parseObject(
											jsonArray.get(i).toString())
											.getString(StringDecoder
													.decode(5099))).get(lang).toString();
							boolean b=false;
							if(AndroidUtil.HTTP.equals(httpOrhttps)){
								b=HttpUtil.downByHttp(imgUrl, 
										StringDecoder
												.decode(5100), 
										JSON.parseObject(JSON.parseObject(
										jsonArray.get(i).toString())
										.getString(StringDecoder
												.decode(5101))).get(lang).toString());
							}else{
								b=HttpUtil.downByHttps(imgUrl, 
										StringDecoder
												.decode(5105), 
										JSON.parseObject(JSON.parseObject(
												jsonArray.get(i).toString())
												.getString(StringDecoder
														.decode(5106))).get(lang).toString());
							}
							// A broadcast with value 1 follows only when the download reports
							// success and the file can be read again.
							if (b) {
								if (readFile(JSON.parseObject(JSON
										.parseObject(jsonArray.get(i)
												.toString()).getString(
														StringDecoder
														.decode(5102)))
										.get(lang).toString()) != null) {
									Intent intent = new Intent();
									intent.setAction(StringDecoder.decode(5103));
									intent.putExtra(StringDecoder
											.decode(5104), 1);
									this.sendBroadcast(intent);
								}
							}
						}
					} catch (Exception e) {
						Log.d(StringDecoder
								.decode(5107),
								StringDecoder
										.decode(5108)
										+ e.toString());
						e.printStackTrace();
					}

				}
			}
		} else {
			Log.d(StringDecoder
					.decode(5109),
					StringDecoder
							.decode(5110));
		}
	}

	/**
	 * Builds the path from external storage plus a fixed subfolder and the given name. A missing
	 * file has length 0, so the result is an empty array instead of an exception.
	 */
	public byte[] readFile(String url) throws Exception {
		String prefix = FileUtils.SDPATH
				+ StringDecoder.decode(5115)
				+ StringDecoder.decode(5116)
				+ StringDecoder.decode(5117);
		File file = new File(prefix + url);
		// Rejects names such as "../x" whose canonical path leaves the image folder.
		if (!isInsideFolder(prefix, file)) {
			throw new IOException("Invalid file name: " + url);
		}
		long len = file.length();
		byte[] bytes = new byte[(int) len];
		BufferedInputStream bufferedInputStream;
		if (file.exists()) {
			bufferedInputStream = new BufferedInputStream(
					new FileInputStream(file));
			bufferedInputStream.read(bytes);
			bufferedInputStream.close();
		}
		return bytes;
	}

	/**
	 * When the prefix lacks a trailing separator, its last part is treated as a file-name prefix
	 * and its parent is the base. For example, "/sdcard/app/img_" gives base "/sdcard/app/". The
	 * separator is appended so "/sdcard/app2/f" does not match "/sdcard/app".
	 */
	private static boolean isInsideFolder(String prefix, File file)
			throws IOException {
		File base = new File(prefix).getAbsoluteFile();
		if (!prefix.endsWith("/") && !prefix.endsWith(File.separator)) {
			base = base.getParentFile();
		}
		if (base == null) {
			return false;
		}
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Does not resize: it draws the source unscaled and centred on a white canvas of the target
	 * size. A 100x50 bitmap in 200x200 lands at offset (50, 75). A larger source gets negative
	 * offsets and is cropped, and any exception returns null.
	 */
	public static Bitmap createScaledBitmapByDefaultSize(Bitmap unscaledBitmap,
			int dstWidth, int dstHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
				Bitmap.Config.ARGB_8888);

		try {
			Canvas canvas = new Canvas(scaledBitmap);
			canvas.drawColor(0xffffffff);
			Log.i(StringDecoder
					.decode(5083),
					StringDecoder
							.decode(5084)
							+ unscaledBitmap.getWidth()
							+ StringDecoder
									.decode(5085)
							+ unscaledBitmap.getHeight()
							+ StringDecoder
									.decode(5086)
							+ dstWidth
							+ StringDecoder.decode(5087)
							+ dstHeight
							+ StringDecoder
									.decode(5088)
							+ (dstHeight - unscaledBitmap.getHeight()) / 2.0F
							+ StringDecoder
									.decode(5089)
							+ scaledBitmap
							+ StringDecoder
									.decode(5090)
							+ unscaledBitmap
							+ StringDecoder.decode(5091));
			canvas.drawBitmap(unscaledBitmap,
					(dstWidth - unscaledBitmap.getWidth()) / 2.0F,
					(dstHeight - unscaledBitmap.getHeight()) / 2.0F, null);
			Bitmap result = scaledBitmap;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

}
