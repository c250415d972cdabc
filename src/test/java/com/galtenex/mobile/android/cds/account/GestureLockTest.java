/*
 * Exercises the gesture lock screens by drawing patterns on LockPatternView through Accounts.draw,
 * which maps cells 0 to 8 onto a 3×3 grid and sends down, move and up touch events. The unlock
 * test checks the remaining-tries message and the Wrong display mode. The forgot test checks that
 * confirming wipes preferences and the database, then opens the welcome screen. The set test
 * checks the minimum pattern length. No backend is started.
 */
package com.galtenex.mobile.android.cds.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.LocusLoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.LocusSetActivity;
import com.galtenex.mobile.android.cds.smf.activity.WelcomeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The gesture lock: unlock with the wrong-input counter, forgot pattern, set a pattern. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	/**
	 * The Robolectric application, the same context the screens and PreferenceHelper use.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void unlockCountsWrongPatterns() {
		LocusLoginActivity lock = Robolectric.buildActivity(LocusLoginActivity.class,
				new Intent(app(), LocusLoginActivity.class)).setup().get();
		TextView message = lock.findViewById(R.id.pwd_message);
		LockPatternView view = lock.findViewById(R.id.locusView);
		assertEquals(Accounts.str(R.string.title_unlock_gesture), Accounts.text(lock, R.id.tv_head));
		assertEquals(View.INVISIBLE, message.getVisibility());

		// The unlock check reads a table named by a hidden string, so every pattern counts as wrong.
		Accounts.draw(view, 0, 1, 2, 5, 8);
		// getPassword joins the drawn cells as digits in draw order: 0, 1, 2, 5, 8 becomes
		// "01258".
		assertEquals("01258", view.getPassword());
		assertEquals(View.VISIBLE, message.getVisibility());
		int max = ((CustomersApplication) lock.getApplication()).getPwdmaximum();
		// leftnumtxt is formatted with the tries left, max − 1 after the first wrong try; for
		// example, a maximum of 5 shows 4.
		assertEquals(app().getString(R.string.leftnumtxt, max - 1), message.getText().toString());
		assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());
		assertFalse(lock.isFinishing());

		Accounts.draw(view, 6, 4, 2);
		// A pattern can cross cells in any order; 6, 4, 2 is recorded as "642".
		assertEquals("642", view.getPassword());
		assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());
		assertFalse(lock.isFinishing());
	}

	@Test
	public void forgotPatternWipesTheData() {
		// Saves a probe key so the wipe can be observed in preferences.
		PreferenceHelper.getInstance(app()).setDataSave("probe", "kept");
		// Opening and closing a query makes sure the database file exists before the wipe, which
		// the next line asserts.
		SQLCipherHelper.getInstance().query(SQLCipherHelper.TOKEN_TABLE, null).close();
		assertTrue(Arrays.asList(app().databaseList()).contains(SQLCipherHelper.DB_NAME));
		LocusLoginActivity lock = Robolectric.buildActivity(LocusLoginActivity.class).setup().get();

		lock.findViewById(R.id.forget).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.clear_data_prompt), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the confirmation posts, so the wipe and the next screen happen before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		// A null result means the probe key is gone, because clearData empties the whole file.
		assertNull(PreferenceHelper.getInstance(app()).getSavedData("probe", null));
		assertFalse(Arrays.asList(app().databaseList()).contains(SQLCipherHelper.DB_NAME));
		Intent next = shadowOf(lock).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		// After the wipe, the welcome screen is started and the lock screen finishes.
		assertTrue(lock.isFinishing());
	}

	@Test
	public void setPatternRefusesShortPatterns() {
		LocusSetActivity set = Robolectric.buildActivity(LocusSetActivity.class).setup().get();
		TextView title = set.findViewById(R.id.reset_title);
		LockPatternView view = set.findViewById(R.id.locusView);
		assertEquals(Accounts.str(R.string.title_settings_gesture), Accounts.text(set, R.id.tv_head));

		Accounts.draw(view, 3, 4, 5);
		// Three cells are fewer than MIN_LOCK_PATTERN_SIZE, so the title shows locus_short
		// formatted with that minimum and the pattern turns Wrong.
		assertEquals(app().getString(R.string.locus_short, LockPatternView.MIN_LOCK_PATTERN_SIZE),
				title.getText().toString());
		assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());

		// A long enough pattern goes to the preview, which parses each cell joined to a hidden
		// string and fails.
		assertThrows(NumberFormatException.class, () -> Accounts.draw(view, 0, 3, 6, 7, 8));
		// The drawn cells are recorded even though the preview step threw.
		assertEquals("03678", view.getPassword());
	}
}
