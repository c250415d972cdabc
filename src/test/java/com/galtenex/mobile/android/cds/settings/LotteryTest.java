/*
 * Checks that the lottery entry form refuses bad entries before sending anything. The submit
 * helper fills every field, with fixed address and mail values and the activity's own getCode in
 * the code box. It then clicks OK and reads the latest toast at once, because the checks answer on
 * the click itself. The refusals come in order: no wifi, then an empty name, then the phone
 * number.
 */
package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.RegistrationLotteryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	/**
	 * Only the name and phone vary between calls, so each refusal below points at one of them or
	 * at the network.
	 */
	private static String submit(RegistrationLotteryActivity activity, String name, String tel) {
		((EditText) activity.findViewById(R.id.rep_title)).setText(name);
		((EditText) activity.findViewById(R.id.rep_tel)).setText(tel);
		((EditText) activity.findViewById(R.id.rep_eamil)).setText("ann@example.com");
		((EditText) activity.findViewById(R.id.rep_content)).setText("12 Main Street, Springfield");
		((EditText) activity.findViewById(R.id.code)).setText(RegistrationLotteryActivity.getCode);
		activity.findViewById(R.id.rep_ok).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void lotteryEntryIsCheckedBeforeAnythingIsSent() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			RegistrationLotteryActivity activity = Robolectric.buildActivity(RegistrationLotteryActivity.class,
					new Intent().putExtra("uaid", "U-1001")).setup().get();
			assertEquals(activity.getString(R.string.registration_lottery_title), ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
			TestBackend.wifi(false);
			// The wifi refusal comes even with every field filled.
			assertEquals(activity.getString(R.string.is_wifi_close), submit(activity, "Ann Lee", "13800138000"));
			TestBackend.wifi(true);
			// An empty name is refused with the name field's hint text.
			assertEquals(activity.getString(R.string.registration_lottery_name_hint), submit(activity, "", "13800138000"));
			// The phone pattern is a hidden string, so every number is refused here.
			assertEquals(activity.getString(R.string.msg_phone), submit(activity, "Ann Lee", "13800138000"));
			assertEquals(activity.getString(R.string.msg_phone), submit(activity, "Bob Ray", "13900139000"));
			assertFalse(activity.isFinishing());
			assertEquals(0, Interactions.posts(server));
		} finally {
			server.stop();
		}
	}
}
