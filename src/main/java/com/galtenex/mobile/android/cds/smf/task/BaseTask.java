package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.util.HashMap;

/**
 * An unencrypted call: posts to api with the map as request headers (and the parameter name),
 * and hands the raw reply to setStr, or calls setErr when there is none. With isLogin a waiting
 * dialog shows meanwhile.
 */
public class BaseTask extends AsyncTask<Void, Void, String> {
	private final Context mContext;
	private final HashMap<String, String> map;
	private final String parameter;
	private final String api;
	private final boolean isLogin;
	private final ProgressDialogHelper pdHelper = ProgressDialogHelper.getInstance();
	private CallBack callBack;

	public BaseTask(Context context, HashMap<String, String> map, String parameter, String api, boolean isLogin) {
		this.mContext = context;
		this.map = map;
		this.parameter = parameter;
		this.api = api;
		this.isLogin = isLogin;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		if (isLogin) {
			pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		HashMap<String, String> headers = new HashMap<String, String>(map);
		headers.put("parameter", parameter);
		return HttpUtil.postToServerByHttpClient(api, "", headers, 1);
	}

	@Override
	protected void onPostExecute(String response) {
		if (isLogin) {
			pdHelper.cancleDialog();
		}
		if (callBack == null) {
			return;
		}
		if (response != null) {
			callBack.setStr(response);
		} else {
			callBack.setErr();
		}
	}

	public interface CallBack {
		void setStr(String str);

		void setErr();
	}
}
