/*
 * Runs the verification-code, scan history, registered-product and gift-type screens under
 * Robolectric, with a local backend started before each test and stopped after it. Tests click
 * buttons or call a screen's refresh methods, then count the POSTs with Posts. The gift-type test
 * also feeds results back with receiveResult to drive both of its branches. Unlike
 * TokenScreensTest, setUp does not turn Wi-Fi on, and the history test relies on that.
 */
package com.galtenex.mobile.android.cds.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2DialogGiftTypeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftFriendActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.AuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneGiftTypeActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneHistoryActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneRegisterDetailActivity;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Simone screens: verification code, scan history, registered product and gift type. The backend
 * stand-in answers every POST with an empty object, so each server call ends on its failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class SimoneScreensTest {
	private BackendServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		// The backend is started before each screen is built, so requests sent during onCreate are
		// logged.
		server = TestBackend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void authCodeSendsEachEnteredCode() throws Exception {
		AuthCodeActivity activity = Robolectric.buildActivity(AuthCodeActivity.class,
				new Intent(app, AuthCodeActivity.class)).setup().get();
		assertEquals(activity.getString(R.string.gift_auth_code),
				((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
		EditText code = activity.findViewById(R.id.et_code);
		Button ok = activity.findViewById(R.id.ok);
		// The first code has spaces around it; each click is expected to send its own POST.
		code.setText(" A1B2C3 ");
		ok.performClick();
		Posts.await(server, 1);
		code.setText("Z9Y8");
		ok.performClick();
		// A second code is still sent after the first one failed, so the count reaches two.
		Posts.await(server, 2);
		assertEquals(2, Posts.of(server).size());
		// The empty reply is no success: the screen stays open and says so.
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void historyAsksForItsPageAndRefreshesOnlyOnWifi() throws Exception {
		// The controller is kept so the activity can be read after setup.
		ActivityController<SimoneHistoryActivity> controller = Robolectric.buildActivity(SimoneHistoryActivity.class,
				new Intent(app, SimoneHistoryActivity.class));
		controller.setup();
		// Creating the screen sends the first page request even with Wi-Fi off.
		Posts.await(server, 1);
		assertEquals(1, Posts.of(server).size());
		SimoneHistoryActivity activity = controller.get();
		// The stand-in's empty reply carries no message: fail_error shows and the screen stays.
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.history), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
		PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
		// With Wi-Fi off, refresh and load-more send nothing, the count stays at 1, and the last
		// toast is is_wifi_close.
		activity.refeshing(refresh);
		activity.loading(refresh);
		assertEquals(activity.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Posts.of(server).size());

		// After Wi-Fi is on, the same load-more call sends one POST.
		TestBackend.wifi(true);
		activity.loading(refresh);
		Posts.await(server, 2);
		assertEquals(2, Posts.of(server).size());
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeredProductReadsAHiddenStatusKey() {
		// The screen reads its status object under a hidden key that a plain reply lacks (known
		// limit of the string stand-in): initText stops it in onCreate.
		NullPointerException stop = assertThrows(NullPointerException.class,
				() -> Robolectric.buildActivity(SimoneRegisterDetailActivity.class,
						new Intent(app, SimoneRegisterDetailActivity.class)
								.putExtra("response", ProdInfoScreensTest.PRODUCT)).setup());
		// The exception must be thrown in initText itself, which is frame 0.
		assertEquals("initText", stop.getStackTrace()[0].getMethodName());
		// a product without pictures gets as far
		stop = assertThrows(NullPointerException.class,
				() -> Robolectric.buildActivity(SimoneRegisterDetailActivity.class,
						new Intent(app, SimoneRegisterDetailActivity.class)
								.putExtra("response", "{\"lotInfo\":{\"txt\":[]}}")).setup());
		// A lot with an empty text list and no images stops at the same place.
		assertEquals("initText", stop.getStackTrace()[0].getMethodName());
	}

	@Test
	public void giftTypeByFriendOrByAuthorizationCode() throws Exception {
		SimoneGiftTypeActivity byName = Robolectric.buildActivity(SimoneGiftTypeActivity.class,
				new Intent(app, SimoneGiftTypeActivity.class)).setup().get();
		// Choosing by name opens the friend screen.
		byName.findViewById(R.id.rl_type_name).performClick();
		Intent friend = shadowOf(byName).getNextStartedActivity();
		assertEquals(V2GiftFriendActivity.class.getName(), friend.getComponent().getClassName());
		// When the friend screen returns RESULT_OK, the gift-type screen finishes and passes
		// RESULT_OK on.
		shadowOf(byName).receiveResult(friend, Activity.RESULT_OK, new Intent());
		assertTrue(byName.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(byName).getResultCode());

		SimoneGiftTypeActivity byCode = Robolectric.buildActivity(SimoneGiftTypeActivity.class,
				new Intent(app, SimoneGiftTypeActivity.class)).setup().get();
		// Choosing by code first opens a confirmation screen.
		byCode.findViewById(R.id.rl_type_authorization).performClick();
		Intent confirm = shadowOf(byCode).getNextStartedActivity();
		assertEquals(V2DialogGiftTypeActivity.class.getName(), confirm.getComponent().getClassName());
		// A cancelled confirmation sends nothing.
		shadowOf(byCode).receiveResult(confirm, Activity.RESULT_CANCELED, null);
		assertEquals(0, Posts.of(server).size());
		// A confirmed choice sends exactly one POST.
		shadowOf(byCode).receiveResult(confirm, Activity.RESULT_OK, new Intent());
		Posts.await(server, 1);
		assertEquals(1, Posts.of(server).size());
		assertEquals(byCode.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// After the failed call the toast shows fail_error and the screen stays open.
		assertFalse(byCode.isFinishing());
	}
}
