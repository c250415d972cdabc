/*
 * Stand-in for the Alibaba push SDK (a push service that can't be had here). A broadcast of
 * ACTION_MESSAGE (extras "messageId", "title", "content") is delivered to onMessage, so that a
 * pushed message can be delivered on this machine. The notification callbacks are never called.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.ACTION_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, new CPushMessage(intent.getStringExtra("messageId"),
					intent.getStringExtra("title"), intent.getStringExtra("content")));
		}
	}

	public abstract void onMessage(Context context, CPushMessage message);

	public abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

	public abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

	protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

	protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
			Map<String, String> extraMap, int openType, String openActivity, String openUrl);

	protected abstract void onNotificationRemoved(Context context, String messageId);
}
