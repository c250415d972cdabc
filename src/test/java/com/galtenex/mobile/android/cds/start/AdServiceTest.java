package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.smf.service.AdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

	/**
	 * A refresh command on the service's worker asks the server for the recommended ads, the
	 * request fields travelling as headers. The stand-in's empty answer carries no success code,
	 * so nothing is stored and no "ads complete" broadcast goes out.
	 */
	@Test
	public void refreshAsksTheServerForRecommendedAds() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			TestBackend.wifi(true);
			ServiceController<AdService> controller = Robolectric.buildService(AdService.class,
					new Intent(RuntimeEnvironment.getApplication(), AdService.class)).create().startCommand(0, 1);
			AdService service = controller.get();
			((Handler) service.mHandler).sendEmptyMessage(2);
			TestBackend.awaitRequests(server, 1);
			BackendServer.Request request = server.requests().get(0);
			assertEquals("POST", request.method);
			assertEquals("/cds/apiSys/ad/recommend", request.path);
			assertEquals("Acme", request.headers.get("Companycode").get(0));
			assertEquals("en_US", request.headers.get("Locale").get(0));
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		} finally {
			server.stop();
		}
	}
}
