/*
 * Sends two push broadcasts into the app and checks the result. Each one becomes a notification
 * with its own tap intent, and each is passed on as a "push1.message" broadcast. The helper sends
 * each message and idles the main looper so the receivers have run before the assertions.
 */
package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.galtenex.mobile.android.cds.smf.activity.WebViewShowNewsByNotifyActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {

	/**
	 * The package is set so the broadcast is delivered only to this app's receivers; idling the
	 * main looper runs the receiver before the method returns.
	 */
	private static void push(Application app, String id, String title, String content) {
		Intent intent = new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
		intent.putExtra("messageId", id);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each pushed message becomes a notification titled in the device language. Tapping a news
	 * message (type 1) opens the in-app news view; a type-2 message opens its url outside the app.
	 * Each message is also passed on as a "push1.message" broadcast.
	 */
	@Test
	public void pushedMessagesBecomeNotifications() {
		Application app = RuntimeEnvironment.getApplication();
		// The title is a JSON map keyed by language, and the content is JSON carrying sendId, type
		// and url.
		push(app, "m1", "{\"en_US\":\"Spring offer\"}", "{\"sendId\":\"11\",\"type\":1,\"url\":\"http://example.org/n/11\"}");
		push(app, "m2", "{\"en_US\":\"Price list\"}", "{\"sendId\":\"12\",\"type\":2,\"url\":\"http://example.org/p.pdf\"}");

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(2, shown.size());
		// The order of notifications is not assumed; the news one is picked by its title and the
		// other is the link.
		Notification news = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Spring offer") ? shown.get(0) : shown.get(1);
		Notification link = news == shown.get(0) ? shown.get(1) : shown.get(0);
		// getSavedIntent exposes the intent wrapped in the PendingIntent that a tap would fire.
		Intent opensNews = shadowOf(news.contentIntent).getSavedIntent();
		assertEquals(WebViewShowNewsByNotifyActivity.class.getName(), opensNews.getComponent().getClassName());
		assertEquals("http://example.org/n/11", opensNews.getStringExtra("url"));
		Intent opensLink = shadowOf(link.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, opensLink.getAction());
		assertEquals("http://example.org/p.pdf", opensLink.getDataString());
		// Only "push1.message" broadcasts are counted, since other broadcasts may be recorded too;
		// one per push gives 2.
		int relayed = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("push1.message".equals(sent.getAction())) {
				relayed++;
			}
		}
		assertEquals(2, relayed);
	}
}
