package com.galtenex.mobile.android.cds;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Starts the backend stand-in for a test and points the app's saved server address at it.
 */
public final class TestBackend {

	private TestBackend() {
	}

	public static BackendServer start() throws Exception {
		BackendServer server = new BackendServer(0);
		server.start();
		Context context = RuntimeEnvironment.getApplication();
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		helper.setDataSave(AndroidUtil.KEY_SCHEME, AndroidUtil.HTTP);
		helper.setDataSave(AndroidUtil.KEY_IP, "127.0.0.1");
		helper.setDataSave(AndroidUtil.KEY_PORT, String.valueOf(server.getPort()));
		return server;
	}

	/**
	 * Runs the main looper until n requests have reached the server (at most 10 s), then a little
	 * longer so that the replies are handled.
	 */
	public static void awaitRequests(BackendServer server, int n) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (server.requests().size() < n && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
