package com.galtenex.mobile.android.cds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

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

	/** Puts the device on Wi-Fi (on), which the app asks for before most loads, or off every network. */
	public static void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
