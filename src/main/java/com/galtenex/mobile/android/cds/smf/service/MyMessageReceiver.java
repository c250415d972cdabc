/*
 * Handles callbacks from the push SDK's MessageReceiver; custom messages get real handling, while
 * every notification callback only logs its arguments. onMessage parses the content JSON into
 * PushMessage and picks the title text for the current language from the title JSON. It then shows
 * a notification through Notifier with the send id, URL and type, and broadcasts the raw content
 * under ACTION_PUSH_MESSAGE. Any parse or notification error is caught and printed, and the
 * broadcast is then skipped.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galtenex.mobile.android.cds.smf.content.model.PushMessage;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Notifier;

import decoder.StringDecoder;

import java.util.Map;

/**
 * push通知的回调方法接口类
 */
public class MyMessageReceiver extends MessageReceiver {

	// 消息接收部分的LOG_TAG
	public static final String REC_TAG = null;

	// ACTION_PUSH_MESSAGE
	public static final String ACTION_PUSH_MESSAGE = "push1.message";
	// EXTRA_PUSH_CONTENT
	public static final String EXTRA_PUSH_CONTENT = "push1.message.content";
	// LOG_TAG
	public static final String TAG = "MyMessageReceiver";
	// onmessage输出格式
	public static final String LOG_MSG_ID_PREFIX = "onMessage->msgId:";
	// appKey
	public static final String NOTIFICATION_API_KEY = "123456789";

	/**
	 * 接收标记
	 */
	public static final String LOG_TAG = "MyMessageReceiver";

	/**
	 * title与内容之间的分隔符，暂时写死，可以修改
	 */
	public static final String TITLE_SEPARATOR = ", title: ";

	/**
	 * 内容体之间内容分隔符，暂时写死，可以修改
	 */
	public static final String CONTENT_SEPARATOR = ", content:";

	/**
	 * 暂时输出为空字符串
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * messageId 输出前缀
	 */
	public static final String MESSAGE_ID_LOG_PREFIX = "onMessage, messageId: ";

	static {
		// Runs at class initialization, before any callback calls decode.
		StringDecoder.register(MyMessageReceiver.class, 38);
	}

	/**
	 * 在这里处理onMessage得到的消息体
	 */
	@Override
	public void onMessage(Context context, CPushMessage cPushMessage) {

		Log.d(LOG_TAG, MESSAGE_ID_LOG_PREFIX + cPushMessage.getMessageId() + TITLE_SEPARATOR + cPushMessage.getTitle() + CONTENT_SEPARATOR + cPushMessage.getContent());
		try {

			// The language is used as a key into the title JSON; if the title has no entry for it,
			// getString returns null and the notification title is null.
			String locale = AndroidUtil.getLanguage(context);
			// 从 PushMessage 读信息
			PushMessage msgContent = JSON.parseObject(cPushMessage.getContent(), PushMessage.class);
			// 按当前语言解析标题
			String titleMsg = JSON.parseObject(cPushMessage.getTitle()).getString(locale);
			// 消息内容，先置为空字符串
			String message = EMPTY_STRING;
			// 消息id
			String msgId = msgContent.getSendId();
			// 消息类型
			int type = msgContent.getType();
			Log.d(TAG, LOG_MSG_ID_PREFIX + msgId);
			// url消息的url
			String url = msgContent.getUrl();
			Intent intent = new Intent();
			// 这里可以取得消息
			System.out.println();
			intent.setAction(ACTION_PUSH_MESSAGE);
			// The extra carries the raw content string, not the parsed PushMessage, so receivers
			// must parse it themselves.
			intent.putExtra(EXTRA_PUSH_CONTENT, cPushMessage.getContent());
			System.out.println(cPushMessage.getContent());
			// The notification body is the same localized title; the message content itself is not
			// shown.
			message = titleMsg;
			String notificationTitle = titleMsg;
			// Ids come from the current time in milliseconds, so two messages handled within the
			// same millisecond share an id.
			String notificationId = String.valueOf(System.currentTimeMillis());
			String notificationApiKey = NOTIFICATION_API_KEY;
			String notificationMessage = message;
			String notificationUri = null;
			notifier(context, notificationId, notificationApiKey,
					notificationTitle, notificationMessage, notificationUri,
					msgId, url, type);

			// Sent after the notification; an exception anywhere above skips both the notification
			// and this broadcast.
			context.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotification(Context context, String title, String summary,
			Map<String, String> extraMap) {
		// Notifications shown by the SDK are only logged here, with no further handling.
		Log.d(StringDecoder.decode(5602), StringDecoder.decode(5603) + title + StringDecoder.decode(5604) + summary + StringDecoder.decode(5605) + extraMap);
	}

	@Override
	public void onNotificationOpened(Context context, String title, String summary,
			String extraMap) {
		Log.d(StringDecoder.decode(5610), StringDecoder.decode(5611) + title + StringDecoder.decode(5612) + summary + StringDecoder.decode(5613) + extraMap);
	}

	@Override
	protected void onNotificationClickedWithNoAction(Context context, String title,
			String summary, String extraMap) {
		Log.d(StringDecoder.decode(5606), StringDecoder.decode(5607) + title + StringDecoder.decode(5608) + summary + StringDecoder.decode(5609) + extraMap);
	}

	@Override
	protected void onNotificationReceivedInApp(Context context, String title, String summary,
			Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
		Log.d(StringDecoder.decode(5614), StringDecoder.decode(5615) + title + StringDecoder.decode(5616) + summary + StringDecoder.decode(5617) + extraMap + StringDecoder.decode(5618) + openType + StringDecoder.decode(5619) + openActivity + StringDecoder.decode(5620) + openUrl);
	}

	@Override
	protected void onNotificationRemoved(Context context, String messageId) {
		Log.d(StringDecoder.decode(5621), StringDecoder.decode(5622));
	}

	/**
	 * Builds a new Notifier for each call and passes every argument straight through to its notify
	 * method.
	 */
	public void notifier(Context context, String notificationId,
			String notificationApiKey, String notificationTitle,
			String notificationMessage, String notificationUri, String msgId,
			String url, int type) {
		Notifier notifier = new Notifier(context);
		notifier.notify(notificationId, notificationApiKey, notificationTitle,
				notificationMessage, notificationUri, msgId, url, type);

	}
}
