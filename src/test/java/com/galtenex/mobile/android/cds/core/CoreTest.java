package com.galtenex.mobile.android.cds.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void applicationSetsUpStorageAndContext() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CustomersApplication);
		assertEquals(RuntimeEnvironment.getApplication(), CustomersApplication.mContext);
		assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath(), FileUtils.SDPATH);
	}

	@Test
	public void requestBodyEncodingRoundTripsOnlyWithItsKey() {
		String key = AndroidUtil.getN();
		String encoded = AndroidUtil.enCodeJson("{\"locale\":\"en_US\"}", key);
		assertNotEquals("{\"locale\":\"en_US\"}", encoded);
		assertEquals("{\"locale\":\"en_US\"}", AndroidUtil.deCodeJson(encoded, key));
		assertNull(AndroidUtil.deCodeJson(encoded, AndroidUtil.getN()));
	}

	@Test
	public void plainTaskPostsHeadersToTheServer() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userName", "ann");
			final String[] reply = new String[1];
			BaseTask task = new BaseTask(activity, map, "login", AndroidUtil.apiBuild(activity, "/api/login"), false);
			task.setCallBack(new BaseTask.CallBack() {
				@Override
				public void setStr(String str) {
					reply[0] = str;
				}

				@Override
				public void setErr() {
					reply[0] = "error";
				}
			});
			task.execute();
			TestBackend.awaitRequests(server, 1);
			assertEquals("{}", reply[0]);
			BackendServer.Request request = server.requests().get(0);
			assertEquals("POST", request.method);
			assertEquals("/cds/api/login", request.path);
			assertEquals("ann", request.headers.get("Username").get(0));
		} finally {
			server.stop();
		}
	}
}
