package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

/**
 * Downloads one picture of the server's file store (by name) into the local folder DIR under
 * FileUtils.SDPATH, and reports the name to the callback once the file is there.
 */
public class DownloadPicAsynchTask extends AsyncTask<Void, Void, Boolean> {

	public interface CallBack {
		void successAction(String name);
	}

	/** Folder under FileUtils.SDPATH that holds the downloaded pictures. */
	public static final String DIR = "upkeep";
	public static final String IMG_PATH = "/api/file/getImg?name=";

	private Context mContext;
	private String name;
	private CallBack callBack;

	public DownloadPicAsynchTask(Context context, String name) {
		this.mContext = context;
		this.name = name;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean ok = false;
		try {
			String url = AndroidUtil.apiBuild(mContext, IMG_PATH + name);
			if (url.startsWith("https")) {
				ok = HttpUtil.downByHttps(url, DIR, name);
			} else {
				ok = HttpUtil.downByHttp(url, DIR, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (ok && callBack != null) {
			callBack.successAction(name);
		}
	}
}
