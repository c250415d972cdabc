/*
 * Tests the verification result screen by building its record as fastjson text and running the
 * screen to resumed, with a local backend started and stopped around each test. The helpers nest
 * locale-keyed maps as JSON strings inside row objects, the shape the screen parses. open() adds
 * two main pictures and one list thumbnail; open(JSONArray) adds the text rows, the header message
 * and the verify block. The tests check the shown rows and pages, follow taps into the picture
 * pager, web page and report screen, watch for the report's POST, and check the scan-again result.
 * The last test opens the suspected-fake notice screen on its own.
 */
package com.galtenex.mobile.android.cds.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.SQRCFakeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2ReportActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4UaidInfoActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The verification result screen, started as a history row starts it: the decoded record under
 * "response" (the name the screen reads).
 */
@RunWith(RobolectricTestRunner.class)
public class UaidInfoTest {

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
	 * Keys the value by the language AndroidUtil.getLanguage reports for the app. The screen looks
	 * values up by that same language, so the test works whatever locale it runs in.
	 */
	private static JSONObject byLocale(Object value) {
		JSONObject o = new JSONObject();
		o.put(AndroidUtil.getLanguage(RuntimeEnvironment.getApplication()), value);
		return o;
	}

	/**
	 * A text row. isShow 0 hides it. Name and value are JSON objects stored as strings. valueType
	 * picks the display: below, "1" carries a locale map and "3" carries a link that the screen
	 * shows as a click prompt.
	 */
	private static JSONObject txt(int isShow, String name, String valueType, JSONObject value) {
		JSONObject row = new JSONObject();
		row.put("isShow", isShow);
		row.put("name", byLocale(name).toJSONString());
		row.put("valueType", valueType);
		row.put("value", value.toJSONString());
		return row;
	}

	/**
	 * A picture row whose code says where it goes. "main" rows become pager pages; the "listImg"
	 * row does not, as the count of 2 in the first test shows.
	 */
	private static JSONObject img(String code, String name) {
		JSONObject row = new JSONObject();
		row.put("isShow", 1);
		row.put("code", code);
		row.put("img", name);
		return row;
	}

	/**
	 * Three pictures, two of them main, which should give two pager pages and two page dots.
	 */
	static V4UaidInfoActivity open() {
		JSONArray imgs = new JSONArray();
		imgs.add(img("main", "p77-front.jpg"));
		imgs.add(img("main", "p77-back.jpg"));
		imgs.add(img("listImg", "p77-thumb.jpg"));
		return open(imgs);
	}

	static V4UaidInfoActivity open(JSONArray imgs) {
		JSONObject link = new JSONObject();
		// Relative path of the manual link, used by the row of value type 3.
		link.put("value", "/doc/manual-77");
		JSONArray txt = new JSONArray();
		txt.add(txt(1, "Brand", "1", byLocale("Acme")));
		txt.add(txt(1, "Manual", "3", link));
		// isShow is 0, so this row's value must never appear on screen.
		txt.add(txt(0, "Internal note", "1", byLocale("not for customers")));
		JSONObject product = new JSONObject();
		product.put("txt", txt);
		product.put("img", imgs);
		JSONObject title = new JSONObject();
		title.put("title", "Genuine product");
		title.put("content", "Verified once before");
		JSONObject verify = new JSONObject();
		verify.put("msgCode", "1001");
		verify.put("fromVerifyId", "V-9");
		verify.put("uaidType", 0);
		verify.put("fromChannel", "app");
		verify.put("uaidId", "UID-77");
		verify.put("longUrl", "https://example.org/q?u=77");
		// msg is itself a locale map holding the title and content, stored as a JSON string inside
		// the verify block.
		verify.put("msg", byLocale(title).toJSONString());
		JSONObject record = new JSONObject();
		record.put("product", product);
		record.put("ownerList", new JSONArray());
		record.put("verify", verify);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V4UaidInfoActivity.class);
		// The whole record goes over as one JSON string.
		intent.putExtra("response", record.toJSONString());
		return Robolectric.buildActivity(V4UaidInfoActivity.class, intent).setup().get();
	}

	@Test
	public void historyRecordShowsHeaderShownRowsAndPictures() {
		V4UaidInfoActivity screen = open();

		List<String> shown = Screens.texts(screen.findViewById(R.id.ll_product));
		assertTrue(shown.contains("Genuine product"));
		assertTrue(shown.contains("Verified once before"));
		assertTrue(shown.contains("Brand"));
		assertTrue(shown.contains("Acme"));
		assertTrue(shown.contains(screen.getString(R.string.product_click)));
		assertFalse(shown.contains("not for customers"));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.tuijian_pager);
		// Only the two "main" pictures get pages, and ll_num holds one indicator per page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ll_num)).getChildCount());

		// a product without pictures shows its rows too
		V4UaidInfoActivity bare = open(null);
		// open(null) leaves the img entry null. The text rows must still be drawn without any
		// pictures.
		assertTrue(Screens.texts(bare.findViewById(R.id.ll_product)).contains("Acme"));
	}

	@Test
	public void tappedPictureOpensTheBigImagePager() {
		V4UaidInfoActivity screen = open();
		// Child 0 of the pager is the first page it has laid out.
		ViewGroup page = (ViewGroup) ((ViewPager) screen.findViewById(R.id.tuijian_pager)).getChildAt(0);

		page.findViewById(R.id.tuijian_header_img).performClick();
		Intent big = shadowOf(screen).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		// The big pager is built from the intent the tap produced, so its page count of 2 shows
		// that both main pictures were handed over.
		BigImageActivity pager = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.tuijian_pager)).getAdapter().getCount());
	}

	@Test
	public void linkRowOpensTheWebPage() {
		V4UaidInfoActivity screen = open();
		LinearLayout product = (LinearLayout) screen.findViewById(R.id.ll_product);
		// text rows carry their index as id: row 1 is the manual link
		ViewGroup row = (ViewGroup) product.findViewById(1);
		// Inside the row, child 1 is the value area and its child 1 is the click prompt.
		TextView click = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1);
		assertEquals(screen.getString(R.string.product_click), click.getText().toString());

		click.performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reportIsSentFromTheReportScreen() throws Exception {
		V4UaidInfoActivity screen = open();
		// tv_right opens the report screen, which is expected to carry the record's uaidId in its
		// id field.
		screen.findViewById(R.id.tv_right).performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(V2ReportActivity.class.getName(), sent.getComponent().getClassName());

		V2ReportActivity report = Robolectric.buildActivity(V2ReportActivity.class, sent).setup().get();
		assertEquals("UID-77", ReflectionHelpers.<String>getField(report, "id"));
		((EditText) report.findViewById(R.id.et_content)).setText("Label looks reprinted.");
		report.findViewById(R.id.submit).performClick();
		// the pager's pictures are fetched too (GET); the report is the POST
		long end = System.currentTimeMillis() + 10000;
		List<String> posted = new ArrayList<String>();
		// Polls for up to ten seconds. Each pass idles the main looper so queued callbacks run,
		// sleeps briefly, then scans the whole request log for POSTs. The loop ends as soon as one
		// is found.
		while (posted.isEmpty() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			for (BackendServer.Request request : server.requests()) {
				if ("POST".equals(request.method)) {
					posted.add(request.path);
				}
			}
		}
		// Exactly one POST is expected. A second report sent in the same pass would make this 2.
		assertEquals(1, posted.size());
		assertTrue(posted.get(0), posted.get(0).endsWith("/webservice/feedback/reportUaid"));
	}

	@Test
	public void scanAgainLeavesWithResultOk() {
		V4UaidInfoActivity screen = open();
		// For this record the scan-again control is shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.more_scan).getVisibility());

		screen.findViewById(R.id.more_scan).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void suspectedFakeNoticeShowsItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SQRCFakeActivity.class);
		// The notice screen needs no extras, so it is built from a bare intent.
		SQRCFakeActivity notice = Robolectric.buildActivity(SQRCFakeActivity.class, intent).setup().get();
		assertEquals(notice.getString(R.string.sqrc_fake_title), ((TextView) notice.findViewById(R.id.tv_head)).getText().toString());
		// The notice text is searched across the whole window, because this screen has no
		// ll_product.
		assertTrue(Screens.texts(notice.getWindow().getDecorView()).contains(notice.getString(R.string.sqrc_fake_notice)));

		notice.findViewById(R.id.back).performClick();
		assertTrue(notice.isFinishing());
	}
}
