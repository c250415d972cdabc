package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * Base of the app's screens: context, saved settings, progress dialog, and the skin applied each
 * time the screen comes to the front (after the subclass has bound its views).
 */
public class Base1Activity extends Activity {
	/** Cleared when the gesture lock has been passed or is being shown. */
	public static boolean isStartLogin;

	public Context mContext;
	public Activity mActivity;
	public PreferenceHelper preferenceHelper;
	public ProgressDialogHelper pdHelper;
	public String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		preferenceHelper = PreferenceHelper.getInstance(this);
		pdHelper = ProgressDialogHelper.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setSkin();
	}

	/** Applies the saved skin; screens with skinned views extend it. */
	public void setSkin() {
	}
}
