/*
 * Sends clientName and locale through the general encoding with a fresh random key, then decrypts
 * the envelope's value with that same key. An empty reply, a nonzero errCode and an exception all
 * return null, so the callback cannot tell these cases apart. The callback runs on the main
 * thread.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;

/**
 * Looks up the OAuth client id and redirect URI registered for an application name. The
 * callback gets the decrypted answer (a GetClientIdByNameResponseDto as JSON), or null when the
 * server cannot be reached or answers with an error.
 */
public class GetClientIdByNameAsynchTask extends AsyncTask<Void, Void, String> {

	public static final String API_PATH = "/webservice/oauth/getClientIdByName";
	public static final String METHOD_NAME = "getClientIdByName";

	private Context mContext;
	private String clientName;
	private CallBack callBack;

	public GetClientIdByNameAsynchTask(Context context, String clientName) {
		this.mContext = context;
		this.clientName = clientName;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			JSONObject request = new JSONObject();
			request.put("clientName", clientName);
			request.put("locale", AndroidUtil.getLanguage(mContext));
			// The same key encodes the request and decrypts the reply, so it must not change in
			// between.
			String n = AndroidUtil.getN();
			String response = AndroidUtility.getEncodeJsonByGeneral(request.toJSONString(), n, API_PATH, METHOD_NAME, mContext);
			if (response == null || response.trim().length() == 0) {
				return null;
			}
			EncodeResponseDto encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
			if (encodeResponseDto.getErrCode() != 0) {
				return null;
			}
			return AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// With no callback set, the result is dropped.
		if (callBack != null) {
			callBack.setStr(result);
		}
	}

	public interface CallBack {
		void setStr(String decodeStr);
	}
}
