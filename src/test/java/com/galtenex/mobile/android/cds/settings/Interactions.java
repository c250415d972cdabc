package com.galtenex.mobile.android.cds.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Small helpers of the settings tests: the network type, the posts the backend stand-in got,
 * waiting for background work, and a finger pull on a view.
 */
final class Interactions {

	private Interactions() {
	}


	/** The POST requests the stand-in got (image loads arrive as GETs and are left out). */
	static int posts(BackendServer server) {
		int n = 0;
		for (BackendServer.Request request : server.requests()) {
			if ("POST".equals(request.method)) {
				n++;
			}
		}
		return n;
	}

	/** Runs the main looper until n posts have arrived and been answered (at most 10 s). */
	static void awaitPosts(final BackendServer server, final int n) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return posts(server) >= n;
			}
		});
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** A finger put on the view near its top (dy > 0) or bottom (dy < 0), moved by dy and lifted. */
	static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 5 : view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
		ShadowLooper.idleMainLooper();
	}
}
