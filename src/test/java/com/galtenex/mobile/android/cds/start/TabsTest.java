package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/** Adds the tab hidden, as the home screen holds it, and then shows it as a tab tap does. */
	private static void show(FragmentActivity host, Fragment tab) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow();
		host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
	}

	/** The first show of the "nice" tab on Wi-Fi asks for the recommended products. */
	@Test
	public void niceTabAsksForRecommendedProducts() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			TestBackend.wifi(true);
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			OneFragment tab = new OneFragment();
			show(host, tab);
			TestBackend.awaitRequests(server, 1);
			assertEquals("/cds/apiSimone/product/recommend", server.requests().get(0).path);
			assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tv_empty).getVisibility());
		} finally {
			server.stop();
		}
	}

	/**
	 * The first show of the contacts tab asks for the friends; the rows the home screen hands
	 * over replace the shown ones, and an empty list brings the empty notice back (as on logout).
	 */
	@Test
	public void contactsTabLoadsFriendsAndTakesRowsFromHome() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			TestBackend.wifi(true);
			TwoFragment.firstTime = true;
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			TwoFragment tab = new TwoFragment();
			show(host, tab);
			TestBackend.awaitRequests(server, 1);
			assertEquals("/cds/apiSimone/user/friends", server.requests().get(0).path);

			ArrayList<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
			friends.add(new HashMap<String, Object>());
			friends.add(new HashMap<String, Object>());
			tab.setmData(friends);
			assertEquals(2, tab.lv_contact.getAdapter().getCount());
			assertEquals(View.GONE, tab.tv_empty.getVisibility());
			tab.setmData(new ArrayList<Map<String, Object>>());
			assertEquals(0, tab.lv_contact.getAdapter().getCount());
			assertEquals(View.VISIBLE, tab.tv_empty.getVisibility());
		} finally {
			server.stop();
		}
	}
}
