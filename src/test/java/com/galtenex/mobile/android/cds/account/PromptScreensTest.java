/*
 * Covers two dialog activities that hand a typed value back through their result intent, and the
 * easy login screen. Dialog results are checked through the shadow's result code and the single
 * extra read by resultValue. Easy login sends its request only after Accounts.saveToken has stored
 * a token, and the request is checked at the test backend.
 */
package com.galtenex.mobile.android.cds.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2DialogAuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2EasyLoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2PasswordDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The password and auth-code dialogs other screens open for a result, and the easy login prompt
 * a scanned web-login code opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptScreensTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Saves the server address in preferences; the easy login request goes there.
		server = TestBackend.start();
		TestBackend.wifi(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The one value an activity's result carries (its key is a hidden string). */
	private static String resultValue(Activity a) {
		Bundle extras = shadowOf(a).getResultIntent().getExtras();
		// Exactly one extra is required, so taking the first key is unambiguous.
		assertEquals(1, extras.size());
		return extras.getString(extras.keySet().iterator().next());
	}

	@Test
	public void passwordDialogReturnsThePassword() {
		V2PasswordDialogActivity dialog = Robolectric.buildActivity(V2PasswordDialogActivity.class).setup().get();
		((EditText) dialog.findViewById(R.id.pwd)).setText("  s3cret ");
		// OK trims the input: "  s3cret " comes back as "s3cret", with RESULT_OK.
		dialog.findViewById(R.id.ok_button).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals("s3cret", resultValue(dialog));

		V2PasswordDialogActivity other = Robolectric.buildActivity(V2PasswordDialogActivity.class).setup().get();
		((EditText) other.findViewById(R.id.pwd)).setText("typed");
		// Cancel gives RESULT_CANCELED even when text was typed.
		other.findViewById(R.id.no_button).performClick();
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}

	@Test
	public void authCodeDialogReturnsTheCode() {
		V2DialogAuthCodeActivity dialog = Robolectric.buildActivity(V2DialogAuthCodeActivity.class).setup().get();
		EditText code = dialog.findViewById(R.id.pwd);
		View clear = dialog.findViewById(R.id.iv_delete);
		code.setText("X7");
		// The delete icon follows the text: visible when non-empty, gone when empty.
		assertEquals(View.VISIBLE, clear.getVisibility());
		code.setText("");
		assertEquals(View.GONE, clear.getVisibility());
		code.setText(" AB12CD ");
		dialog.findViewById(R.id.ok_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// " AB12CD " is trimmed to "AB12CD".
		assertEquals("AB12CD", resultValue(dialog));

		V2DialogAuthCodeActivity other = Robolectric.buildActivity(V2DialogAuthCodeActivity.class).setup().get();
		// Back finishes the dialog with RESULT_CANCELED.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}

	@Test
	public void easyLoginByOneTimePassword() throws Exception {
		V2EasyLoginActivity easy = Robolectric.buildActivity(V2EasyLoginActivity.class).setup().get();
		assertEquals(Accounts.str(R.string.scan_login), Accounts.text(easy, R.id.tv_head));
		// Without a saved token there is no one-time password: nothing is sent.
		easy.findViewById(R.id.btn_easy_login).performClick();
		// With 0, the wait loop ends at once, but the looper is still idled about 300 ms, so a
		// request would have had time to arrive.
		TestBackend.awaitRequests(server, 0);
		assertTrue(server.requests().isEmpty());
		assertEquals(Accounts.str(R.string.fail_fake), ShadowToast.getTextOfLatestToast());

		// Stores a token, so the easy login can produce a one-time password.
		Accounts.saveToken();
		easy.findViewById(R.id.btn_easy_login).performClick();
		TestBackend.awaitRequests(server, 1);
		BackendServer.Request request = server.requests().get(0);
		assertEquals("/cds/webservice/company/easyLogin", request.path);
		// The Method header names the called operation alongside the path.
		assertEquals("easyLogin", request.headers.get("Method").get(0));
		// The empty-object reply still ends on fail_fake, and the screen stays open.
		assertEquals(Accounts.str(R.string.fail_fake), ShadowToast.getTextOfLatestToast());
		assertFalse(easy.isFinishing());
	}
}
