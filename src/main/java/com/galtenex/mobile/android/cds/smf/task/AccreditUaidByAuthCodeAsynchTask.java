/*
 * Builds a JSON request in the background and encodes and sends it through AndroidUtility with a
 * fresh random key. It parses the reply envelope and, when its errCode is 0, decrypts the value
 * with that same key. An empty username selects the general encoding; any other username selects
 * the timestamped one. onPostExecute dismisses the progress dialog in every case, then maps the
 * result code either to deliver or to a toast. Subclasses only reassign api, parameter and codeKey
 * in their constructor and override deliver.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.util.Date;

/**
 * Verifies a product a second time: sends its uaid and query id with the code of a second scan
 * to the accreditUaidByAuthCode service and hands the decrypted reply to the callback, which
 * reads the reply's own status. Transport errors end in a toast. Result codes: 0 success, -1
 * exception, -3 empty reply, -5 server error in the envelope.
 */
public class AccreditUaidByAuthCodeAsynchTask extends AsyncTask<Void, Void, Integer> {

	public interface CallBack {
		void setStr(String decodeStr);
	}

	protected Context mContext;
	protected String username;
	protected String uaid;
	protected String queryUuid;
	protected String code;
	/**
	 * These three are protected so a subclass constructor can replace them; doInBackground reads
	 * them, so any change must happen before execute.
	 */
	protected String api = "/webservice/user/accreditUaidByAuthCode";
	protected String parameter = "accreditUaidByAuthCode";
	/**
	 * The JSON key under which code is sent.
	 */
	protected String codeKey = "scanUaid";
	/**
	 * Filled only on result 0, and it is what onPostExecute passes to deliver.
	 */
	protected String response;
	/**
	 * Parsed before its errCode is checked; onPostExecute reads its errMsg for result -5.
	 */
	public EncodeResponseDto encodeResponseDto;
	private CallBack callBack;
	private ProgressDialogHelper pdHelper;

	public AccreditUaidByAuthCodeAsynchTask(Context context, String username, String uaid, String queryUuid, String code) {
		this.mContext = context;
		this.username = username;
		this.uaid = uaid;
		this.queryUuid = queryUuid;
		this.code = code;
		pdHelper = ProgressDialogHelper.getInstance();
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext, mContext.getString(R.string.pd_check));
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Starts at -1, so any exception, including one from a reply that does not parse, reaches
		// the generic failure toast.
		int result = -1;
		try {
			JSONObject request = new JSONObject();
			request.put("platformType", 1);
			request.put("userName", username);
			request.put("udid", CustomersApplication.udid);
			request.put("uaid", uaid);
			request.put("queryUuid", queryUuid);
			request.put(codeKey, code);
			request.put("locale", AndroidUtil.getLanguage(mContext));
			String json = request.toJSONString();
			// the same random key encodes the request and decrypts the reply
			String randomStr = AndroidUtil.getN();
			String encodeJson;
			// Only an exact empty string takes the general path; a null username goes down the
			// timestamped path.
			if ("".equals(username)) {
				encodeJson = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
			} else {
				String timeStr = Long.toString(new Date().getTime());
				encodeJson = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext, false);
			}
			if (encodeJson == null || "".equals(encodeJson.trim())) {
				result = -3;
			} else {
				encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
				if (encodeResponseDto.getErrCode() == 0) {
					response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
					result = 0;
				} else {
					result = -5;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		pdHelper.cancleDialog();
		// By this point the dialog is already cancelled, so every branch below runs without it.
		if (result == 0) {
			deliver(response);
		} else if (result == -3) {
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		} else if (result == -5) {
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
	}

	/** Hands the decrypted reply to the callback. */
	protected void deliver(String decodeStr) {
		// With no callback set, the decrypted reply is dropped.
		if (callBack != null) {
			callBack.setStr(decodeStr);
		}
	}
}
