package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.ScannedContactActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2PushListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushListTest {

	/**
	 * The message list asks the server for the first page of messages; the stand-in's answer
	 * carries no success code, so a failure toast shows, with the empty notice, and "More" stays
	 * hidden.
	 */
	@Test
	public void messageListAsksForTheFirstPage() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			V2PushListActivity activity = Robolectric.buildActivity(V2PushListActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), V2PushListActivity.class)).setup().get();
			TestBackend.awaitRequests(server, 1);
			assertEquals("/cds/apiSys/message/findPage", server.requests().get(0).path);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.btn_more).getVisibility());
			assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	/** The scanned contacts screen asks the server for the user's cards. */
	@Test
	public void scannedContactsAsksForTheCards() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			ScannedContactActivity activity = Robolectric.buildActivity(ScannedContactActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), ScannedContactActivity.class)).setup().get();
			TestBackend.awaitRequests(server, 1);
			assertEquals("/cds/apiSimone/user/cards", server.requests().get(0).path);
			assertEquals(0, activity.cardAdapter.getCount());
		} finally {
			server.stop();
		}
	}
}
