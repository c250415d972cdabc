/*
 * Checks that the image download service, reached through its getGdis accessor, requests a missing
 * ad picture with one GET to the test backend.
 */
package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.smf.service.GlideDownloadImageService;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GlideDownloadImageServiceTest {

	/** An ad picture missing on the device is fetched from the server's image address. */
	@Test
	public void downloadFetchesThePictureFromTheServer() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			// apiBuild prefixes the server base, so the file name appended here gives the path
			// "/cds/api/file/getImg?name=a1.png" checked below.
			String url = AndroidUtil.apiBuild(context, "/api/file/getImg?name=") + "a1.png";
			GlideDownloadImageService.getGdis(context).download(context, url, "ad", "a1.png");
			// The request is made off the test thread, so the test waits for one request to
			// arrive.
			TestBackend.awaitRequests(server, 1);
			assertEquals("GET", server.requests().get(0).method);
			assertEquals("/cds/api/file/getImg?name=a1.png", server.requests().get(0).path);
		} finally {
			server.stop();
		}
	}
}
