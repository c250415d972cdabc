package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.MyPurchaseActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4FeedbacksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The two paged lists: my records and the feedback history. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Test
	public void myRecordsAskTheServerOnOpenAndOnEachPullOverWifi() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			TestBackend.wifi(true);
			MyPurchaseActivity activity = Robolectric.buildActivity(MyPurchaseActivity.class).setup().get();
			assertEquals(activity.getString(R.string.menu_purchase), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
			// Opening the list sends the first request.
			Interactions.awaitPosts(server, 1);
			View list = activity.findViewById(R.id.refresh_view);
			// A pull down refreshes and gives the second request; the pull up below loads more and
			// gives the third.
			Interactions.pull(list, 400);
			Interactions.awaitPosts(server, 2);
			Interactions.pull(list, -400);
			Interactions.awaitPosts(server, 3);
			assertEquals(3, Interactions.posts(server));

			TestBackend.wifi(false);
			// With wifi off, a pull is refused with a toast and the count stays at three.
			Interactions.pull(list, 400);
			assertEquals(activity.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
			assertEquals(3, Interactions.posts(server));
		} finally {
			server.stop();
		}
	}

	@Test
	public void feedbackHistoryAsksTheServerOnOpenAndOnEachPull() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			V4FeedbacksActivity activity = Robolectric.buildActivity(V4FeedbacksActivity.class).setup().get();
			assertEquals(activity.getString(R.string.title_feedback_history), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
			Interactions.awaitPosts(server, 1);
			// Once the first page arrives, the footer below the list shows.
			assertEquals(View.VISIBLE, activity.footer.getVisibility());
			View list = activity.findViewById(R.id.refresh_view);
			Interactions.pull(list, 400);
			Interactions.awaitPosts(server, 2);
			// A refresh sets the page number back to the first page.
			assertEquals(1, activity.pageNo);
			Interactions.pull(list, -400);
			Interactions.awaitPosts(server, 3);
			assertEquals(3, Interactions.posts(server));
		} finally {
			server.stop();
		}
	}
}
