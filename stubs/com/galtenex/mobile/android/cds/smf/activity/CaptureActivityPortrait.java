/*
 * Stand-in for the camera QR/bar-code scanner screen (a device this machine lacks). It finishes
 * at once with RESULT_CANCELED; runs and tests deliver a scan the way Android does, as a
 * RESULT_OK reply with the String extra "scan_result" to the screen that started it.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivityPortrait extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
