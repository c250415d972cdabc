/*
 * Drives the scanned-product record screen under Robolectric, against a local backend that each
 * test starts and stops. A shared builder fixes every record field except the code type and the
 * registration flag, and those two pick the screen's branches. The tests read the shown texts,
 * open the share menu, accept the lottery offer, ask for the gift password and press back. Results
 * from started screens are fed back with receiveResult, and server calls are checked by waiting on
 * the backend's request log.
 */
package com.galtenex.mobile.android.cds.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.RegistrationLotteryActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2PasswordDialogActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoActivity;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import decoder.StringDecoder;

/**
 * The scanned product record screen. Nothing in the app starts it and its extras have hidden
 * names, so the record is set in the screen's public field before onCreate, as the extra would
 * set it.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryProductInfoTest {

	/**
	 * Recreated before every test, so each test sees only its own requests and index 0 is always
	 * that test's first call.
	 */
	private BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = TestBackend.start();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/**
	 * Only qrCodeType and isRegister vary. Type 2 with flag 1 gives the plain record with the gift
	 * button and a one-entry menu. Type 4 with flag 3 makes the screen offer the lottery as soon
	 * as it opens.
	 */
	static RibbonUaidInfoByRecordResponseDto record(int qrCodeType, Integer isRegister) {
		RibbonUaidInfoByRecordResponseDto record = new RibbonUaidInfoByRecordResponseDto();
		record.setUaid("UA-77");
		record.setArgotUaid("AR-77");
		record.setQueryUuid("Q-77");
		record.setQrCodeType(qrCodeType);
		record.setIsShow(1);
		record.setIsRegister(isRegister);
		record.setUaidScanMsg1("Genuine product");
		record.setUaidScanMsg2("First scan of this code");
		record.setSocialImgTxt("Acme water filter");
		record.setSocialImgDesc("Checked with the app");
		record.setSocialImgUrl("https://example.org/p/77");
		// The field code is null for these plain text rows. Their values, not their keys, are what
		// the first test finds among the shown texts.
		record.getTextList().add(Screens.row("Brand", "Acme", null));
		record.getTextList().add(Screens.row("Batch", "B-2024-05", null));
		return record;
	}

	private static V2QueryProductInfoActivity open(RibbonUaidInfoByRecordResponseDto record) {
		return Screens.open(V2QueryProductInfoActivity.class, s -> s.responseDto = record);
	}

	@Test
	public void recordShowsStatusAndTextRows() {
		V2QueryProductInfoActivity screen = open(record(2, 1));

		List<String> shown = Screens.texts(screen.findViewById(R.id.ll_product));
		assertTrue(shown.contains("Genuine product"));
		assertTrue(shown.contains("First scan of this code"));
		assertTrue(shown.contains("Acme"));
		assertTrue(shown.contains("B-2024-05"));
		assertEquals(screen.getString(R.string.product_information), ((TextView) screen.findViewById(R.id.tv_head)).getText().toString());
		assertEquals(screen.getString(R.string.history_gift), ((TextView) screen.findViewById(R.id.like)).getText().toString());
		// The record carries no pictures, and the picture area is expected to be gone.
		assertEquals(View.GONE, screen.findViewById(R.id.rl_img).getVisibility());
	}

	@Test
	public void shareSendsTheRecordsTitleTextAndLink() {
		V2QueryProductInfoActivity screen = open(record(2, 1));

		ListView list = Screens.menu(screen);
		// For this record the menu has a single entry, the share action at position 0.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, so the share text is read from
		// that inner intent.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("Acme water filter"));
		assertTrue(text.contains("Checked with the app"));
		assertTrue(text.contains("https://example.org/p/77"));
	}

	@Test
	public void lotteryIsOfferedOnOpenAndThankedAfterRegistration() {
		V2QueryProductInfoActivity screen = open(record(4, 3));

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer dialog is shown by onCreate itself. Pressing its positive button and then
		// idling the main looper lets the screen start the registration screen.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent register = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegistrationLotteryActivity.class.getName(), register.getComponent().getClassName());

		// Handing back RESULT_OK, as the registration screen would, makes the record count as
		// registered. The success message and then the menu's second entry confirm it.
		shadowOf(screen).receiveResult(register, Activity.RESULT_OK, new Intent());
		assertEquals(screen.getString(R.string.registration_lottery_success_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// registered now: the menu's lottery entry only says it is done
		Screens.menu(screen).performItemClick(null, 1, 1);
		assertEquals(screen.getString(R.string.registration_lottery_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftAsksForThePasswordAndChecksItWithTheServer() throws Exception {
		V2QueryProductInfoActivity screen = open(record(2, 1));
		// Switches the backend helper's Wi-Fi flag on before the gift flow, because the password
		// is then checked with the server.
		TestBackend.wifi(true);

		screen.findViewById(R.id.like).performClick();
		Intent ask = shadowOf(screen).getNextStartedActivity();
		assertEquals(V2PasswordDialogActivity.class.getName(), ask.getComponent().getClassName());

		// The password dialog is built from the very intent the screen started, so it gets the
		// same extras. Its result code and intent are then handed back unchanged.
		V2PasswordDialogActivity dialog = Robolectric.buildActivity(V2PasswordDialogActivity.class, ask).setup().get();
		((EditText) dialog.findViewById(R.id.pwd)).setText("secret1");
		dialog.findViewById(R.id.ok_button).performClick();
		shadowOf(screen).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		// The check is sent off the main thread, so the test waits until the backend has logged
		// one request before reading index 0.
		TestBackend.awaitRequests(server, 1);
		BackendServer.Request check = server.requests().get(0);
		assertEquals("POST", check.method);
		assertTrue(check.path, check.path.endsWith("/webservice/user/checkPassWord"));
	}

	@Test
	public void backLeavesWithResultTwoForATypeTwoCode() {
		V2QueryProductInfoActivity screen = open(record(2, 1));

		// for the user who is asked first, the back key shows the question and the screen stays
		screen.username = StringDecoder.decode(7022);
		// Both halves of the key press are dispatched, down then up, as a real back key delivers
		// them.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(screen.isFinishing());

		// With an empty user name the back control finishes at once, and a type 2 code yields
		// result code 2.
		screen.username = "";
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(2, shadowOf(screen).getResultCode());
	}
}
