package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2AddFriendActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2DialogGiftTypeByFriendActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	@Test
	public void userSearchNeedsWifiAndEachPullAsksTheServer() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			Intent intent = new Intent().putExtra("from", "home");
			V2AddFriendActivity activity = Robolectric.buildActivity(V2AddFriendActivity.class, intent).setup().get();
			EditText name = (EditText) activity.findViewById(R.id.s_name);
			name.setText("ann");
			TestBackend.wifi(false);
			// The wifi refusal is raised straight from the click, so the toast can be read without
			// waiting.
			activity.findViewById(R.id.tv_btn).performClick();
			assertEquals(activity.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());

			TestBackend.wifi(true);
			// A downward pull from near the top of the results view starts a search for the typed
			// name; awaitPosts then waits for the request and lets its reply be handled.
			Interactions.pull(activity.findViewById(R.id.gv_friend), 400);
			Interactions.awaitPosts(server, 1);
			// The name changes between pulls and a second request still follows, so each pull asks
			// the server anew.
			name.setText("bob");
			Interactions.pull(activity.findViewById(R.id.gv_friend), 400);
			Interactions.awaitPosts(server, 2);
			assertEquals(2, Interactions.posts(server));
			assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void giveToAFriendLoadsTheFriendsAndReloadsAfterAddingOne() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			Intent intent = new Intent().putExtra("registerId", "R-1001");
			TestBackend.wifi(false);
			// With wifi off, the list refuses to load as soon as it opens.
			V2GiftFriendActivity offline = Robolectric.buildActivity(V2GiftFriendActivity.class, intent).setup().get();
			assertEquals(offline.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());

			TestBackend.wifi(true);
			V2GiftFriendActivity activity = Robolectric.buildActivity(V2GiftFriendActivity.class, intent).setup().get();
			assertEquals(activity.getString(R.string.tv_title_gift_friend), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
			Interactions.awaitPosts(server, 1);
			// No friend is picked yet, so the OK icon starts nothing.
			activity.findViewById(R.id.iv_ok).performClick();
			assertNull(shadowOf(activity).getNextStartedActivity());

			activity.findViewById(R.id.iv_more).performClick();
			IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(V2AddFriendActivity.class.getName(), add.intent.getComponent().getClassName());
			// The add-friend screen is started for a result with request code 19.
			assertEquals(19, add.requestCode);
			// Even a cancelled return reloads the friend list, which gives the second POST.
			shadowOf(activity).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
			Interactions.awaitPosts(server, 2);
			assertEquals(2, Interactions.posts(server));

			// The back key closes the list with a cancelled result.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

			// The confirm dialog the OK icon opens once a friend is picked. Its opener writes the name
			// under another hidden key than the dialog reads (README), so it comes under the dialog's.
			V2DialogGiftTypeByFriendActivity confirm = Robolectric.buildActivity(V2DialogGiftTypeByFriendActivity.class,
					new Intent().putExtra(StringDecoder.decode(9745), "Ann")).setup().get();
			// The dialog's title is the tv_is_name format filled with the passed name.
			assertEquals(confirm.getString(R.string.tv_is_name, "Ann"), ((TextView) confirm.findViewById(R.id.title_info)).getText().toString());
			// Checks that the format really places the name, so the title check above cannot pass
			// with a fixed string.
			assertTrue(confirm.getString(R.string.tv_is_name, "Ann").contains("Ann"));
			confirm.findViewById(R.id.ok_button).performClick();
			// OK answers the opener with RESULT_OK.
			assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		} finally {
			server.stop();
		}
	}
}
