/*
 * Tests the V2 update screen in three cases. The first reads the version shown by default and
 * checks that a download is refused while Wi-Fi is off. With Wi-Fi on, it waits for the failure
 * toast through Interactions.until. The second builds an update notice as JSON, using keys from
 * StringDecoder, and sends it as an intent extra. It checks that a notice whose message is only in
 * a foreign language still opens. The third serves a small file from a loopback JDK HttpServer,
 * points the screen's updateUrl at it, and checks the installer intent that follows.
 */
package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2SettingUpdateActivity;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void updateScreenShowsTheVersionAndDownloadsOnlyOnWifi() throws Exception {
		final V2SettingUpdateActivity activity = Robolectric.buildActivity(V2SettingUpdateActivity.class).setup().get();
		assertEquals(activity.getString(R.string.laabel_update), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
		// Only the suffix is checked, so any label in front of the version number can change.
		assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().endsWith("1.0"));
		// The default screen shows exactly one message row.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_update_msg)).getChildCount());

		TestBackend.wifi(false);
		activity.findViewById(R.id.submit).performClick();
		// With Wi-Fi off, submit only shows the Wi-Fi toast.
		assertEquals(activity.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());

		TestBackend.wifi(true);
		// Clearing toasts here keeps the wait below from seeing the Wi-Fi toast and stopping too
		// early.
		ShadowToast.reset();
		activity.findViewById(R.id.submit).performClick();
		// A dialog is showing while the download runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The download address is made of hidden strings, so the download fails.
		Interactions.until(new Callable<Boolean>() {
			public Boolean call() {
				// Any toast ends the wait; because of the reset above, it can only come from the
				// download.
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(activity.getString(R.string.fail_download), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateNoticeWithoutAMessageInTheDeviceLanguageStillOpens() {
		// The title map is keyed by the language AndroidUtil reports for the device, so it matches
		// whatever locale the test runs under; the message map holds only an "xx_XX" entry.
		String language = AndroidUtil.getLanguage(RuntimeEnvironment.getApplication());
		JSONObject notice = new JSONObject();
		notice.put(StringDecoder.decode(7801), new JSONObject().fluentPut(language, "Version 2"));
		notice.put(StringDecoder.decode(7802), new JSONObject().fluentPut("xx_XX", "only in another language"));
		notice.put(StringDecoder.decode(7803), "app-2.apk");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2SettingUpdateActivity.class)
				.putExtra(StringDecoder.decode(7800), notice.toJSONString());
		V2SettingUpdateActivity activity = Robolectric.buildActivity(V2SettingUpdateActivity.class, intent).setup().get();
		// The title comes from the entry for the device language.
		assertEquals("Version 2", ((TextView) activity.findViewById(R.id.tv_update_title)).getText().toString());
		// Although the message map has no entry for the device language, the screen still builds
		// and shows one message row.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_update_msg)).getChildCount());
	}

	@Test
	public void downloadedUpdateGoesToTheInstallerThroughTheAppsFileProvider() throws Exception {
		// Port 0 lets the system pick a free loopback port, read back with getAddress().getPort().
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/app-2.apk", exchange -> {
			byte[] apk = {'P', 'K', 3, 4};
			// The length sent matches the four-byte body, so the client receives a complete
			// response.
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		files.start();
		try {
			final V2SettingUpdateActivity activity = Robolectric.buildActivity(V2SettingUpdateActivity.class).setup().get();
			// Overwriting updateUrl after setup replaces the address the screen built, so the
			// download reaches the local server.
			activity.updateUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/app-2.apk";
			TestBackend.wifi(true);
			activity.findViewById(R.id.submit).performClick();
			// peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
			// returns that same intent.
			Interactions.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals("content", install.getData().getScheme());
			// The installer gets a content URI with read permission granted, rather than a file
			// path.
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		} finally {
			// Stops the server with no delay.
			files.stop(0);
		}
	}
}
