package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * Base of the screens that host support fragments; same duties as Base1Activity.
 */
public class BaseFragmentActivity extends FragmentActivity {
	public Context mContext;
	public Activity mActivity;
	public PreferenceHelper preferenceHelper;
	public ProgressDialogHelper pdHelper;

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
