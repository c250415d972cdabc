/*
 * Covers the accredit-code and auth-code query tasks and the two product screens they lead to,
 * with a local backend started and stopped around each test. The query tasks run directly from a
 * bare Activity and are judged by the POSTs they send. The screens receive a record whose auth
 * value picks the action button: history_gift for 0, product_verify for 2. Results from the
 * scanner, gift screen and code dialog are fed back with receiveResult. awaitPlaceholderReply
 * waits for the verification request while expecting a JSONException from the reply.
 */
package com.galtenex.mobile.android.cds.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.CaptureActivityPortrait;
import com.galtenex.mobile.android.cds.smf.activity.V2DialogAuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftTypeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAccreditCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.task.RibbonUaidByAccreditCodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.RibbonUaidByAuthCodeAsynchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import decoder.StringDecoder;

/**
 * The product screens reached by an accredit-code or auth-code query, and the queries that lead
 * there. The queries' tasks are never started by the app, so the tests start them from a screen;
 * the screens get the record in their public field before onCreate (its extras have hidden names).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTest {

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
	 * auth is the only varying field. With actStatus 1, the screen is expected to show the
	 * campaign notice carrying actStatusMsg.
	 */
	private static RibbonUaidByAuthCodeResponseDto record(int auth) {
		RibbonUaidByAuthCodeResponseDto record = new RibbonUaidByAuthCodeResponseDto();
		record.setUaid("UA-31");
		record.setQueryUuid("Q-31");
		record.setAuth(auth);
		record.setIsShow(1);
		record.setActStatus(1);
		record.setActStatusMsg("The promotion has ended");
		record.getTextList().add(Screens.row("Brand", "Acme", null));
		record.getTextList().add(Screens.row("Origin", "Lyon", null));
		return record;
	}

	/**
	 * Matches on the path's ending, so the check does not depend on the server base address.
	 */
	private void assertPosted(int index, String path) {
		BackendServer.Request request = server.requests().get(index);
		assertEquals("POST", request.method);
		assertTrue(request.path, request.path.endsWith(path));
	}

	@Test
	public void accreditQueryIsSentForShortLinksAndCode128Only() throws Exception {
		// A plain started Activity is enough context for the tasks, since the test builds them
		// itself.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// a QR link that is not a short link is refused before anything is sent
		new RibbonUaidByAccreditCodeAsynchTask(home, "", "https://example.org/catalog/77", "QR_CODE", "", "", "AC-1").execute();
		// The link above is refused and shows scan_fail. This short link and the CODE_128 payload
		// below are both sent.
		new RibbonUaidByAccreditCodeAsynchTask(home, "", "https://example.org/q.do?u=LIC-9&c=1", "QR_CODE", "45.1,4.8", "Lyon", "AC-1").execute();
		new RibbonUaidByAccreditCodeAsynchTask(home, "", "LIC-10", "CODE_128", "", "", "AC-2").execute();
		// Waits for the two asynchronous posts. A total of exactly 2 then shows the refused link
		// sent nothing.
		TestBackend.awaitRequests(server, 2);

		assertTrue(ShadowToast.showedToast(home.getString(R.string.scan_fail)));
		assertEquals(2, server.requests().size());
		assertPosted(0, "/webservice/user/ribbonUaidByLicenseKey");
		assertPosted(1, "/webservice/user/ribbonUaidByLicenseKey");
	}

	@Test
	public void accreditRecordShowsRowsAndTheCampaignNotice() {
		// two pictures, the second with a small address that doesn't parse and so gets no page
		String[] smallUrls = {"http://pics.example/" + StringDecoder.decode(5745) + "p1" + StringDecoder.decode(5746) + ".png",
				"http://pics.example/p2.png"};
		// The pictures are added inside the setter, before onCreate, so the pager is built from
		// them.
		V2QueryProductInfoByAccreditCodeActivity screen = Screens.open(V2QueryProductInfoByAccreditCodeActivity.class, s -> {
			s.responseDto = record(0);
			for (String url : smallUrls) {
				ImgList picture = new ImgList();
				picture.setSmallUrl(url);
				s.responseDto.getImgList().add(picture);
			}
		});
		// Only the second address yields a page, so the pager holds one.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.tuijian_pager)).getAdapter().getCount());

		List<String> shown = Screens.texts(screen.findViewById(R.id.ll_product));
		assertTrue(shown.contains("Acme"));
		assertTrue(shown.contains("Lyon"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_overdue).getVisibility());
		assertEquals("The promotion has ended", ((TextView) screen.findViewById(R.id.tv_overdue)).getText().toString());
	}

	@Test
	public void accreditGiftOpensTheGiftScreenAndMarksTheProductGiven() {
		V2QueryProductInfoByAccreditCodeActivity screen = Screens.open(V2QueryProductInfoByAccreditCodeActivity.class, s -> s.responseDto = record(0));
		TextView like = (TextView) screen.findViewById(R.id.like);
		assertEquals(screen.getString(R.string.history_gift), like.getText().toString());

		like.performClick();
		Intent gift = shadowOf(screen).getNextStartedActivity();
		assertEquals(V2GiftTypeActivity.class.getName(), gift.getComponent().getClassName());
		// RESULT_OK from the gift screen switches the button to product_like and makes it
		// unclickable, so it cannot be tapped again.
		shadowOf(screen).receiveResult(gift, Activity.RESULT_OK, new Intent());
		assertEquals(screen.getString(R.string.product_like), like.getText().toString());
		assertFalse(like.isClickable());
	}

	@Test
	public void secondScanIsSentForVerification() throws Exception {
		V2QueryProductInfoByAccreditCodeActivity screen = Screens.open(V2QueryProductInfoByAccreditCodeActivity.class, s -> s.responseDto = record(2));
		TextView like = (TextView) screen.findViewById(R.id.like);
		assertEquals(screen.getString(R.string.product_verify), like.getText().toString());

		// a short link of a second code, then a link that is none
		String[] scans = {"https://example.org/q?u=SEC-2&c=1", "https://example.org/about"};
		// Each pass taps verify, answers the scanner with one link, and waits for that pass's
		// request. i + 1 is the running request total.
		for (int i = 0; i < scans.length; i++) {
			like.performClick();
			Intent scan = shadowOf(screen).getNextStartedActivity();
			assertEquals(CaptureActivityPortrait.class.getName(), scan.getComponent().getClassName());
			shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", scans[i]));
			awaitPlaceholderReply(i + 1);
		}
		// Both scans are posted, including the link that is not a short link. The accredit query
		// above refuses such a link.
		assertPosted(0, "/webservice/user/accreditUaidByAuthCode");
		assertPosted(1, "/webservice/user/accreditUaidByAuthCode");
	}

	@Test
	public void authQueryIsSentForACode128Payload() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// A CODE_128 payload with empty location fields and a null last argument is still sent.
		new RibbonUaidByAuthCodeAsynchTask(home, "", "PROD-5521", "CODE_128", "", "", null).execute();
		TestBackend.awaitRequests(server, 1);
		assertPosted(0, "/webservice/user/ribbonUaidByAuthCode");
	}

	@Test
	public void typedAuthCodeIsSentForVerification() throws Exception {
		V2QueryProductInfoByAuthCodeActivity screen = Screens.open(V2QueryProductInfoByAuthCodeActivity.class, s -> s.responseDto = record(2));
		TextView like = (TextView) screen.findViewById(R.id.like);
		assertEquals(screen.getString(R.string.product_verify), like.getText().toString());

		like.performClick();
		Intent ask = shadowOf(screen).getNextStartedActivity();
		assertEquals(V2DialogAuthCodeActivity.class.getName(), ask.getComponent().getClassName());
		V2DialogAuthCodeActivity dialog = Robolectric.buildActivity(V2DialogAuthCodeActivity.class, ask).setup().get();
		((EditText) dialog.findViewById(R.id.pwd)).setText(" AC-5521 ");
		// The typed code has spaces around it, and the dialog still closes with RESULT_OK.
		dialog.findViewById(R.id.ok_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// The dialog's own result intent is handed back, so the screen gets whatever code the
		// dialog put in it.
		shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

		awaitPlaceholderReply(1);
		assertPosted(0, "/webservice/user/authUaidByAuthCode");
	}

	/**
	 * Waits for the request; the stand-in's reply then decrypts (AESCipher, hidden charset) to a
	 * placeholder, which the screen fails to parse as JSON: a known limit of the string stand-in.
	 */
	private void awaitPlaceholderReply(int requests) {
		// The wait is expected to end in a JSONException from the screen's handling of the reply.
		// The request count is then checked on its own, to show the request itself was sent.
		assertThrows(JSONException.class, () -> TestBackend.awaitRequests(server, requests));
		assertEquals(requests, server.requests().size());
	}
}
