/*
 * Checks that OK on the server address screen saves the typed address, trimmed, along with the
 * port and the HTTPS protocol, then closes the screen.
 */
package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2IPSettingsActivity;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V2IPSettingsActivityTest {

	/** OK saves the typed address and port, trimmed, with the protocol, and closes the screen. */
	@Test
	public void okSavesAddressPortAndProtocol() {
		Context context = RuntimeEnvironment.getApplication();
		V2IPSettingsActivity activity = Robolectric.buildActivity(V2IPSettingsActivity.class,
				new Intent(context, V2IPSettingsActivity.class)).setup().get();
		((EditText) activity.findViewById(R.id.et_ip)).setText(" 192.168.1.20 ");
		((EditText) activity.findViewById(R.id.et_port)).setText("8443");
		// The surrounding spaces typed into the address field must not be saved.
		activity.findViewById(R.id.ok).performClick();

		// Reads the whole "simone_prefs" store and checks only the values, so the test does not
		// depend on key names.
		Map<String, ?> saved = context.getSharedPreferences("simone_prefs", Context.MODE_PRIVATE).getAll();
		assertTrue(saved.containsValue("192.168.1.20"));
		assertTrue(saved.containsValue("8443"));
		assertTrue(saved.containsValue(AndroidUtil.HTTPS));
		// Saving closes the screen.
		assertTrue(activity.isFinishing());
	}
}
