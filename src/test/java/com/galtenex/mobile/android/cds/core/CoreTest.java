/*
 * Checks three pieces of app plumbing under Robolectric. The application object must fill its
 * static context and storage path. The crash handler must write the exception into a log file and
 * then pass it on to the handler installed before it. A plain BaseTask must post its map as
 * headers and hand the raw reply to its callback. Only the task test starts a backend, and it
 * stops that backend in finally.
 */
package com.galtenex.mobile.android.cds.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.smf.app.CrashExceptionHandler;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void applicationSetsUpStorageAndContext() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CustomersApplication);
		// Robolectric creates the manifest's application before each test, so the static mContext
		// already holds it here.
		assertEquals(RuntimeEnvironment.getApplication(), CustomersApplication.mContext);
		// SDPATH points at the app's internal files directory in tests.
		assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath(), FileUtils.SDPATH);
	}

	@Test
	public void crashHandlerLogsTheErrorThenHandsItOn() throws Exception {
		// A one-slot array lets the lambda record the exception it is handed.
		final Throwable[] handedOn = new Throwable[1];
		// The runner's own handler is saved here and restored in finally, so later tests are not
		// left with the recording lambda.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// The recording handler must be installed before init, because the test expects the crash
		// handler to forward to whatever was the default when init ran.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		try {
			CrashExceptionHandler.getInstance().init(RuntimeEnvironment.getApplication());
			RuntimeException crash = new RuntimeException("boom in a click");
			// After init the default handler is the crash handler, so this call goes through it.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			assertEquals(crash, handedOn[0]);
			File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
			StringBuilder logs = new StringBuilder();
			// Log files are looked for beside the files directory, by names that begin with that
			// directory's name, and the contents of every match are joined.
			for (File file : filesDir.getParentFile().listFiles()) {
				if (file.isFile() && file.getName().startsWith(filesDir.getName())) {
					logs.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				}
			}
			// The exception message must appear in at least one matching file.
			assertTrue(logs.toString().contains("boom in a click"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	@Test
	public void plainTaskPostsHeadersToTheServer() throws Exception {
		// This test starts its own backend and stops it in finally, so a failed assertion still
		// releases it.
		BackendServer server = TestBackend.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userName", "ann");
			final String[] reply = new String[1];
			// The map entries become request headers, "login" names the call, and apiBuild turns
			// "/api/login" into the full URL.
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
			// execute runs the request off the main thread, so the test waits for the backend to
			// log it before reading reply.
			task.execute();
			TestBackend.awaitRequests(server, 1);
			// The empty object arrives through setStr as the raw text "{}"; setErr would have left
			// "error" instead.
			assertEquals("{}", reply[0]);
			BackendServer.Request request = server.requests().get(0);
			assertEquals("POST", request.method);
			// apiBuild adds the /cds prefix in front of the given path.
			assertEquals("/cds/api/login", request.path);
			// The map key userName reaches the server as the header Username with the value
			// unchanged.
			assertEquals("ann", request.headers.get("Username").get(0));
		} finally {
			server.stop();
		}
	}
}
