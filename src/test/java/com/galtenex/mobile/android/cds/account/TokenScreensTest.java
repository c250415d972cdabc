/*
 * Drives the authorization-code screen and the OAuth hand-off screen under Robolectric, with a
 * local backend started before each test and stopped after it. Each test clicks the screen's
 * buttons, waits for the backend to log what arrived, and checks that request's method, path,
 * headers or body. It then checks the toast and the finishing state the screen is left in. Wi-Fi
 * is switched on in setUp for every test in this class.
 */
package com.galtenex.mobile.android.cds.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2AuthorizationCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2MOATHActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The authorization code screen and the OAuth hand-off screen. The backend stand-in answers every
 * POST with an empty object, so each server call ends on its failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenScreensTest {
	/**
	 * Each test gets a new backend, so index 0 of requests() is the first request made by that
	 * test.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Wi-Fi stays reported as on for the whole test, unlike SimoneScreensTest, whose history
		// test needs it off.
		TestBackend.wifi(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void authorizationCodeIsSentForVerification() throws Exception {
		// The home screen's extras (plain keys) are read under hidden names: onCreate parses null.
		Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), V2AuthorizationCodeActivity.class);
		fromHome.putExtra("code", "{\"uaid\":{\"id\":\"U1\"}}");
		fromHome.putExtra("qrresult", 1);
		// Only create() sits inside assertThrows, so the NullPointerException must come from
		// onCreate with these extras and not from a later lifecycle step.
		assertThrows(NullPointerException.class,
				() -> Robolectric.buildActivity(V2AuthorizationCodeActivity.class, fromHome).create());

		// This screen is built without extras; setup() runs create, start, resume and visible, so
		// the views exist and take clicks.
		V2AuthorizationCodeActivity screen = Robolectric.buildActivity(V2AuthorizationCodeActivity.class).setup()
				.get();
		assertEquals(Accounts.str(R.string.gift_auth_code), Accounts.text(screen, R.id.tv_head));
		((EditText) screen.findViewById(R.id.et_code)).setText(" 7731-ab ");
		// The code was typed with spaces around it; one click on ok is expected to send exactly
		// one POST.
		screen.findViewById(R.id.ok).performClick();
		TestBackend.awaitRequests(server, 1);
		assertEquals("POST", server.requests().get(0).method);
		// This only rules out the typed text appearing literally in the body; it says nothing
		// about how the body is formed.
		assertFalse(server.requests().get(0).body.contains("7731-ab"));
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// With no result set before back finishes the screen, the result code stays
		// RESULT_CANCELED.
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void oauthHandOffAsksForAnAccessToken() throws Exception {
		V2MOATHActivity screen = Robolectric.buildActivity(V2MOATHActivity.class).setup().get();
		assertEquals(Accounts.str(R.string.oauth_certieye_title), Accounts.text(screen, R.id.tv_head));
		// Without a saved token there is nothing to sign the request with.
		screen.findViewById(R.id.btn_easy_login).performClick();
		// With no saved token the click must end in fail_error without reaching the backend.
		TestBackend.awaitRequests(server, 0);
		assertTrue(server.requests().isEmpty());
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());

		// Once a token is saved, the same button sends one request.
		Accounts.saveToken();
		screen.findViewById(R.id.btn_easy_login).performClick();
		TestBackend.awaitRequests(server, 1);
		BackendServer.Request request = server.requests().get(0);
		// The path carries the /cds prefix, and the call name is repeated in the Method header;
		// headers map to value lists, so get(0) is the first value.
		assertEquals("/cds/webservice/user/oauthAccessToken", request.path);
		assertEquals("oauthAccessToken", request.headers.get("Method").get(0));
		// Only the presence of Timestamp is checked, because its value changes on every call.
		assertTrue(request.headers.containsKey("Timestamp"));
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// The failed call shows its toast but leaves the screen open.
		assertFalse(screen.isFinishing());
	}
}
