package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

/**
 * Tells the backend, quietly (no dialog, no failure toast), that this device has read the pushed
 * message msgId: an encoded API call like every other (BaseEncodeAsynchTask), with no callback.
 */
public class ReceiveMessageAsyncTask extends BaseEncodeAsynchTask {
	private static final String API = "/apiSys/message/receive";

	/** userName: the signed-in reader; the backend knows the device by its push token. */
	public ReceiveMessageAsyncTask(Context context, Integer msgId, String userName) {
		super(context, request(context, msgId), "receiveMessage", AndroidUtil.apiBuild(context, API),
				AndroidUtil.getN(), false, false);
	}

	private static String request(Context context, Integer msgId) {
		ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
		dto.setLocale(AndroidUtil.getLanguage(context));
		dto.setToken(PushServiceFactory.getCloudPushService().getDeviceId());
		dto.setSendId(String.valueOf(msgId));
		return JSON.toJSONString(dto);
	}
}
