/*
 * Splash screen that writes preference entries, animates a label, asks for missing runtime
 * permissions, and then opens either a home screen or a login screen. onCreate saves the entries
 * and adds a pre-draw listener. That listener starts a 1.5 s slide-in, then a 500 ms pause, then a
 * scale pulse, and the pulse's end posts LoginTask after 1 s. On API 23 and up, missing
 * permissions are requested with code 2, and the result callback also posts LoginTask after 1 s.
 * Below API 23, onCreate posts it directly. All of these posts share one handler and one task
 * instance, so LoginTask can run more than once and guards itself with isFinishing.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WelcomeActivity extends Base1Activity {
	/**
	 * Built while the activity is constructed on the main thread, so every delayed post runs on
	 * the UI thread.
	 */
	public Handler handler = new Handler();
	public TextView view;
	public Context mContext;

	/**
	 * A single instance is reused for every post, so one removeCallbacks call in onBackPressed
	 * cancels every pending run.
	 */
	public LoginTask task = new LoginTask();
	/**
	 * onPreDraw fires before every frame; this flag makes the slide-in start only on the first
	 * one.
	 */
	public boolean isCal = false;
	public DisplayMetrics displayMetrics = null;

	public String navigationResult;
	private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 0;

	private RelativeLayout rl_bg;
	public PreferenceHelper preferenceHelper ;

	private static String TAG;

	/**
	 * On API 23 and up, each entry is checked one by one, and only those not yet granted are
	 * requested.
	 */
	public String[] permissions = new String[]{
			StringDecoder.decode(10766),
			StringDecoder.decode(10767),
			StringDecoder.decode(10768),
			StringDecoder.decode(10769),
			StringDecoder.decode(10770),
			StringDecoder.decode(10771),
			StringDecoder.decode(10772),
			StringDecoder.decode(10773),
			StringDecoder.decode(10774),
			StringDecoder.decode(10775),
			StringDecoder.decode(10776),
			StringDecoder.decode(10777),
			StringDecoder.decode(10778),
			StringDecoder.decode(10779)
	};

	/**
	 * Refilled from scratch on each onCreate so that it holds only the permissions still missing.
	 */
	public List<String> mPermissionList = new ArrayList<>();

	static {
		// Runs once when the class loads, before any instance field initializer such as
		// permissions calls decode.
		StringDecoder.initClass(WelcomeActivity.class, 276);
		TAG = StringDecoder.decode(10765);
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults) {
		// Only code 2 is handled, matching the requestPermissions call in onCreate.
		switch (requestCode) {
			case 2:
				for (int i = 0; i < grantResults.length; i++) {
					// The permissions and grantResults arrays are parallel, and only one decoded
					// permission is checked; denials of any other entry fall through.
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED && StringDecoder.decode(10803).equals(permissions[i])) {
						// The app exits only when a rationale may still be shown; if the user
						// denied and chose not to be asked again, this returns false and the flow
						// goes on.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
							// Permission denied: show an error and exit the app
							Toast.makeText(this, R.string.permission_error, Toast.LENGTH_LONG).show();
							MyApplication.getAppManager().AppExit(WelcomeActivity.this);
						}
					}
				}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Posted for every request code and result, so navigation is still scheduled after this
		// callback.
		handler.postDelayed(task, 1000);//1000ms
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(this);
		// Written on every launch, before any saved data is read.
		preferenceHelper.setDataSave(StringDecoder.decode(10780), StringDecoder.decode(10781));
		setContentView(R.layout.is_welcome);
		displayMetrics = getResources().getDisplayMetrics();
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);

		Locale language = getResources().getConfiguration().locale;
		String str = language.getCountry();
		// When the stored value matches the decoded constant, six entries are written, two of them
		// taken from AndroidUtil constants.
		if(StringDecoder.decode(10782).equals(preferenceHelper.getSavedData(StringDecoder.decode(10783), StringDecoder.decode(10784)))) {
			preferenceHelper.setDataSave(StringDecoder.decode(10785), StringDecoder.decode(10786));
			preferenceHelper.setDataSave(StringDecoder.decode(10787), StringDecoder.decode(10788));
			preferenceHelper.setDataSave(StringDecoder.decode(10789), StringDecoder.decode(10790));
			preferenceHelper.setDataSave(StringDecoder.decode(10791),AndroidUtil.HTTP);
			preferenceHelper.setDataSave(StringDecoder.decode(10792),AndroidUtil.STRHTTP);
			preferenceHelper.setDataSave(StringDecoder.decode(10793), StringDecoder.decode(10794));
		}
		if(StringDecoder.decode(10795).equals(preferenceHelper.getSavedData(StringDecoder.decode(10796), StringDecoder.decode(10797)))) {
			preferenceHelper.setDataSave(StringDecoder.decode(10798), StringDecoder.decode(10799));
		}

		Log.d(StringDecoder.decode(10800), preferenceHelper.getSavedData(StringDecoder.decode(10801),StringDecoder.decode(10802)));
		view = (TextView) findViewById(R.id.label);

		// Width and left are only known after layout; read directly in onCreate they would both be
		// 0.
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!isCal) {

					int width = view.getMeasuredWidth();
					int left = view.getLeft();
					startTranslate(left, width);
					isCal = true;
				}
				// Returning true lets the pending frame draw.
				return true;
			}
		});

		// Runtime permission checks exist only from API 23; below that, navigation is posted at
		// once after a 1 s delay.
		if (Build.VERSION.SDK_INT >= 23) {
			mPermissionList.clear();
			//判断哪些权限未授予
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					mPermissionList.add(permissions[i]);
				}
			}
			/**
			 * 判断是否为空
			 */
			if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
				// With nothing to request, no result callback comes, so only the pulse's end posts
				// LoginTask.
				Toast.makeText(this, R.string.authorized_info, Toast.LENGTH_LONG).show();
			} else {//请求权限方法
				String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
				// Only the missing subset is requested, and code 2 routes the reply to
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, permissions, 2);
			}

		} else {
			handler.postDelayed(task, 1000);//1000ms
		}
	}

	@Override
	public void setSkin() {

	}

	private void startTranslate(int left, int width) {

		// fromX = -(left + width) starts the label fully past the parent's left edge: with left
		// 100 and width 300 it begins at x -300 and slides 400 px back to 100.
		TranslateAnimation tranAnim = new TranslateAnimation(-(left + width), 0, 0, 0);
		tranAnim.setDuration(1500);
		tranAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The chain runs in order: the slide ends, then the pulse starts after a delay.
				startScale();
			}
		});
		view.startAnimation(tranAnim);
	}

	private void startScale() {
		// A 500 ms pause comes between the slide and the pulse.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Scaling uses the label's center as the pivot. With repeat count 1 and REVERSE,
				// it grows to 1.5x over 800 ms and shrinks back over 800 ms, 1600 ms in all.
				ScaleAnimation scaleAvim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAvim.setRepeatCount(1);
				scaleAvim.setDuration(800);
				scaleAvim.setRepeatMode(Animation.REVERSE);
				scaleAvim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// From the first draw, navigation comes about 1500 + 500 + 1600 + 1000 =
						// 4600 ms later.
						handler.postDelayed(task, 1000);//1000ms
					}
				});
				view.startAnimation(scaleAvim);
			}
		}, 500);
	}

	class LoginTask implements Runnable {
		@Override
		public void run() {
			// Posted after the permission result (in onCreate below API 23) and again when the
			// pulse ends; only the first run opens the next screen.
			if (isFinishing()) {
				return;
			}
			Intent mIntent;
			// A stored value that differs from the decoded constant leads to the home screen; an
			// equal value leads to login.
			if (!StringDecoder.decode(2679).equals(preferenceHelper.getSavedData(StringDecoder.decode(2680), StringDecoder.decode(2681)))) {
				mIntent = new Intent(WelcomeActivity.this, V2HomeActivity.class);
			} else {
				mIntent = new Intent(WelcomeActivity.this, LocusLoginActivity.class);
			}

			startActivity(mIntent);
			// Slide transition to the next screen
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			// Finishing removes the splash from the back stack, so Back does not return to it.
			finish();
		}
	}


	@Override
	public void onBackPressed() {
		// This drops pending runs. A post made later by the pulse's end is still stopped by the
		// isFinishing check.
		handler.removeCallbacks(task);
		super.onBackPressed();
	}

}
