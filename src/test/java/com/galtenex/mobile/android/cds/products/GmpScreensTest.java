/*
 * Exercises the GMP screens under Robolectric, with a local backend started before each test and
 * stopped after it. Each test builds a screen from an intent and checks its title and which
 * sections show. It then clicks through to the intents the screen starts or the dialogs it opens,
 * and counts the POSTs that reach the backend through Posts.await and Posts.of. Because every
 * reply is empty, the success branch is reached only by calling a screen's reply callback
 * directly, as the warranty application test does. The two private helpers read a TextView's text
 * and find an intent extra by its value, so tests need no extra key names.
 */
package com.galtenex.mobile.android.cds.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPApplyWarrantyActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegiserDetailActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegisterActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPRegisterHistory;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPWarrantyDetailActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPWarrantyHistoryActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.ProductInfoConsumerActivity;
import com.galtenex.mobile.android.cds.gmp.network.CallAPIUtil;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * GMP screens: registrations, registration detail, product registration, warranty cases, the
 * consumer product screen with warranty application and transfer, and the ProductCallAPI calls.
 * The backend stand-in answers every POST with an empty object.
 */
@RunWith(RobolectricTestRunner.class)
public class GmpScreensTest {
	/** A product registered by the user: two shown images, a guide link and the registration. */
	static final String CONSUMER_PRODUCT = "{\"isReg\":1,\"productInfo\":{\"sn\":\"SN-204\","
			+ "\"img\":[{\"isShow\":\"1\",\"img\":\"p1.png\"},{\"isShow\":\"1\",\"img\":\"p2.gif\"},"
			+ "{\"isShow\":\"0\",\"img\":\"p3.png\"}],"
			+ "\"txt\":[{\"isShow\":\"1\",\"code\":\"model\",\"name\":{\"en_US\":\"Model\"},\"value\":{\"en_US\":\"X-1\"}},"
			+ "{\"isShow\":\"1\",\"code\":\"color\",\"name\":{\"en_US\":\"Colour\"},\"value\":{\"value\":\"red\"}},"
			+ "{\"code\":\"instructions_url\",\"name\":{\"en_US\":\"Guide\"},\"value\":{\"en_US\":\"http://guide.example/x1\"}}]},"
			+ "\"detail\":{\"id\":\"REG-7\",\"isTransfer\":0,\"maintainDate\":\"2027-01-01\",\"regImage\":\"r.png\","
			+ "\"remarks\":\"bought in store\",\"regDate\":\"2025-01-01\"}}";

	/**
	 * A new backend per test keeps each test's POST count starting at zero.
	 */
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

	/**
	 * Casts the view to TextView, so an id that names some other view type fails with
	 * ClassCastException.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the value itself when any extra of the intent equals it, otherwise null, so
	 * assertNotNull only shows that the value was passed under some key. The intent must carry
	 * extras: getExtras() would return null and keySet() would throw.
	 */
	private static String stringExtra(Intent intent, String value) {
		Bundle extras = intent.getExtras();
		for (String key : extras.keySet()) {
			if (value.equals(extras.get(key))) {
				return value;
			}
		}
		return null;
	}

	@Test
	public void registrationsLoadAndReloadOnPull() throws Exception {
		GMPRegisterHistory activity = Robolectric.buildActivity(GMPRegisterHistory.class,
				new Intent(app, GMPRegisterHistory.class)).setup().get();
		assertEquals(activity.getString(R.string.gmp_function_registers), text(activity, R.id.tv_head));
		// Creating the screen sends the first page request.
		Posts.await(server, 1);
		PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
		// Refresh and load-more each send one more POST, which makes three in all.
		activity.refeshing(refresh);
		activity.loading(refresh);
		Posts.await(server, 3);
		assertEquals(3, Posts.of(server).size());
		// load-more asks for the next page, not the first one again
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(activity, "pageNo"));
		// The empty replies end in the fail_error toast.
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationDetailWithoutDataOffersOnlyTheGuide() {
		// No extras means no registration data for the screen to show.
		GMPProductRegiserDetailActivity activity = Robolectric.buildActivity(GMPProductRegiserDetailActivity.class,
				new Intent(app, GMPProductRegiserDetailActivity.class)).setup().get();
		assertEquals(activity.getString(R.string.title_gmp_product_register_detail), text(activity, R.id.tv_head));
		// The edit button and the warranty, transfer and image sections all stay hidden without
		// data.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_apply_warranty).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_register_shift).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_img).getVisibility());
		// The guide entry is the one action still offered.
		activity.findViewById(R.id.ll_guide).performClick();
		// getNextStartedActivity removes and returns the next started intent, so each call sees a
		// new one.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The web screen gets the tv_user_guide string as one of its extras.
		assertNotNull(stringExtra(web, activity.getString(R.string.tv_user_guide)));
	}

	@Test
	public void productRegisterNeedsAPhotoAndTakesAPastDate() throws Exception {
		// The saved user name is what the photo upload is later named after.
		PreferenceHelper.getInstance(app).setDataSave("username", "ann.lee");
		Intent intent = new Intent(app, GMPProductRegisterActivity.class).putExtra("uaidId", "UAID-42");
		GMPProductRegisterActivity activity = Robolectric.buildActivity(GMPProductRegisterActivity.class, intent)
				.setup().get();
		assertEquals(activity.getString(R.string.title_gmp_product_register), text(activity, R.id.tv_head));
		// Registering without a photo stops at the tv_product_photo toast and sends no POST.
		activity.findViewById(R.id.btn_product_register).performClick();
		assertEquals(activity.getString(R.string.tv_product_photo), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Posts.of(server).size());

		TextView date = activity.findViewById(R.id.tv_date);
		// Months are zero-based, so {2023, 2, 5} means 5 March 2023 and the shown text must
		// contain 3; {2021, 10, 28} must show 11.
		int[][] picks = {{2023, 2, 5}, {2021, 10, 28}};
		for (int[] pick : picks) {
			date.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof GMPProductRegisterActivity.MyDatePickDialog);
			GMPProductRegisterActivity.MyDatePickDialog picker = (GMPProductRegisterActivity.MyDatePickDialog) dialog;
			// The picker's maximum is within a minute of now, so future dates cannot be picked.
			assertTrue(Math.abs(picker.getDatePicker().getMaxDate() - new java.util.Date().getTime()) < 60000);
			picker.updateDate(pick[0], pick[1], pick[2]);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Running the main looper lets the date callback write the picked date into the
			// TextView.
			ShadowLooper.idleMainLooper();
			String shown = date.getText().toString();
			// Only a year prefix, a day suffix and month + 1 somewhere are checked; separators and
			// zero padding are left open.
			assertTrue(shown, shown.startsWith(String.valueOf(pick[0])));
			assertTrue(shown, shown.endsWith(String.valueOf(pick[2])));
			assertTrue(shown, shown.contains(String.valueOf(pick[1] + 1)));
		}

		// The agreement link opens the web screen with the title_agree_detail string as an extra.
		activity.findViewById(R.id.tv_agree_detail).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertNotNull(stringExtra(web, activity.getString(R.string.title_agree_detail)));

		// The camera's file provider has a hidden authority (README), so the taken photo is set
		// as the camera's result would leave it; the upload is named after the saved user.
		File photo = new File(app.getFilesDir(), "photo.jpg");
		// A real 4x4 JPEG is written, so the upload has an actual image to send.
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Both fields are set because the earlier click showed that the register button refuses to
		// send without a photo.
		ReflectionHelpers.setField(activity, "photoFileTemp", photo);
		ReflectionHelpers.setField(activity, "hasPhoto", true);
		activity.findViewById(R.id.btn_product_register).performClick();
		Posts.await(server, 1);
		// The multipart part's filename must equal the user name saved at the start.
		assertTrue(Posts.of(server).get(0).body.contains("filename=\"ann.lee\""));
	}

	@Test
	public void warrantyCasesLoadPageAndReload() throws Exception {
		// The registration id is passed under the key regId.
		Intent intent = new Intent(app, GMPWarrantyHistoryActivity.class).putExtra("regId", "REG-7");
		GMPWarrantyHistoryActivity activity = Robolectric.buildActivity(GMPWarrantyHistoryActivity.class, intent)
				.setup().get();
		assertEquals(activity.getString(R.string.gmp_function_maintenance), text(activity, R.id.tv_head));
		// The image view is hidden on this list screen.
		assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
		Posts.await(server, 1);
		PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
		// Here load-more comes before refresh, the reverse of the registrations test; each one
		// adds one POST.
		activity.loading(refresh);
		Posts.await(server, 2);
		activity.refeshing(refresh);
		Posts.await(server, 3);
		assertEquals(3, Posts.of(server).size());
	}

	@Test
	public void warrantyDetailWithoutDataShowsNoRows() {
		GMPWarrantyDetailActivity activity = Robolectric.buildActivity(GMPWarrantyDetailActivity.class,
				new Intent(app, GMPWarrantyDetailActivity.class)).setup().get();
		assertEquals(activity.getString(R.string.title_gmp_warranty_detail), text(activity, R.id.tv_head));
		// Without data the product section gets no rows at all.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_product)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_img).getVisibility());
	}

	@Test
	public void consumerProductShowsRegistrationAndOpensGuideWarrantyAndTransfer() throws Exception {
		// The screen reads the product JSON from response, together with the uaid and isSuccess =
		// 1.
		Intent intent = new Intent(app, ProductInfoConsumerActivity.class)
				.putExtra("response", CONSUMER_PRODUCT).putExtra("uaid", "UAID-42").putExtra("isSuccess", 1);
		ProductInfoConsumerActivity activity = Robolectric.buildActivity(ProductInfoConsumerActivity.class, intent)
				.setup().get();
		// verify, register, 2 shown server rows, sn, maintenance, image, remarks, date, transfer: each
		// row is followed by a spacer
		LinearLayout rows = activity.findViewById(R.id.ll_product);
		// Ten rows, each followed by a spacer, give 20 children; the instructions_url entry, which
		// has no isShow, adds no row.
		assertEquals(2 * 10, rows.getChildCount());
		// Each row is a LinearLayout whose second child holds the value; row 0 is the verification
		// result.
		assertEquals(activity.getString(R.string.tv_verify_success),
				((TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getText().toString());
		// Child 4 is the third row, the first server row; its value comes from the en_US text.
		assertEquals("X-1", ((TextView) ((LinearLayout) rows.getChildAt(4)).getChildAt(1)).getText().toString());
		// a plain row's value is readable on the white page (contrast of at least 4.5 to 1)
		int plain = ((TextView) ((LinearLayout) rows.getChildAt(4)).getChildAt(1)).getCurrentTextColor();
		// White has luminance 1, so the contrast is (1 + 0.05) / (L + 0.05); at least 4.5 means L
		// ≤ 0.183. Black, for example, gives 21.
		assertTrue(1.05 / (Color.luminance(plain) + 0.05) >= 4.5);
		// Child 8 is the fifth row, the serial number, which follows the two server rows.
		assertEquals("SN-204", ((TextView) ((LinearLayout) rows.getChildAt(8)).getChildAt(1)).getText().toString());
		// Only the two images with isShow "1" reach the pager; p3.png is left out.
		assertEquals(2, ((DecoratorViewPager) activity.findViewById(R.id.tuijian_pager)).getAdapter().getCount());
		// With isReg 1 the register entry is hidden and the transfer entry shows.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_product_register).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_register_shift).getVisibility());

		activity.findViewById(R.id.ll_guide).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The guide opens the en_US value of the instructions_url entry.
		assertNotNull(stringExtra(web, "http://guide.example/x1"));

		activity.findViewById(R.id.ll_apply_warranty).performClick();
		Intent apply = shadowOf(activity).getNextStartedActivity();
		assertEquals(GMPApplyWarrantyActivity.class.getName(), apply.getComponent().getClassName());
		// The warranty screen gets the registration id taken from detail.id.
		assertNotNull(stringExtra(apply, "REG-7"));

		activity.findViewById(R.id.ll_register_shift).performClick();
		// The transfer first asks for confirmation; only the positive button sends the POST.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Posts.await(server, 1);
		assertEquals(1, Posts.of(server).size());
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyWarrantyChecksTheChosenContactAndSends() throws Exception {
		// This screen takes the registration id under regIdKey, not regId.
		Intent intent = new Intent(app, GMPApplyWarrantyActivity.class).putExtra("regIdKey", "REG-7");
		GMPApplyWarrantyActivity activity = Robolectric.buildActivity(GMPApplyWarrantyActivity.class, intent)
				.setup().get();
		assertEquals(activity.getString(R.string.e_title_apply_warranty), text(activity, R.id.tv_head));
		View submit = activity.findViewById(R.id.btn_apply_warranty);
		// An empty form fails on the phone first, so phone is the contact chosen by default.
		submit.performClick();
		assertEquals(activity.getString(R.string.e_msg_empty_phone), ShadowToast.getTextOfLatestToast());
		// After switching to mail, an address without @ is rejected before anything is sent.
		activity.findViewById(R.id.rb_contact_mail).performClick();
		((EditText) activity.findViewById(R.id.et_mail)).setText("ann.example.com");
		submit.performClick();
		assertEquals(activity.getString(R.string.e_msg_wrong_mail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Posts.of(server).size());

		((EditText) activity.findViewById(R.id.et_mail)).setText("ann@example.com");
		((EditText) activity.findViewById(R.id.et_remark)).setText("The lid cracked.");
		// A valid address and a remark are enough to send the first POST.
		submit.performClick();
		Posts.await(server, 1);
		activity.findViewById(R.id.rb_contact_phone).performClick();
		((EditText) activity.findViewById(R.id.et_phone)).setText("+49 170 1234567");
		Thread.sleep(500); // one submit per half second
		submit.performClick();
		Posts.await(server, 2);
		assertEquals(2, Posts.of(server).size());
		// The second request goes to the maintain/apply path.
		assertEquals("/cds/api/gmp/maintain/apply", Posts.of(server).get(1).path);
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// The failed apply leaves the screen open.
		assertFalse(activity.isFinishing());

		// The task hands a decoded reply to the screen's callback; only code "0" closes it.
		BaseEncodeAsynchTask.CallBack reply = null;
		// Anonymous classes are compiled as Outer$1, Outer$2 and so on; the loop tries them in
		// turn until one implements CallBack. A gap in the numbers before a match ends the test
		// with ClassNotFoundException.
		for (int i = 1; reply == null; i++) {
			Class<?> inner = Class.forName(GMPApplyWarrantyActivity.class.getName() + "$" + i);
			if (BaseEncodeAsynchTask.CallBack.class.isAssignableFrom(inner)) {
				// An anonymous class made in an instance method takes the enclosing activity as
				// its constructor argument.
				reply = (BaseEncodeAsynchTask.CallBack) ReflectionHelpers.callConstructor(inner,
						ClassParameter.from(GMPApplyWarrantyActivity.class, activity));
			}
		}
		// A code other than "0" shows the server message but keeps the screen open.
		reply.setStr("{\"code\":\"2\",\"message\":\"Case already open\"}");
		assertEquals("Case already open", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Code "0" shows the message and finishes the screen with RESULT_OK.
		reply.setStr("{\"code\":\"0\",\"message\":\"Case opened\"}");
		assertEquals("Case opened", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void productCallsReachTheServer() throws Exception {
		android.app.Activity activity = Robolectric.buildActivity(GMPWarrantyDetailActivity.class,
				new Intent(app, GMPWarrantyDetailActivity.class)).setup().get();
		// Each call below is awaited before the next, so the count grows by exactly one each time.
		ProductCallAPI api = ProductCallAPI.getCallAPIUtil(activity);
		api.prodRegisterGetTask(activity, "REG-7");
		Posts.await(server, 1);
		// The lookup by uaid goes through CallAPIUtil, not ProductCallAPI.
		CallAPIUtil.getCallAPIUtil(activity).prodRegisterGetByUaidIdTask(activity, "UAID-42");
		Posts.await(server, 2);
		api.prodMaintainGetTask(activity, "CASE-3");
		Posts.await(server, 3);
		assertEquals(3, Posts.of(server).size());
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// The failed calls toast but start no other screen.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
