package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * Base of the app's screens: context, saved settings, progress dialog, and the skin applied each
 * time the screen comes to the front (after the subclass has bound its views).
 */
public class Base1Activity extends Activity implements View.OnClickListener {
	/** Cleared when the gesture lock has been passed or is being shown. */
	public static boolean isStartLogin;

	public Context mContext;
	public Activity mActivity;
	public PreferenceHelper preferenceHelper;
	public ProgressDialogHelper pdHelper;
	/** The signed-in user's name, as saved under "username" ("" when none). */
	public String username;
	/** The locale of texts and requests, e.g. "en_US". */
	public String locale;
	/** The screen's title in its head bar. */
	public TextView tv_head;
	public String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		preferenceHelper = PreferenceHelper.getInstance(this);
		pdHelper = ProgressDialogHelper.getInstance();
		username = preferenceHelper.getSavedData("username", "");
		locale = AndroidUtil.getLanguage(this);
	}

	/** The view of that id on this screen, as the type the caller takes. */
	@SuppressWarnings("unchecked")
	public <T extends View> T $(int id) {
		return (T) findViewById(id);
	}

	/** Makes the status bar see-through; screens with a bar of their own extend it. */
	public void initSystemBar(Activity activity) {
	}

	/** Screens that register themselves as click listener handle their views here. */
	@Override
	public void onClick(View v) {
	}

	/** Head bar back button (android:onClick="onFinish"). */
	public void onFinish(View v) {
		finish();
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
