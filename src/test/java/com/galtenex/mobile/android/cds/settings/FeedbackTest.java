package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2SettingFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/** Submits through the confirm dialog and waits for the check's toast. */
	private static String submit(V2SettingFeedbackActivity activity) throws Exception {
		// Resetting first makes the wait below stop only on a toast raised by this submission, not
		// on one left from an earlier step.
		ShadowToast.reset();
		activity.findViewById(R.id.submit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Interactions.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void sendFeedbackCountsTheTextAndChecksTheEntriesFirst() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			V2SettingFeedbackActivity activity = Robolectric.buildActivity(V2SettingFeedbackActivity.class).setup().get();
			assertEquals(activity.getString(R.string.feedback), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
			EditText content = (EditText) activity.findViewById(R.id.et_content);
			TextView counter = (TextView) activity.findViewById(R.id.tv_char);
			// The trimmed text is 43 characters; with the four spaces around it the box holds 47,
			// so a counter starting with 43 shows that the spaces are not counted.
			content.setText("  The label of my second bottle does not scan  ");
			assertTrue(counter.getText().toString().startsWith("43"));
			assertTrue(counter.getText().toString().endsWith("250"));
			assertEquals(activity.getResources().getColor(R.color.gray), counter.getCurrentTextColor());
			// 251 characters, one past the 250 limit, turns the counter red.
			content.setText(new String(new char[251]).replace('\0', 'x'));
			assertEquals(activity.getResources().getColor(R.color.red), counter.getCurrentTextColor());

			TestBackend.wifi(false);
			// The wifi refusal comes first even though the over-long text is still in the box.
			assertEquals(activity.getString(R.string.is_wifi_close), submit(activity));

			TestBackend.wifi(true);
			// The text is put back under the limit, so only the address and code are left to
			// judge.
			content.setText("The label of my second bottle does not scan");
			((EditText) activity.findViewById(R.id.et_eamil)).setText("ann@example.com");
			((EditText) activity.findViewById(R.id.code)).setText(V2SettingFeedbackActivity.getCode.toUpperCase());
			// The address pattern is a hidden string, so every address is refused here.
			assertEquals(activity.getString(R.string.msg_email), submit(activity));
			((EditText) activity.findViewById(R.id.et_eamil)).setText("");
			// An empty address gets the same refusal as a filled one.
			assertEquals(activity.getString(R.string.msg_email), submit(activity));
			assertFalse(activity.isFinishing());
			// None of the refused submissions reached the server, and the form stays open.
			assertEquals(0, Interactions.posts(server));
		} finally {
			server.stop();
		}
	}
}
