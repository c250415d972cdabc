package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

/**
 * Tells the backend that the pushed message msgId has been read by this device (quietly: no
 * dialog, no toast).
 */
public class ReceiveMessageAsyncTask extends BaseEncodeAsynchTask {
	private static final String API = "/apiSys/message/receive";

	public ReceiveMessageAsyncTask(Context context, Integer msgId, String userName) {
		super(context, request(context, msgId), "receiveMessage", AndroidUtil.apiBuild(context, API), AndroidUtil.getN(), false, false);
	}

	private static String request(Context context, Integer msgId) {
		ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
		dto.setLocale(AndroidUtil.getLanguage(context));
		dto.setToken(PushServiceFactory.getCloudPushService().getDeviceId());
		dto.setSendId(String.valueOf(msgId));
		return JSON.toJSONString(dto);
	}
}
