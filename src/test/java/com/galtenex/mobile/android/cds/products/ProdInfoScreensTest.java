/*
 * Builds the scan product-info screen and the history record screen under Robolectric from the
 * PRODUCT JSON passed as the response extra. A backend runs for each test and is stopped
 * afterwards. The first test checks which images reach the pager and the big-image screen, and
 * what result the back key returns. The second pins the method where the history screen stops
 * during creation.
 */
package com.galtenex.mobile.android.cds.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneHistoryDetailActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneProdInfoActivity;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;

/**
 * Product info after a scan and one scan history record: both read the product JSON of their
 * "response" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdInfoScreensTest {
	/** A scanned product: three images (one hidden, one a list image) and three text rows. */
	static final String PRODUCT = "{\"lotInfo\":{"
			+ "\"img\":[{\"isShow\":1,\"img\":\"front.png\",\"code\":\"main\"},"
			+ "{\"isShow\":1,\"img\":\"back.png\"},{\"isShow\":1,\"img\":\"list.png\",\"code\":\"listImg\"},"
			+ "{\"isShow\":0,\"img\":\"hidden.png\"}],"
			+ "\"txt\":[{\"isShow\":1,\"name\":{\"en_US\":\"Batch\"},\"value\":{\"en_US\":\"B-17\"}},"
			+ "{\"isShow\":1,\"valueType\":\"3\",\"name\":{\"en_US\":\"Manual\"},\"value\":{\"value\":\"m.pdf\"}},"
			+ "{\"isShow\":0,\"name\":{\"en_US\":\"Secret\"},\"value\":{\"en_US\":\"x\"}}]}}";

	private BackendServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// The application context, used to build the launch intents.
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void prodInfoShowsShownImagesOpensThemAndReturnsTwo() {
		Intent intent = new Intent(app, SimoneProdInfoActivity.class).putExtra("response", PRODUCT);
		SimoneProdInfoActivity activity = Robolectric.buildActivity(SimoneProdInfoActivity.class, intent)
				.setup().get();
		DecoratorViewPager pager = activity.findViewById(R.id.tuijian_pager);
		// Of the four images, the hidden one and the listImg one are left out, which leaves two
		// pages.
		assertEquals(2, pager.getAdapter().getCount());
		// The ll_num layout holds one child per pager page.
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_num)).getChildCount());
		// Clicking the header image opens the big-image screen with the URLs of all pager images.
		activity.findViewById(R.id.tuijian_header_img).performClick();
		Intent big = shadowOf(activity).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		ArrayList<String> urls = null;
		// The list's key is not known, so the extras are scanned for an ArrayList value; if none
		// is found, urls stays null and size() throws.
		for (String key : big.getExtras().keySet()) {
			if (big.getExtras().get(key) instanceof ArrayList) {
				urls = big.getExtras().getStringArrayList(key);
			}
		}
		assertEquals(2, urls.size());
		// Each URL ends in /cds/api/file/getImg?name= plus the image name, in the order the JSON
		// lists them.
		assertTrue(urls.get(0).endsWith("/cds/api/file/getImg?name=front.png"));
		assertTrue(urls.get(1).endsWith("/cds/api/file/getImg?name=back.png"));
		// onKeyDown is called directly with a back key-down event.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// The screen returns result code 2, which is neither RESULT_OK (-1) nor RESULT_CANCELED
		// (0).
		assertEquals(2, shadowOf(activity).getResultCode());
	}

	@Test
	public void historyRecordReadsAHiddenStatusKey() {
		// The screen reads its status object under a hidden key that a plain reply lacks (known
		// limit of the string stand-in): initText stops it in onCreate.
		NullPointerException stop = assertThrows(NullPointerException.class,
				() -> Robolectric.buildActivity(SimoneHistoryDetailActivity.class,
						new Intent(app, SimoneHistoryDetailActivity.class).putExtra("response", PRODUCT)).setup());
		// Frame 0 is where the exception was thrown, so the stop lies in initText itself and not
		// in something it calls.
		assertEquals("initText", stop.getStackTrace()[0].getMethodName());
	}
}
