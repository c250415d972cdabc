/*
 * Tests the two skin settings screens under Robolectric. The first test starts the test backend
 * and builds the list-based V4 screen. It waits for one POST, then checks that the single default
 * row switches its button label when tapped. The second test walks the fixed-layout V2 screen
 * through three outcomes: an in-screen password dialog that rejects a wrong entry, a separate
 * password screen started for a result, and the default layout. The default layout writes zero
 * into the static AndroidUtil.SKIN and AndroidUtil.LOGO fields and closes the screen.
 */
package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2PasswordDialogActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2SettingSkinActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4SettingSkinActivity;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

	/**
	 * RecyclerView only creates view holders during layout, so this forces a measure and a 320x480
	 * layout before the lookup; without it the holder lookup can return null. Callers call this
	 * again after each click so they read the rebound row rather than a stale button.
	 */
	private static Button button(RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 320, 480);
		return (Button) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn);
	}

	@Test
	public void skinListAsksTheServerAndAppliesTheDefaultSkin() throws Exception {
		// The server is started before the activity is built so the request sent during setup
		// reaches it; the finally block stops it even when an assertion fails.
		BackendServer server = TestBackend.start();
		try {
			V4SettingSkinActivity activity = Robolectric.buildActivity(V4SettingSkinActivity.class).setup().get();
			// Waits for the screen's first POST before the list is inspected.
			Interactions.awaitPosts(server, 1);
			assertEquals(activity.getString(R.string.title_skin), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
			RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_skin);
			// Exactly one row, the default skin, is expected.
			assertEquals(1, list.getAdapter().getItemCount());
			TextView name = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv);
			assertEquals(activity.getString(R.string.tv_default), name.getText().toString());
			assertEquals(activity.getString(R.string.btn_used_skin), button(list, 0).getText().toString());
			// Tapping the row's button changes its label from the "use this skin" text to the "in
			// use" text, read again through a fresh layout.
			button(list, 0).performClick();
			assertEquals(activity.getString(R.string.btn_using), button(list, 0).getText().toString());

		} finally {
			server.stop();
		}
	}

	@Test
	public void builtInSkinsApplyAtOnceOrAfterAPassword() {
		V2SettingSkinActivity activity = Robolectric.buildActivity(V2SettingSkinActivity.class).setup().get();
		// Each layout button marks its own check image: btn_layout2 marks check4 and btn_layout4
		// marks check8, verified through the resource id the drawable was created from.
		activity.findViewById(R.id.btn_layout2).performClick();
		assertEquals(R.drawable.skin_sel, shadowOf(((ImageView) activity.findViewById(R.id.check4)).getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.btn_layout4).performClick();
		assertEquals(R.drawable.skin_sel, shadowOf(((ImageView) activity.findViewById(R.id.check8)).getDrawable()).getCreatedFromResId());
		// OK after choosing layout 4 opens an AlertDialog whose input is the activity's pwd field,
		// so the test types there before pressing the positive button.
		activity.findViewById(R.id.iv_ok).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		activity.pwd.setText("not-the-password");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work so the error toast exists before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		// A wrong password keeps the screen open.
		assertFalse(activity.isFinishing());

		// Layout 3 takes a different route: OK starts the password screen for a result with
		// request code 1 instead of showing a dialog.
		activity.findViewById(R.id.btn_layout3).performClick();
		activity.findViewById(R.id.iv_ok).performClick();
		IntentForResult password = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(V2PasswordDialogActivity.class.getName(), password.intent.getComponent().getClassName());
		assertEquals(1, password.requestCode);

		// Nonzero values are set first so the zero checks below prove that OK on layout 1 wrote
		// them, rather than reading unchanged defaults.
		AndroidUtil.SKIN = 1;
		AndroidUtil.LOGO = 3;
		activity.findViewById(R.id.btn_layout1).performClick();
		activity.findViewById(R.id.iv_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, AndroidUtil.SKIN);
		assertEquals(0, AndroidUtil.LOGO);
		// The static skinChange flag is raised and the screen closes.
		assertTrue(V2SettingSkinActivity.skinChange);
		assertTrue(activity.isFinishing());
	}
}
