package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

/**
 * Tells the backend, quietly (no dialog, no toast), that this device has read the pushed message
 * msgId. The request is encoded as every encoded API call is (BaseEncodeAsynchTask); the reply
 * text, or null, is the result.
 */
public class ReceiveMessageAsyncTask extends AsyncTask<Void, Void, String> {
	private static final String API = "/apiSys/message/receive";
	private Context mContext;
	private Integer msgId;

	/** userName: the signed-in reader; the backend knows the device by its push token. */
	public ReceiveMessageAsyncTask(Context context, Integer msgId, String userName) {
		this.mContext = context;
		this.msgId = msgId;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
			dto.setLocale(AndroidUtil.getLanguage(mContext));
			dto.setToken(PushServiceFactory.getCloudPushService().getDeviceId());
			dto.setSendId(String.valueOf(msgId));
			String randomStr = AndroidUtil.getN();
			return HttpUtil.postToServerByHttpClient(AndroidUtil.apiBuild(mContext, API), "receiveMessage",
					AndroidUtil.enCodeJson(JSON.toJSONString(dto), randomStr), AndroidUtil.RSAEncrypt(mContext, randomStr), 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
