/*
 * Runs a started service that hands picture-download commands to its own low-priority worker
 * thread. onStartCommand reads a command number, a title and an optional JSON payload from the
 * intent, turns the payload into rResponseDto and posts a message to ServerHandler. On the worker,
 * and only while NetWorkUtil.isWifiConnected() is true, command 1 walks every detail entry of
 * rResponseDto and command 2 uses the title carried by the message. Each picture that reads back
 * empty is fetched over HTTP or HTTPS from a server address kept in preferences, read again and
 * announced by broadcast. The fields path, title, json and rResponseDto are written on the main
 * thread and read on the worker.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Downloads pictures on a background worker thread.
 */
public class FakeService extends Service {

	public static final String TAG = null;
	public static final String ACTION_SYNC = null;

	public static final String SYNC_TYPE = null;
	public static final String JSON = null;
	public static final String CMD = null;
	public static final String TITLE = null;
	public ServerHandler mHandler;
	public Worker mWorker;
	public static final int CMD_SYNC_FAKE_PIC = 0;
	public static final int CMD_SYNC_FAKE = 0;
	public PreferenceHelper preferenceHelper = null;
	private static long AUTO_SYNC_INTERVAL = 30 * 60 * 1000L;// half an hour
	public FakeResponseDto rResponseDto;
	/**
	 * Folder under FileUtils.SDPATH that readFile reads from and that the HttpUtil download calls
	 * are given as their target.
	 */
	public String path = StringDecoder.decode(1381);
	public String title = StringDecoder.decode(1382);
	public String json = StringDecoder.decode(1383);

	static {
		// Runs at class initialization, so the registration comes before every decode call in the
		// field initializers and methods below.
		StringDecoder.register(FakeService.class, 209);

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		preferenceHelper = PreferenceHelper.getInstance(this);
		// The Worker constructor blocks until its thread has prepared a Looper, so getLooper on
		// the next line never returns null here.
		mWorker = new Worker(StringDecoder.decode(1428));
		mHandler = new ServerHandler(mWorker.getLooper());

	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends the worker thread after the message in progress, and messages
		// still queued are dropped.
		mWorker.quit();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(StringDecoder.decode(1429), StringDecoder.decode(1430));
		if (intent != null) {
			intent.getAction();
			// A missing extra gives -1, which falls into the handler's default branch and does
			// nothing.
			int cmd = intent.getIntExtra(StringDecoder.decode(1431), -1);
			// The title may become null when the extra is absent; command 2 then skips the
			// download.
			this.title = intent.getStringExtra(StringDecoder.decode(1432));
			this.json = intent.getStringExtra(StringDecoder.decode(1433));
			// When the payload is null or equals this decoded string, the previous rResponseDto
			// stays in place and a later command 1 reuses it.
			if (this.json != null && !StringDecoder.decode(1434).equals(this.json)) {
				this.rResponseDto = new JSONDeserializer<FakeResponseDto>().deserialize(this.json, FakeResponseDto.class);
			}
			// The message carries this command's title, so a later start command can't change the
			// picture an earlier queued one downloads. rResponseDto is read when the message runs.
			Message msg = mHandler.obtainMessage(cmd, 0, 0, this.title);
			msg.sendToTarget();
		}
		// Uses Service's default return value to choose the restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Starts a thread that runs a Looper; the constructor and run() pass the Looper between
	 * threads under mLock.
	 */
	static class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;

		/**
		 * Creates a worker thread with the given name. The thread then runs a
		 * {@link android.os.Looper}.
		 * 
		 * @param name
		 *            A name for the new thread
		 */
		public Worker(String name) {
			// A null thread group puts the new thread in the caller's group.
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			synchronized (mLock) {
				// The loop re-checks mLooper after each wake-up, and an interrupt is swallowed so
				// the constructor keeps waiting until run() publishes the Looper.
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
			// Preparing and publishing under the lock, then notifyAll, releases the constructor
			// only once mLooper is set.
			synchronized (mLock) {
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			// Blocks here processing messages until quit() is called.
			Looper.loop();
		}

		public void quit() {
			mLooper.quit();
		}
	}

	/**
	 * Dispatches commands on the worker thread. 1 downloads every picture in rResponseDto, 2
	 * downloads the single picture named by the title that the message carries.
	 */
	class ServerHandler extends Handler {

		public ServerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			// Messages that arrive while this check fails are dropped, not retried.
			if (NetWorkUtil.isWifiConnected()) {
				switch (msg.what) {
				case 1:
					try {
						downloadPic();
					} catch (Exception e) {
						// Catching here keeps an exception from escaping handleMessage and ending
						// the worker's loop.
						e.printStackTrace();
					}
					break;

				case 2:

					try {
						String commandTitle = (String) msg.obj;
						// Skips a null title and a title equal to this decoded string.
						if (commandTitle != null && !StringDecoder.decode(3708).equals(commandTitle)) {
							downloadPic(commandTitle);
						}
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
	 * Downloads, in list order, every picture named in rResponseDto's detail list that is not yet
	 * stored locally, and sends one broadcast per picture that is stored afterwards.
	 */
	public void downloadPic() {
		Log.d(StringDecoder.decode(1393), StringDecoder.decode(1394));

		if (rResponseDto != null && rResponseDto.getDetail().size() > 0) {
			for (int i = 0; i < rResponseDto.getDetail().size(); i++) {
				try {

					// readFile returns an empty array both for a missing file and for an empty
					// one, so either case triggers a download.
					byte[] bscr = readFile(rResponseDto.getDetail().get(i).getPic());
					if (bscr.length == 0) {
						Log.d(StringDecoder.decode(1395), StringDecoder.decode(1396) + rResponseDto.getDetail().get(i).getPic());
						String ip = preferenceHelper.getSavedData(StringDecoder.decode(1397), StringDecoder.decode(1398));
						String port = preferenceHelper.getSavedData(StringDecoder.decode(1399), StringDecoder.decode(1400));
						String net = preferenceHelper.getSavedData(StringDecoder.decode(1401), AndroidUtil.HTTP);
						StringBuffer sf = new StringBuffer();
						// The URL joins scheme, ip, separator, port, AndroidUtil.CDSSERVER,
						// separator and picture name in that order; the scheme falls back to
						// AndroidUtil.HTTP when nothing is saved.
						String urls = sf.append(net).append(ip).append(StringDecoder.decode(1402)).append(port).append(AndroidUtil.CDSSERVER).append(StringDecoder.decode(1403)).append(rResponseDto.getDetail().get(i).getPic()).toString();
						boolean isDownOk;
						// Any saved scheme other than AndroidUtil.HTTP goes through downByHttps.
						if (AndroidUtil.HTTP.equals(net)) {
							isDownOk = HttpUtil.downByHttp(urls, path, rResponseDto.getDetail().get(i).getPic());
						} else {
							isDownOk = HttpUtil.downByHttps(urls, path, rResponseDto.getDetail().get(i).getPic());
						}
						if (isDownOk) {
							// Reading the file again confirms it is now non-empty before any
							// broadcast is sent.
							bscr = readFile(rResponseDto.getDetail().get(i).getPic());
							if (bscr.length > 0) {
								Log.d(StringDecoder.decode(1404), StringDecoder.decode(1405) + rResponseDto.getDetail().get(i).getPic() + StringDecoder.decode(1406));
								Intent intent = new Intent();
								intent.setAction(StringDecoder.decode(1407));
								// Extra value 2 marks this service as the sender;
								// GlideDownloadImageService sends 1 with its own broadcast.
								intent.putExtra(StringDecoder.decode(1408), 2);
								sendBroadcast(intent);

							}

						}

					} else {
						Log.d(StringDecoder.decode(1409), rResponseDto.getDetail().get(i).getPic() + StringDecoder.decode(1410));
					}
				} catch (Exception e) {
					Log.d(StringDecoder.decode(1411), StringDecoder.decode(1412));
					e.printStackTrace();
				}
			}
		} else {
			Log.d(StringDecoder.decode(1413), StringDecoder.decode(1414));
		}
	}

	/**
	 * Does the same check, download and broadcast as one entry of the list version, for a single
	 * picture name; errors are caught and printed.
	 */
	public void downloadPic(String pic) {
		Log.d(StringDecoder.decode(1415), StringDecoder.decode(1416));
		if (pic != null) {
			try {
				byte[] bscr = readFile(pic);

				if (bscr.length == 0) {
					String ip = preferenceHelper.getSavedData(StringDecoder.decode(1417), StringDecoder.decode(1418));
					String port = preferenceHelper.getSavedData(StringDecoder.decode(1419), StringDecoder.decode(1420));
					String net = preferenceHelper.getSavedData(StringDecoder.decode(1421), AndroidUtil.HTTP);
					StringBuffer sf = new StringBuffer();
					String urls = sf.append(net).append(ip).append(StringDecoder.decode(1422)).append(port).append(AndroidUtil.CDSSERVER).append(StringDecoder.decode(1423)).append(pic).toString();
					boolean isDownOk;
					if (AndroidUtil.HTTP.equals(net)) {
						isDownOk = HttpUtil.downByHttp(urls, path, pic);
					} else {
						isDownOk = HttpUtil.downByHttps(urls, path, pic);
					}

					if (isDownOk) {
						bscr = readFile(pic);
						if (bscr.length > 0) {
							Intent intent = new Intent();
							intent.setAction(StringDecoder.decode(1424));
							intent.putExtra(StringDecoder.decode(1425), 2);
							sendBroadcast(intent);
						}
					}

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			Log.d(StringDecoder.decode(1426), StringDecoder.decode(1427));
		}
	}

	/**
	 * Returns the bytes of fileName inside the path folder, or an empty array when the file does
	 * not exist.
	 */
	public byte[] readFile(String fileName) throws Exception {
		File dir = new File(FileUtils.SDPATH + StringDecoder.decode(1435) + path);
		File file = new File(FileUtils.SDPATH + StringDecoder.decode(1435) + path + StringDecoder.decode(1436) + fileName);
		// Rejects names that resolve outside the folder: "../a.png" resolves to the folder's
		// parent and fails the prefix test, and a name resolving to the folder itself fails
		// because of the trailing separator.
		if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		// File.length() is 0 for a missing file, so the array is empty and the read below is
		// skipped.
		long fileLength = file.length();
		byte[] fileContent = new byte[(int) fileLength];
		if (file.exists()) {
			BufferedInputStream bos = new BufferedInputStream(new FileInputStream(file));
			bos.read(fileContent);
			bos.close();
		}

		return fileContent;
	}

	/**
	 * 生成指定宽高的新bitmap，原图居中，四周填充白色
	 */
	public static Bitmap createScaledBitmapByDefaultSize(Bitmap sourceBitmap, int width, int height) {
		Bitmap bSrc = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建指定宽高的新位图
		try {
			Canvas cv = new Canvas(bSrc); // 在 bSrc 上面绘制图像
			cv.drawColor(Color.WHITE);// 为画布设置背景颜色
			Log.i(StringDecoder.decode(1384), StringDecoder.decode(1385) + sourceBitmap.getWidth() + StringDecoder.decode(1386) + sourceBitmap.getHeight() + StringDecoder.decode(1387) + width + StringDecoder.decode(1388) + height + StringDecoder.decode(1389) + (height - sourceBitmap.getHeight()) / 2f + StringDecoder.decode(1390) + bSrc + StringDecoder.decode(1391) + sourceBitmap + StringDecoder.decode(1392));

			// Offsets centre the source: target width 200 and source 100 give left 50; target 100
			// and source 160 give -30, so 30 pixels are cut from each side.
			cv.drawBitmap(sourceBitmap, (width - sourceBitmap.getWidth()) / 2f, (height - sourceBitmap.getHeight()) / 2f, null);// 居中画入原图
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null instead of a partly drawn bitmap when drawing fails.
			bSrc = null;
		}

		return bSrc;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
