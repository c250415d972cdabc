/*
 * Tests four screens that other parts of the app open with Bundle extras, each built through the
 * intent helper. They are the web page with its title, the news page that reports the message as
 * read with one POST, the big image pager with its "n/total" header, and the contact card view.
 * Only the news test starts the backend; the others run without a server.
 */
package com.galtenex.mobile.android.cds.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.VCardActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewShowNewsActivity;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

	/**
	 * Builds an explicit intent for the given screen and copies all the extras into it.
	 */
	private static Intent intent(Class<?> screen, Bundle extras) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
	}

	/**
	 * The id must belong to a TextView, or the cast throws.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void webPageOpensTheSentLinkAndShowsItsTitle() {
		// as the settings screen sends its about row: title first, then url (and an url type)
		Bundle extras = new Bundle();
		extras.putString("link_1", "User guide");
		extras.putString("link_2", "http://www.example.org/manual");
		extras.putInt("link_3", 1);
		Activity page = Robolectric.buildActivity(WebViewActivity.class, intent(WebViewActivity.class, extras)).setup().get();

		WebView webView = (WebView) page.findViewById(R.id.webview);
		// The WebView shadow records the last loaded URL, proving the sent link was opened.
		assertEquals("http://www.example.org/manual", shadowOf(webView).getLastLoadedUrl());
		assertEquals("User guide", text(page, R.id.tv_head));

		// Back closes the page.
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void newsPageReportsTheMessageAsReadToTheBackend() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			Bundle extras = new Bundle();
			extras.putString("url", "http://www.example.org/news/7");
			extras.putString("title", "News");
			extras.putInt("msgId", 7);
			Robolectric.buildActivity(WebViewShowNewsActivity.class, intent(WebViewShowNewsActivity.class, extras)).setup();
			TestBackend.awaitRequests(server, 1);

			// After the wait, exactly one request is expected, so the page sends nothing else on
			// open.
			assertEquals(1, server.requests().size());
			BackendServer.Request request = server.requests().get(0);
			assertEquals("POST", request.method);
			// The path is built from AndroidUtil.CDSSERVER, so the check follows the configured
			// server prefix.
			assertEquals(AndroidUtil.CDSSERVER + "/apiSys/message/receive", request.path);
		} finally {
			server.stop();
		}
	}

	@Test
	public void bigImagePagerOpensOnTheTappedImageAndCountsPages() {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://h/a.png", "http://h/b.png", "http://h/c.png"));
		Bundle extras = new Bundle();
		extras.putString("img", urls.get(1));
		extras.putStringArrayList("imgs", urls);
		extras.putInt("index", 1);
		Activity viewer = Robolectric.buildActivity(BigImageActivity.class, intent(BigImageActivity.class, extras)).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.tuijian_pager);
		// With index 1 the pager starts on the second image, and the header shows a one-based
		// position over the list size: 1+1 over 3 gives "2/3".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", text(viewer, R.id.tv_head));

		// Moving to item 2 updates the header to "3/3".
		pager.setCurrentItem(2);
		assertEquals("3/3", text(viewer, R.id.tv_head));
		viewer.findViewById(R.id.back).performClick();
		assertTrue(viewer.isFinishing());

		// a sender that gives no page number: the viewer opens on the tapped url
		extras.remove("index");
		// Without an index, the viewer finds the page from img: the third url is at position 2,
		// giving "3/3".
		extras.putString("img", urls.get(2));
		viewer = Robolectric.buildActivity(BigImageActivity.class, intent(BigImageActivity.class, extras)).setup().get();
		assertEquals("3/3", text(viewer, R.id.tv_head));
	}

	@Test
	public void scannedContactCardShowsOneLinePerField() {
		Bundle extras = new Bundle();
		extras.putString("card", "BEGIN:VCARD\nVERSION:3.0\nFN:Ann Lee\nTEL;TYPE=CELL:+44 20 7946 0000\nEMAIL:ann@example.org\nEND:VCARD");
		extras.putInt("type", 0);
		Activity card = Robolectric.buildActivity(VCardActivity.class, intent(VCardActivity.class, extras)).setup().get();
		// Each field becomes a line "NAME: value". The BEGIN, VERSION and END lines are dropped,
		// and parameters such as TYPE=CELL are removed from the TEL name.
		assertEquals("FN: Ann Lee\nTEL: +44 20 7946 0000\nEMAIL: ann@example.org", text(card, R.id.tv_vcard));
	}
}
