/*
 * Walks through the two ways of giving a product away from the gift type screen, opened with a
 * product uaid as its callers open it. Giving by authorization goes through a yes/no dialog
 * started for result, and only a yes leads to a POST. Giving by name hands over to the friend list
 * and finishes when that list returns OK. Results are fed back by hand through receiveResult.
 */
package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2DialogGiftTypeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftAuthorizationActvity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftFriendActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	/** Opened as the product screens open it, with the product's uaid. */
	private static V2GiftTypeActivity open() {
		return Robolectric.buildActivity(V2GiftTypeActivity.class, new Intent().putExtra("uaid", "U-1001")).setup().get();
	}

	@Test
	public void giftByAuthorizationAsksTheServerOnceConfirmed() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			V2GiftTypeActivity activity = open();
			assertEquals(activity.getString(R.string.tv_type_title), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
			activity.findViewById(R.id.rl_type_authorization).performClick();
			IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
			// Request code 15 marks the authorization dialog.
			assertEquals(15, ask.requestCode);

			// The dialog is built from the intent that was actually started, so it sees the same
			// extras the gift type screen sent.
			V2DialogGiftTypeActivity no = Robolectric.buildActivity(V2DialogGiftTypeActivity.class, ask.intent).setup().get();
			no.findViewById(R.id.no_button).performClick();
			assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());
			// A cancelled answer is passed back, and no request follows.
			shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
			assertEquals(0, Interactions.posts(server));

			V2DialogGiftTypeActivity yes = Robolectric.buildActivity(V2DialogGiftTypeActivity.class, ask.intent).setup().get();
			yes.findViewById(R.id.ok_button).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
			// The yes dialog's own result code and data are passed back, so the gift type screen
			// handles them as it would in use.
			shadowOf(activity).receiveResult(ask.intent, shadowOf(yes).getResultCode(), shadowOf(yes).getResultIntent());
			Interactions.awaitPosts(server, 1);
			assertEquals(1, Interactions.posts(server));
			assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());

			// The screen that shows the code when the server gives one.
			V2GiftAuthorizationActvity code = Robolectric.buildActivity(V2GiftAuthorizationActvity.class,
					new Intent().putExtra("accessCode", "4711")).setup().get();
			// The code screen, opened with an access code, shows its title, and its back control
			// closes it.
			assertEquals(code.getString(R.string.tv_title_authorization), ((TextView) code.findViewById(R.id.tv_head)).getText().toString());
			code.findViewById(R.id.back).performClick();
			assertTrue(code.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void giftByNameEndsWhenTheFriendScreenDoes() {
		// Needs no backend: it checks only the hand-off to the friend list and the result passed
		// back.
		V2GiftTypeActivity activity = open();
		activity.findViewById(R.id.rl_type_name).performClick();
		IntentForResult friends = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(V2GiftFriendActivity.class.getName(), friends.intent.getComponent().getClassName());
		// Request code 17 marks the friend list.
		assertEquals(17, friends.requestCode);
		// A cancelled friend list leaves the gift type screen open; an OK one closes it and passes
		// RESULT_OK on to its own opener.
		shadowOf(activity).receiveResult(friends.intent, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(friends.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
