/*
 * Checks that the log viewer opens from a plain intent and shows non-empty text that can scroll.
 */
package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

	/** The settings screen opens the log viewer with a plain Intent; it shows a scrollable text. */
	@Test
	public void showsTheLogAsScrollableText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogActivity.class);
		LogActivity activity = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
		TextView log = (TextView) activity.findViewById(R.id.tv_log);
		// A ScrollingMovementMethod lets the TextView scroll by itself, without a surrounding
		// ScrollView.
		assertTrue(log.getMovementMethod() instanceof ScrollingMovementMethod);
		// Only checks that some text is present.
		assertTrue(log.getText().length() > 0);
	}
}
