package com.galtenex.mobile.android.cds.smf.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.galtenex.mobile.android.cds.smf.activity.WebViewShowNewsByNotifyActivity;

/**
 * Shows a pushed message as a system notification. Tapping it opens the message the way the home
 * screen's message popup does: type 2 opens the url outside the app, any other type opens the
 * in-app news view with title, url and msgId.
 */
public class Notifier {

	public static final String CHANNEL_ID = "push_messages";
	private Context context;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String notificationId, String apiKey, String title,
			String message, String uri, String msgId, String url, int type) {
		// A null url becomes an empty string, so both Uri.parse and the bundle get a string.
		String urlStr = url == null ? "" : url;
		Intent intent;
		if (type == 2) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
		} else {
			intent = new Intent(context, WebViewShowNewsByNotifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("url", urlStr);
			bundle.putString("msgId", msgId);
			intent.putExtras(bundle);
		}
		// NEW_TASK lets the activity start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// notificationId must not be null. Equal ids give the same number, so a repeat replaces
		// the shown notification, and FLAG_UPDATE_CURRENT swaps in the new extras.
		int id = notificationId.hashCode();
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// FLAG_IMMUTABLE exists only from API 23; older versions get FLAG_UPDATE_CURRENT alone.
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);

		// Channels are required from API 26. Creating a channel that already exists leaves it in
		// place, so calling this on every notify does no harm.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"Messages", NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		notificationManager.notify(id, builder.build());
	}
}
