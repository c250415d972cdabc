/*
 * Tests the upkeep record screen against a local backend started and stopped around each test. The
 * record has two text rows, a day count of 120 and an invoice picture name, and is set through
 * Screens.open. Opening the screen downloads the invoice picture when it is not stored on the
 * device, so the first test waits for that GET. The later tests write a small PNG where the
 * download task keeps pictures, then follow the specification, FAQ, invoice and feedback controls
 * into their screens, checking the shown bitmap and the feedback POSTs.
 */
package com.galtenex.mobile.android.cds.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2FeedbackActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2InvoiceActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByUpkeep;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.task.DownloadPicAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

/**
 * The upkeep record screen. Nothing in the app starts it and the extra that would carry the
 * record has a hidden name, so the record is handed over in the screen's public field before
 * onCreate, as the extra would set it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {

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
	 * Each call builds a fresh record. The rows' field codes are set but never checked.
	 */
	private V2QueryProductInfoByUpkeep open() {
		GetUpkeepInfoResponseDto record = new GetUpkeepInfoResponseDto();
		record.setArgotUaid("U-1001");
		record.setImg("invoice-1001.png");
		record.setDay(120);
		record.getTextList().add(Screens.row("Model", "X200", "model"));
		record.getTextList().add(Screens.row("Owner", "Ann Lee", "owner"));
		return Screens.open(V2QueryProductInfoByUpkeep.class, s -> s.responseDto = record);
	}

	@Test
	public void upkeepRecordShowsRowsDaysAndFetchesTheInvoicePicture() throws Exception {
		V2QueryProductInfoByUpkeep screen = open();
		// The download runs off the main thread, so the test waits for one logged request before
		// reading index 0.
		TestBackend.awaitRequests(server, 1);

		LinearLayout product = (LinearLayout) screen.findViewById(R.id.ll_product);
		// two text rows, the days-left row and the invoice row
		assertEquals(4, product.getChildCount());
		List<String> shown = Screens.texts(product);
		assertTrue(shown.contains("X200"));
		assertTrue(shown.contains("Ann Lee"));
		assertTrue(shown.contains(screen.getString(R.string.label_residue_day_info)));
		assertTrue(shown.contains(screen.getString(R.string.title_invoice)));
		// The record has no pager pictures, so the picture area is gone.
		assertEquals(View.GONE, screen.findViewById(R.id.rl_img).getVisibility());
		// the invoice picture is not on the device yet, so it is fetched from the file store
		BackendServer.Request download = server.requests().get(0);
		assertEquals("GET", download.method);
		// The expected path is the server base constant, then the file API, then the picture name
		// as the query. A change to any of these shows up here.
		assertEquals(AndroidUtil.CDSSERVER + "/api/file/getImg?name=invoice-1001.png", download.path);
	}

	@Test
	public void specificationFaqAndInvoiceOpenTheirScreens() throws Exception {
		V2QueryProductInfoByUpkeep screen = open();
		// the invoice picture as DownloadPicAsynchTask keeps it
		File picture = new File(FileUtils.SDPATH + "/" + DownloadPicAsynchTask.DIR + "/invoice-1001.png");
		// The picture folder may not exist yet on the test file system, so it is created first.
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		// A 3 by 2 bitmap. The invoice screen must later show a width of 3, which proves it read
		// this file.
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		screen.findViewById(R.id.tv_specification).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.tv_qa).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Child 3 of ll_product is the invoice row, after the two text rows and the days-left row.
		// Within it, child 1 is the value area and its child 1 is the picture.
		ViewGroup invoiceRow = (ViewGroup) ((LinearLayout) screen.findViewById(R.id.ll_product)).getChildAt(3);
		ImageView invoice = (ImageView) ((ViewGroup) invoiceRow.getChildAt(1)).getChildAt(1);
		invoice.performClick();
		Intent shown = shadowOf(screen).getNextStartedActivity();
		assertEquals(V2InvoiceActivity.class.getName(), shown.getComponent().getClassName());
		// The invoice screen is built from the started intent, so it gets the same picture name
		// the upkeep screen passed.
		V2InvoiceActivity invoiceScreen = Robolectric.buildActivity(V2InvoiceActivity.class, shown).setup().get();
		assertEquals(screen.getString(R.string.title_invoice), ((TextView) invoiceScreen.findViewById(R.id.tv_head)).getText().toString());
		Drawable shownPicture = ((ImageView) invoiceScreen.findViewById(R.id.iv_invoice)).getDrawable();
		assertEquals(3, ((BitmapDrawable) shownPicture).getBitmap().getWidth());
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndSendsTypedOnes() throws Exception {
		V2QueryProductInfoByUpkeep screen = open();
		screen.findViewById(R.id.tv_feedback).performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(V2FeedbackActivity.class.getName(), sent.getComponent().getClassName());
		// Requests already logged, such as the invoice download, are counted so the feedback calls
		// can be picked out after them.
		int before = server.requests().size();

		V2FeedbackActivity feedback = Robolectric.buildActivity(V2FeedbackActivity.class, sent).setup().get();
		assertEquals("U-1001", ReflectionHelpers.<String>getField(feedback, "id"));
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		// Text that is only spaces counts as empty. Submitting shows msg_empty and sends nothing,
		// as the final total of before + 2 confirms.
		content.setText("   ");
		feedback.findViewById(R.id.submit).performClick();
		assertEquals(feedback.getString(R.string.msg_empty), ShadowToast.getTextOfLatestToast());

		content.setText("The filter was changed late.");
		// Two submits in a row from one screen. Each is expected to send its own POST.
		feedback.findViewById(R.id.submit).performClick();
		content.setText("Second visit went well.");
		feedback.findViewById(R.id.submit).performClick();
		// Both are sent asynchronously, so the test waits until two new requests have reached the
		// backend.
		TestBackend.awaitRequests(server, before + 2);
		List<BackendServer.Request> requests = server.requests();
		assertEquals(before + 2, requests.size());
		for (BackendServer.Request request : requests.subList(before, before + 2)) {
			assertEquals("POST", request.method);
			assertTrue(request.path, request.path.endsWith("/webservice/feedback/productFeedback"));
		}
	}
}
