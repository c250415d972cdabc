/*
 * Checks in the background for a newer app version and offers an update when there is one.
 * doInBackground sends an UpdateRequestDto through the general encoding path and decrypts the
 * reply with the same random string. On success it stores the parsed UpdateResponseDto for
 * onPostExecute. onPostExecute picks localized or English text and compares the server version
 * with the installed version code. Any failure is silent.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;

import decoder.StringDecoder;

public  class UpdateAsynchTask extends AsyncTask<Void,Void,Integer> {

	/**
	 * The no-argument constructor leaves mContext null, yet both doInBackground and onPostExecute
	 * pass it on, so the Context constructor is the one to use.
	 */
	public  Context mContext;
	private String response;
	public String decodeStr;
	public  UpdateResponseDto responseDto;
	public  EncodeResponseDto encodeResponseDto ;

	public UpdateAsynchTask() {
		response = StringDecoder.decode(4712);
		decodeStr = StringDecoder.decode(4713);
	}

	public UpdateAsynchTask(Context context){
		response = StringDecoder.decode(4714);
		decodeStr = StringDecoder.decode(4715);
		this.mContext = context;
	}

	@Override 
	protected Integer doInBackground(Void... params) {
		// liRet becomes 0 only when both the outer and inner error codes are 0; every other path
		// leaves -1, and onPostExecute then does nothing.
		int liRet = -1;

		try {
			UpdateRequestDto requestDto = new UpdateRequestDto();
			requestDto.setAppType(2);
			requestDto.setSysType(1);
			String json = JSON.toJSONString(requestDto);

			String parameter = StringDecoder.decode(4716);
			String api = StringDecoder.decode(4717); 
			// randomStr is reused as the decryption input, so it must stay the same between the
			// request and the decrypt.
			String randomStr = AndroidUtil.getN();

			response = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);

			if (response != null && !StringDecoder.decode(4718).equals(response.trim())) {

				encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
				if (encodeResponseDto.getErrCode() == 0) {
					decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
					responseDto = JSON.parseObject(decodeStr, UpdateResponseDto.class);
					if (responseDto.getErrCode() ==0) {
						liRet = 0;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return liRet;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (result == 0) {
			StringDecoder.decode(4719);
			StringDecoder.decode(4720);
			String msg = AndroidUtil.getLanguage(mContext);

			String updateMsg;
			String updateTitle;
			// Language strings containing the decoded marker get the localized title and message;
			// all others get the English fields.
			if (msg.contains(StringDecoder.decode(4721))) {
				updateMsg = responseDto.getMsg();
				updateTitle = responseDto.getTitle();
			} else {
				updateMsg = responseDto.getMsgEN();
				updateTitle = responseDto.getTitleEN();
			}

			// versionNum must parse as a decimal int. For example, "27" against an installed code
			// of 25 gives 27 > 25, so the update dialog is shown; an equal or lower number shows
			// nothing.
			int isUpdate = Integer.parseInt(responseDto.getVersionNum());
			if (isUpdate > AndroidUtility.getAppVersionCode(mContext.getApplicationContext())) {
				UpdateManager mUpdateManager = new UpdateManager(mContext, responseDto.getUrl(), updateTitle, responseDto.getMustUpdate(), updateMsg);
				mUpdateManager.checkUpdateInfo();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
