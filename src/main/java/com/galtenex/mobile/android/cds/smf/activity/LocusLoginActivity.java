/*
 * Unlock screen that checks a drawn gesture by using it to derive the SQLCipher database key and
 * trying a query with that key. Each failed attempt raises a counter held by CustomersApplication;
 * once it reaches the application's maximum, local data is wiped and the user is sent to
 * WelcomeActivity. On success, the "jsons" extra picks the next step: open LocusSetActivity, turn
 * off safe mode by rekeying the database, or go to the home screen. The isSet flag makes sure only
 * one check runs at a time.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.ClearDataUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class LocusLoginActivity extends Base1Activity {

	private ImageView back;
	private LockPatternView lpv;
	public TextView msgTxt, forget;
	public TextView titleTxt;
	public Context mContext;

	/**
	 * Default only; onCreate overwrites this with the extra of the same purpose whenever the
	 * intent carries extras, even if that extra is absent, which gives null.
	 */
	public String resume = StringDecoder.decode(4000);
	public String keyName = StringDecoder.decode(4001);
	public String keyId = StringDecoder.decode(4002);
	public String username = StringDecoder.decode(4003);
	private ImageView iv_photo;
	private ImageView iv_masking_photo1;

	public PreferenceHelper preferenceHelper = null;
	/**
	 * Selects the action after a correct pattern: SET_PATTERN_TYPE, SAFE_MODE_TYPE, or null/empty
	 * for a plain unlock.
	 */
	public String jsons = StringDecoder.decode(4004);
	private TextView tv_head;
	/**
	 * When true, back and the back button close all activities through the app manager instead of
	 * just this one, and the back icon is hidden.
	 */
	public boolean isFinish = false;
	/**
	 * True while no check is running; cleared when a pattern arrives and restored only on failure
	 * or on an unrecognised jsons value, so a successful unlock that leaves the screen never
	 * re-enables input.
	 */
	public boolean isSet = true;

	public final static String SAFE_MODE_TYPE = "2";
	public final static String SAFE_MODE_KEY = "safe_mode";
	/**
	 * Must stay equal to REKEY_SECRET: after the safe-mode rekey, mSecret is set to this value so
	 * the in-memory key matches the new database key.
	 */
	public final static String DEFAULT_SECRET = "123";
	public final static String SET_PATTERN_TYPE = "1";
	public final static String EMPTY_SAFE_MODE_VALUE = "";
	public final static String SET_PATTERN_VALUE = "1";
	public final static String EXTRA_TYPE_KEY = "type";
	public final static String REKEY_SECRET = "123";
	public final static String EMPTY_JSONS = "";

	static {
		// registers this class's encoded strings with the decoder
		StringDecoder.init(LocusLoginActivity.class, 28);
	}

	/**
	 * Holds the derived database key after the last successful check; it is static, so it outlives
	 * this activity.
	 */
	public static String mSysPwd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getAppManager().addActivity(this);
		preferenceHelper = PreferenceHelper.getInstance(this);

		keyId = preferenceHelper.getSavedData(StringDecoder.decode(4011),
				StringDecoder.decode(4012));
		username = preferenceHelper.getSavedData(StringDecoder.decode(4013),
				StringDecoder.decode(4014));
		setContentView(R.layout.is_locus_login);
		mContext = this;
		lpv = (LockPatternView) findViewById(R.id.locusView);
		msgTxt = (TextView) findViewById(R.id.pwd_message);
		lpv.setTactileFeedbackEnabled(true);
		lpv.setOnPatternListener(new PatterListener());
		msgTxt.setText(String.format(getString(R.string.locus_short),
				LockPatternView.MIN_LOCK_PATTERN_SIZE));
		msgTxt.setVisibility(View.INVISIBLE);
		Intent intent = null;
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, jsons and resume keep their field defaults.
		if (bundle != null) {
			jsons = bundle.getString(StringDecoder.decode(4015));
			resume = bundle.getString(StringDecoder.decode(4016));
			// Any non-null resume value other than the decoded constant marks this screen as a
			// hard lock that exits the whole app when dismissed.
			if (resume != null
					&& !StringDecoder.decode(4017).equals(resume)) {
				isFinish = true;
			}
		}
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFinish) {
					MyApplication.getAppManager()
							.finishAllActivityIncludeHome();
				} else {
					finish();
				}
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.title_unlock_gesture);
		forget = (TextView) findViewById(R.id.forget);
		if (StringDecoder.decode(4018).equals(jsons)) {
			back.setVisibility(View.GONE);
		}
		if (isFinish) {
			back.setVisibility(View.GONE);
		}
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		// Portrait URL is the API base for one path plus a path stored in preferences; Glide shows
		// R.drawable.photo until it loads.
		String userPortrait = AndroidUtil
				.apiBuild(mContext, StringDecoder.decode(4019))
				+ preferenceHelper.getSavedData(
						StringDecoder.decode(4020),
						StringDecoder.decode(4021));
		Glide.with(mContext).load(userPortrait)
				.placeholder(R.drawable.photo).into(iv_photo);
		iv_masking_photo1 = (ImageView) findViewById(R.id.iv_masking_photo1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		msgTxt.setText(String.format(getString(R.string.locus_short),
				LockPatternView.MIN_LOCK_PATTERN_SIZE));
		msgTxt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only pattern completion is handled; start, clear and cell-added events are ignored.
	 */
	class PatterListener implements LockPatternView.OnPatternListener {

		@Override
		public void onPatternStart() {

		}

		@Override
		public void onPatternCleared() {

		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			String password = lpv.getPassword();
			// Resets a flag inherited from Base1Activity before the check starts.
			isStartLogin = false;
			// Drops any pattern that arrives while a previous one is still being checked.
			if (isSet) {
				isSet = false;
				try {
					PwdOperate(password);

				} catch (Exception e) {
					isSet = true;
					e.printStackTrace();
					// Exceptions from the key check also count as a wrong attempt. Example:
					// maximum 5, counter 2 becomes 3, and leftnumtxt is formatted with 2
					// remaining.
					int wrongnum = ((CustomersApplication) getApplication())
							.getWrongInputnum() + 1;
					((CustomersApplication) getApplication())
							.setWrongInputnum(wrongnum);
					int pm = ((CustomersApplication) getApplication())
							.getPwdmaximum();
					int leftnum = pm - wrongnum;
					String str = getString(R.string.leftnumtxt);
					String strInput = String.format(str, leftnum);
					msgTxt.setText(strInput);
					msgTxt.setVisibility(View.VISIBLE);
					msgTxt.startAnimation(AnimationUtils.loadAnimation(
							LocusLoginActivity.this, R.anim.shake));
					lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Here the message is shown before the wipe prompt, unlike PwdOperate's
					// wrong-pattern branch, which shows only the prompt at the limit.
					if (wrongnum >= ((CustomersApplication) getApplication())
							.getPwdmaximum()) {
						promptClearData();
					}
				}
			}
		}
	}

	/**
	 * Only exceptions from getPwdcorState escape, after isSet is restored; the caller then treats
	 * them as a wrong attempt.
	 */
	private void PwdOperate(String password) throws Exception {
		boolean pwdcorState = false;
		try {
			pwdcorState = getPwdcorState(password);
		} catch (Exception e) {
			isSet = true;
			e.printStackTrace();
			throw e;
		}
		if (pwdcorState) {
			((CustomersApplication) getApplication())
					.setDefalutSessionAndPassTry();
			// setDefalutSessionAndPassTry runs before branching, so every correct pattern resets
			// the application's attempt state.
			if (jsons != null && !EMPTY_JSONS.equals(jsons)) {
				if (SET_PATTERN_TYPE.equals(jsons)) {
					Intent intent = new Intent(LocusLoginActivity.this,
							LocusSetActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(EXTRA_TYPE_KEY, SET_PATTERN_VALUE);
					intent.putExtras(mBundle);
					startActivity(intent);
					finish();
				} else if (SAFE_MODE_TYPE.equals(jsons)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.setting_safe_mode2_success);
					preferenceHelper.setDataSave(SAFE_MODE_KEY,
							EMPTY_SAFE_MODE_VALUE);
					SQLCipherHelper db = SQLCipherHelper.getInstance();
					db.rekey(SQLCipherHelper.mSecret, REKEY_SECRET);
					SQLCipherHelper.mSecret = DEFAULT_SECRET;
					finish();
				} else {
					// An unknown jsons value leaves the screen open and accepts another pattern.
					isSet = true;
				}
			} else {
				// A hard lock (isFinish) just closes to reveal what was underneath; otherwise the
				// home screen is opened.
				if (!isFinish) {
					Intent intent = new Intent(LocusLoginActivity.this,
							V2HomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		} else {
			// Wrong pattern: at the limit the wipe prompt replaces the shake message. Example:
			// maximum 5 and counter 4 gives 5, so promptClearData runs.
			isSet = true;
			int wrongnum = ((CustomersApplication) getApplication())
					.getWrongInputnum() + 1;
			((CustomersApplication) getApplication())
					.setWrongInputnum(wrongnum);
			int pm = ((CustomersApplication) getApplication())
					.getPwdmaximum();
			int leftnum = pm - wrongnum;
			String str = getString(R.string.leftnumtxt);
			String strInput = String.format(str, leftnum);
			lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			if (wrongnum >= ((CustomersApplication) getApplication())
					.getPwdmaximum()) {
				promptClearData();
			} else {
				msgTxt.setText(strInput);
				msgTxt.setVisibility(View.VISIBLE);
				msgTxt.startAnimation(AnimationUtils.loadAnimation(
						LocusLoginActivity.this, R.anim.shake));
			}
		}
	}

	/**
	 * Data is wiped at once, before the dialog appears; the dialog cannot be cancelled, so OK is
	 * the only way on to WelcomeActivity.
	 */
	private void promptClearData() {
		clearData();
		AlertDialog dialog = new AlertDialog.Builder(LocusLoginActivity.this)
				.setMessage(getString(R.string.clear_data_prompt))
				.setTitle(getString(R.string.remind))
				.setPositiveButton(getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								MyApplication.getAppManager().finishAllActivity(
										V2HomeActivity.class);
								((CustomersApplication) getApplication())
										.setDefalutSessionAndPassTry();
								Intent intent = new Intent(
										LocusLoginActivity.this,
										WelcomeActivity.class);
								startActivity(intent);
								finish();
							}
						}).setCancelable(false).create();
		dialog.show();

	}

	/**
	 * Removes databases, resets the in-memory key, clears preferences and deletes two paths under
	 * FileUtils.SDPATH.
	 */
	private void clearData() {
		// 清除数据库
		ClearDataUtil.cleanDatabases(getApplicationContext());
		SQLCipherHelper.mSecret = StringDecoder.decode(4005);
		preferenceHelper = PreferenceHelper.getInstance(this);
		preferenceHelper.clearData();
		// Writes one entry back right after the clear, so it survives the wipe.
		preferenceHelper.setDataSave(StringDecoder.decode(4006),
				StringDecoder.decode(4007));
		// Each path is removed as a directory or a single file; any exception is printed and
		// swallowed, so later deletions may be skipped.
		try {
			File file = new File(FileUtils.SDPATH
					+ StringDecoder.decode(4008) + HttpUtil.ACCESSREAL);

			File file1 = new File(FileUtils.SDPATH
					+ StringDecoder.decode(4009) + HttpUtil.ACCESSREAL_1);
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			}
			if (file1.exists()) {
				if (file1.isDirectory()) {
					FileUtils.deleteDirectory(file1);
				} else {
					FileUtils.forceDelete(file1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same prompt as the lockout, but nothing is wiped until OK is pressed, and cancel leaves
	 * everything unchanged.
	 */
	private void clickPromptClearData() {
		AlertDialog dialog = new AlertDialog.Builder(LocusLoginActivity.this)
				.setMessage(getString(R.string.clear_data_prompt))
				.setTitle(getString(R.string.remind))
				.setPositiveButton(getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								clearData();
								MyApplication.getAppManager()
										.finishAllActivityIncludeHome();
								((CustomersApplication) getApplication())
										.setDefalutSessionAndPassTry();
								Intent intent = new Intent(
										LocusLoginActivity.this,
										WelcomeActivity.class);
								startActivity(intent);
								finish();
							}
						})
				.setNegativeButton(getString(R.string.cancle),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setCancelable(false).create();
		dialog.show();
	}

	/**
	 * A pattern counts as correct when a query with the key derived from it returns a non-null
	 * cursor.
	 */
	private boolean getPwdcorState(String pwd) throws Exception {
		boolean result = false;
		SQLCipherHelper db = null;
		Cursor cursor = null;
		try {
			db = SQLCipherHelper.getInstanceNew();
			// mSecret is set before the query and keeps this value even if the check then fails.
			SQLCipherHelper.mSecret = XORStrings(pwd, db.secretID);
			if (SQLCipherHelper.mSecret == null) {
				return false;
			}
			// Exceptions here are rethrown to PwdOperate; the finally block still closes the
			// cursor and database.
			cursor = db.query(StringDecoder.decode(4010), null);

			if (cursor != null) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			// Runs on every exit, including the early return, but copies the key into mSysPwd only
			// when the check passed.
			if (result) {
				mSysPwd = SQLCipherHelper.mSecret;
			}
		}

		return result;
	}

	/**
	 * Returns the key from YESsafeTokenSDK.deriveDBEncryptionKey unchanged; its exceptions
	 * propagate to the caller.
	 */
	public static String XORStrings(String password, String secretId)
			throws Exception {
		try {
			String key = YESsafeTokenSDK.deriveDBEncryptionKey(password,
					secretId);
			return key;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Takes a View so it matches a click handler signature; it only opens the confirm-first wipe
	 * dialog.
	 */
	public void onForget(View v) {
		clickPromptClearData();
	}

	/**
	 * Mirrors the back icon: a hard lock closes every activity, otherwise only this screen.
	 */
	@Override
	public void onBackPressed() {
		if (isFinish) {
			MyApplication.getAppManager().finishAllActivityIncludeHome();
		} else {
			finish();
		}
	}

	/**
	 * Loads a per-user image from a file built from username, falling back to R.drawable.photo
	 * when there is no username or no file.
	 */
	public Bitmap readFile() throws Exception {
		// read image
		Bitmap bm;
		// A null username, or one equal to the decoded constant, skips the file lookup.
		if (null != username
				&& !StringDecoder.decode(4022).equals(username)) {
			File file = new File(FileUtils.SDPATH
					+ StringDecoder.decode(4023)
					+ StringDecoder.decode(4024)
					+ StringDecoder.decode(4025) + username
					+ StringDecoder.decode(4026));
			if (file.exists()) {
				long len = file.length();
				byte[] bytes = new byte[(int) len];
				BufferedInputStream bufferedInputStream = new BufferedInputStream(
						new FileInputStream(file));
				bufferedInputStream.read(bytes);
				bufferedInputStream.close();
				BitmapFactory.Options factory = new BitmapFactory.Options();
				factory = AndroidUtil.setOptions(factory);
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						factory);
			} else {
				bm = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.photo);
			}
		} else {
			bm = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.photo);
		}
		return bm;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The skin overlay image is applied only when the stored skin setting differs from the decoded
	 * constant.
	 */
	@Override
	public void setSkin() {
		super.setSkin();
		if (!StringDecoder.decode(4027).equals(
				preferenceHelper.getSavedData(StringDecoder.decode(4028),
						StringDecoder.decode(4029)))) {
			preferenceHelper.getSavedData(StringDecoder.decode(4030),
					StringDecoder.decode(4031));
			String iv_head1Path = AndroidUtil.getSkinPath(mContext,
					StringDecoder.decode(4032));
			iv_masking_photo1.setImageBitmap(AndroidUtil
					.fileToBtimap1(iv_head1Path));
		}
	}
}
