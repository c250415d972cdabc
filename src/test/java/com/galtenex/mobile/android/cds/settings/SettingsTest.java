package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.LocusSetActivity;
import com.galtenex.mobile.android.cds.smf.activity.LogActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2ChangePasswordActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2SettingFeedbackActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2SettingsActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4SettingSkinActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Opened as the home screen's settings row opens it. */
	private static V2SettingsActivity open() {
		return Robolectric.buildActivity(V2SettingsActivity.class, new Intent()).setup().get();
	}

	/**
	 * Taking the next started intent also removes it from the shadow's queue, so each call sees
	 * only the screen its own click started.
	 */
	private static Intent started(Activity activity, int row) {
		activity.findViewById(row).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The popup is looked up on the application's shadow, which keeps the latest popup window that
	 * any screen showed.
	 */
	private static PopupWindow photoMenu(Activity activity) {
		activity.findViewById(R.id.ll_personal).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Waits until some toast appears, for checks that finish on a background task.
	 */
	private static String toast() throws Exception {
		Interactions.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Writes a 40 by 40 PNG and creates any missing folders first, so the screen under test can
	 * read a real image at that path.
	 */
	private static void png(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		V2SettingsActivity activity = open();
		assertEquals(activity.getString(R.string.Setting), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
		// The oauth row is hidden on this screen.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_oauth).getVisibility());
		assertEquals(V2ChangePasswordActivity.class.getName(), started(activity, R.id.rl_change_password).getComponent().getClassName());
		assertEquals(V2SettingFeedbackActivity.class.getName(), started(activity, R.id.rl_feedback).getComponent().getClassName());
		assertEquals(V4SettingSkinActivity.class.getName(), started(activity, R.id.rl_change_skin).getComponent().getClassName());
		assertEquals(LogActivity.class.getName(), started(activity, R.id.rl_log).getComponent().getClassName());
		assertEquals(LocusSetActivity.class.getName(), started(activity, R.id.rl_gesture).getComponent().getClassName());
		Intent about = started(activity, R.id.rl_about);
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		// Bundle.toString lists the extra values, so the title can be found without knowing its
		// key.
		assertTrue(about.getExtras().toString().contains(activity.getString(R.string.about_title)));
		Intent policy = started(activity, R.id.rl_data_policy);
		assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
		assertTrue(policy.getExtras().toString().contains(activity.getString(R.string.data_policy_title)));

		// The back control closes settings with a cancelled result.
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void portraitFromTheGalleryIsCroppedAndUploaded() throws Exception {
		V2SettingsActivity activity = open();
		PopupWindow menu = photoMenu(activity);
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.item_popupwindows_album).performClick();
		// Choosing the album closes the popup and opens the gallery for result with request code
		// 0.
		assertFalse(menu.isShowing());
		IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, gallery.requestCode);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());

		File picked = new File(activity.getFilesDir(), "picked.png");
		png(picked);
		// Returning the picked file starts the crop step for result with request code 2 on that
		// same file.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		Uri output = null;
		Bundle extras = crop.intent.getExtras();
		// The crop output address is taken from whichever extra holds a Uri, so its key need not
		// be known.
		for (String key : extras.keySet()) {
			if (extras.get(key) instanceof Uri) {
				output = (Uri) extras.get(key);
			}
		}
		// A PNG is written at the crop output so the upload step finds a file there.
		png(new File(output.getPath()));

		// The toast is reset so the wait picks up only the upload's outcome.
		ShadowToast.reset();
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The upload address is made of hidden strings, so the upload fails.
		assertEquals(activity.getString(R.string.fail_upload), toast());
	}

	@Test
	public void profileSyncAsksTheServerOnWifiOnly() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			V2SettingsActivity activity = open();
			TestBackend.wifi(false);
			// With wifi off, the sync entry is refused at once.
			photoMenu(activity).getContentView().findViewById(R.id.item_popupwindows_synchronization).performClick();
			assertEquals(activity.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
			TestBackend.wifi(true);
			// A fresh popup is opened for the second try.
			photoMenu(activity).getContentView().findViewById(R.id.item_popupwindows_synchronization).performClick();
			Interactions.awaitPosts(server, 1);
			assertEquals(1, Interactions.posts(server));
			// The stand-in's empty answer carries no result code.
			assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void updateCheckAsksTheServer() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			V2SettingsActivity activity = open();
			activity.findViewById(R.id.rl_update).performClick();
			Interactions.awaitPosts(server, 1);
			assertEquals(1, Interactions.posts(server));
			assertEquals(activity.getString(R.string.fail_error), ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}

	@Test
	public void switchesShowOneKnobEach() {
		V2SettingsActivity activity = open();
		int[][] switches = {{R.id.rl_gift_controller, R.id.iv_gift_controller_1, R.id.iv_gift_controller_2},
				{R.id.rl_gesture_controller, R.id.iv_gesture_controller_1, R.id.iv_gesture_controller_2}};
		// Each click on a switch row must leave its two knob images with different visibility.
		for (int[] row : switches) {
			activity.findViewById(row[0]).performClick();
			assertNotEquals(activity.findViewById(row[1]).getVisibility(), activity.findViewById(row[2]).getVisibility());
		}
		// The back key is reported as handled and closes the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
