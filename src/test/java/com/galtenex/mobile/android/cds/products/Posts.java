package com.galtenex.mobile.android.cds.products;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The app's POST calls that reached the backend stand-in (image loads arrive as GETs besides).
 */
final class Posts {
	private Posts() {
	}

	static List<BackendServer.Request> of(BackendServer server) {
		List<BackendServer.Request> posts = new ArrayList<BackendServer.Request>();
		for (BackendServer.Request request : server.requests()) {
			if ("POST".equals(request.method)) {
				posts.add(request);
			}
		}
		return posts;
	}

	/** Runs the main looper until n POSTs have arrived (at most 10 s) and their replies are handled. */
	static List<BackendServer.Request> await(BackendServer server, int n) throws InterruptedException {
		long end = System.nanoTime() + 10_000_000_000L;
		while (of(server).size() < n && System.nanoTime() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return of(server);
	}
}
