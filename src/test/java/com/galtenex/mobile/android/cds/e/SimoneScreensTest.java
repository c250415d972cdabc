package com.galtenex.mobile.android.cds.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2DialogGiftTypeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftFriendActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.AuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneGiftTypeActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneHistoryActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneHistoryDetailActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneProdInfoActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneRegisterDetailActivity;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

/**
 * Simone screens: verification code, product info, scan history, history record, registered
 * product and gift type. The backend stand-in answers every POST with an empty object, so each
 * server call ends on its failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class SimoneScreensTest {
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
		code.setText(" A1B2C3 ");
		ok.performClick();
		Posts.await(server, 1);
		code.setText("Z9Y8");
		ok.performClick();
		Posts.await(server, 2);
		assertEquals(2, Posts.of(server).size());
		// The empty reply is no success: the screen stays open and says so.
		assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void prodInfoShowsShownImagesOpensThemAndReturnsTwo() {
		Intent intent = new Intent(app, SimoneProdInfoActivity.class).putExtra("response", PRODUCT);
		SimoneProdInfoActivity activity = Robolectric.buildActivity(SimoneProdInfoActivity.class, intent)
				.setup().get();
		DecoratorViewPager pager = activity.findViewById(R.id.tuijian_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_num)).getChildCount());
		activity.findViewById(R.id.tuijian_header_img).performClick();
		Intent big = shadowOf(activity).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		ArrayList<String> urls = null;
		for (String key : big.getExtras().keySet()) {
			if (big.getExtras().get(key) instanceof ArrayList) {
				urls = big.getExtras().getStringArrayList(key);
			}
		}
		assertEquals(2, urls.size());
		assertTrue(urls.get(0).endsWith("/cds/api/file/getImg?name=front.png"));
		assertTrue(urls.get(1).endsWith("/cds/api/file/getImg?name=back.png"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
	}

	@Test
	public void historyLoadsAndPagesOnlyOnWifi() throws Exception {
		SimoneHistoryActivity activity = Robolectric.buildActivity(SimoneHistoryActivity.class,
				new Intent(app, SimoneHistoryActivity.class)).setup().get();
		Posts.await(server, 1);
		PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
		activity.refeshing(refresh);
		assertEquals(activity.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Posts.of(server).size());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.refeshing(refresh);
		Posts.await(server, 2);
		activity.loading(refresh);
		Posts.await(server, 3);
		assertEquals(3, Posts.of(server).size());
		// The page that failed to load is asked for again next time.
		assertEquals(1, activity.page);
	}

	@Test
	public void historyRecordAndRegisteredProductReadHiddenStatusKeys() {
		// Both screens read their status object under a hidden key that a plain reply lacks
		// (known limit of the string stand-in): they stop in onCreate.
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SimoneHistoryDetailActivity.class,
				new Intent(app, SimoneHistoryDetailActivity.class).putExtra("response", PRODUCT)).setup());
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SimoneRegisterDetailActivity.class,
				new Intent(app, SimoneRegisterDetailActivity.class).putExtra("response", PRODUCT)).setup());
	}

	@Test
	public void giftTypeByFriendOrByAuthorizationCode() throws Exception {
		SimoneGiftTypeActivity byName = Robolectric.buildActivity(SimoneGiftTypeActivity.class,
				new Intent(app, SimoneGiftTypeActivity.class)).setup().get();
		byName.findViewById(R.id.rl_type_name).performClick();
		Intent friend = shadowOf(byName).getNextStartedActivity();
		assertEquals(V2GiftFriendActivity.class.getName(), friend.getComponent().getClassName());
		shadowOf(byName).receiveResult(friend, Activity.RESULT_OK, new Intent());
		assertTrue(byName.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(byName).getResultCode());

		SimoneGiftTypeActivity byCode = Robolectric.buildActivity(SimoneGiftTypeActivity.class,
				new Intent(app, SimoneGiftTypeActivity.class)).setup().get();
		byCode.findViewById(R.id.rl_type_authorization).performClick();
		Intent confirm = shadowOf(byCode).getNextStartedActivity();
		assertEquals(V2DialogGiftTypeActivity.class.getName(), confirm.getComponent().getClassName());
		shadowOf(byCode).receiveResult(confirm, Activity.RESULT_CANCELED, null);
		assertEquals(0, Posts.of(server).size());
		shadowOf(byCode).receiveResult(confirm, Activity.RESULT_OK, new Intent());
		Posts.await(server, 1);
		assertEquals(1, Posts.of(server).size());
		assertEquals(byCode.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		assertFalse(byCode.isFinishing());
	}
}
