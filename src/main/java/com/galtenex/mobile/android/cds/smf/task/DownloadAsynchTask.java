/*
 * Runs one download off the main thread. The branch is picked by the "https" prefix, HttpUtil
 * writes the file, and the boolean reaches the callback on the main thread. Any exception becomes
 * false.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.os.AsyncTask;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;

/**
 * Downloads url into the file name in folder dir (under FileUtils.SDPATH) and tells the
 * callback whether it worked.
 */
public class DownloadAsynchTask extends AsyncTask<Void, Void, Boolean> {
	private String url;
	private String dir;
	private String fileName;
	private CallBack callBack;

	public DownloadAsynchTask(String url, String dir, String fileName) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// The prefix check is case-sensitive.
			if (url.startsWith("https")) {
				return HttpUtil.downByHttps(url, dir, fileName);
			}
			return HttpUtil.downByHttp(url, dir, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (callBack != null) {
			callBack.setStr(result);
		}
	}

	public interface CallBack {
		void setStr(boolean result);
	}
}
