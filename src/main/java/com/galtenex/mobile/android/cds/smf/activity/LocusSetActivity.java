/*
 * Lets the user draw a new unlock gesture twice and, once both entries match, rekeys the encrypted
 * database with a value built from the gesture. PatterListener drives a two-step flow through
 * needverify: the first accepted entry is shown in indexView, and the second must match it before
 * setDB runs. setDB updates static state shared with other screens, SQLCipherHelper.mSecret and
 * LocusLoginActivity.mSysPwd. When V2SettingsActivity.RESET_PASS is set, the screen changes an
 * existing gesture: a gesture equal to the current one is rejected, and success shows a dialog
 * before closing.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.IndexView;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.List;

/**
 * 手势解锁设置界面
 * 
 */
public class LocusSetActivity extends Base1Activity {
	private LockPatternView lpv;
	/**
	 * True while the next detected pattern is the first entry; after the first accepted entry it
	 * turns false, and a failed confirmation leaves it false, so only the confirmation has to be
	 * redrawn.
	 */
	private boolean needverify = true; // 首次输入，true
	private TextView titleTxt;
	public Context mContext;
	private IndexView indexView;
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Replaced from the intent extras in onCreate; it only decides which success toast is shown.
	 */
	public String type = StringDecoder.decode(8814);
	private ImageView back;
	private TextView tv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getAppManager().addActivity(this);
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(LocusSetActivity.this);
		setContentView(R.layout.is_locus_set);
		titleTxt = (TextView) findViewById(R.id.reset_title);
		lpv = (LockPatternView) findViewById(R.id.locusView);
		indexView = (IndexView) findViewById(R.id.indexView);
		lpv.setTactileFeedbackEnabled(true);

		lpv.setOnPatternListener(new PatterListener());

		Bundle bundle = getIntent().getExtras();

		if (null != bundle) {
			// Bundle.getString returns null when the key is absent, and a constant's equals(null)
			// is false, so the later checks then pick the generic success message.
			type = bundle.getString(StringDecoder.decode(8817));

		}
		
		back = (ImageView) findViewById(R.id.back);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.title_settings_gesture);
	}

	class PatterListener implements LockPatternView.OnPatternListener {

		public PatterListener() {
		}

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

			// A too-short pattern is rejected without touching needverify, so the user stays on
			// the same step.
			if (password.length() < LockPatternView.MIN_LOCK_PATTERN_SIZE) {
				titleTxt.setText(String.format(
						getString(R.string.locus_short),
						LockPatternView.MIN_LOCK_PATTERN_SIZE));
				titleTxt.startAnimation(AnimationUtils.loadAnimation(
						LocusSetActivity.this, R.anim.shake));
				titleTxt.setTextColor(getResources().getColor(R.color.red));
				lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			} else {
				// This default is kept if XORStrings throws, and it is then what gets compared
				// with mSysPwd.
				String curpwd = StringDecoder.decode(3951);
				try {
					curpwd = LocusLoginActivity.XORStrings(lpv.getPassword(),SQLCipherHelper.getInstance().secretID);//当前要设置的密码
				} catch (Exception e) {
					e.printStackTrace();
				}
				// In change mode the new value is compared with the current
				// LocusLoginActivity.mSysPwd, so the new gesture must differ from the old one.
				if (V2SettingsActivity.RESET_PASS&&curpwd.equals(LocusLoginActivity.mSysPwd)) {//修改
					titleTxt.setText(getString(R.string.password_same));
					titleTxt.startAnimation(AnimationUtils.loadAnimation(
							LocusSetActivity.this, R.anim.shake));
					titleTxt.setTextColor(getResources().getColor(R.color.red));
					lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				} else {
					if (needverify) {
						// If this check fails, nothing is shown and the step does not advance.
						if (lpv.verifyPasswordString(password)) {
							//这里有第二次输入
							indexView.setPassword(password);
							titleTxt.setText(getString(R.string.locus_input_again));
							titleTxt.setTextColor(getResources().getColor(R.color.v_login_label));
							needverify = false;
							lpv.clearPattern();
						}
					} else {
						// lpv compares the second entry with the first one it stored.
						if (lpv.verifyPasswordStringAgain(password)) {
							boolean bRet = setDB();
							if (bRet){
								if(V2SettingsActivity.RESET_PASS) {
									// Cleared before the dialog, so screens opened later do not
									// see change mode.
									V2SettingsActivity.RESET_PASS = false;
									showResetDialog();
								}
								else {
								if(StringDecoder.decode(3952).equals(type)){
									AndroidUtil.showToastMessage(mContext, R.string.setting_safe_mode1_success);
								}else{
									AndroidUtil.showToastMessage(mContext, R.string.setting_safe_pwd_success);
								}
								
									preferenceHelper.setDataSave(StringDecoder.decode(3953),
											StringDecoder.decode(3954));
									finish();
								}
							} else {
								// On failure the screen stays open with needverify still false, so
								// the next pattern is treated as a confirmation again.
								AndroidUtil.showToastMessage(mContext, R.string.locus_set_failed);
							}
						} 
						else {
							titleTxt.setText(getString(R.string.locus_redone_error));
							titleTxt.startAnimation(AnimationUtils.loadAnimation(LocusSetActivity.this, R.anim.shake));
							titleTxt.setTextColor(getResources().getColor(R.color.red));
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
						}
					}
				}
			}
		}
	}

	/**
	 * 加解密修改，并把新密码保存在内存中
	 */
	private boolean setDB() {
		// Returns true only when the rekey succeeds and the follow-up query returns a non-null
		// cursor; any exception leaves it false.
		boolean bRet = false;
		Cursor cursor = null;
		SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();
		try {
			String pwd = LocusLoginActivity.XORStrings(lpv.getPassword(), sqlCipherHelper.secretID);
			getDatabasePath(StringDecoder.decode(8815)).exists();
			// The rekey runs from the old mSecret to the new value before mSecret is updated, so
			// if it throws, mSecret still holds the key the database uses.
			sqlCipherHelper.rekey(SQLCipherHelper.mSecret,pwd);
			SQLCipherHelper.mSecret = pwd;
			// A query under the new key must return a cursor before mSysPwd is replaced.
			cursor = sqlCipherHelper.query(StringDecoder.decode(8816), null);
			if (cursor != null) {
				LocusLoginActivity.mSysPwd = pwd;
				if (LocusLoginActivity.mSysPwd != null) {
					bRet = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor and the helper on success and on failure alike.
			if (cursor != null) {
				cursor.close();
			}
			if (sqlCipherHelper != null) {
				sqlCipherHelper.close();
			}
		}
		return bRet;
	}
	/**
	 * 修改成功后弹出提示框
	 */
	private void showResetDialog(){
		// The dialog cannot be cancelled, so pressing OK is the only way out; it runs the same
		// toast, preference save and finish as the non-change path.
		new AlertDialog.Builder(this)
				.setMessage(R.string.modify_success)
				.setTitle(R.string.remind)
				.setPositiveButton(getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if(StringDecoder.decode(4356).equals(type)){
									AndroidUtil.showToastMessage(mContext, R.string.setting_safe_mode1_success);
								}else{
									AndroidUtil.showToastMessage(mContext, R.string.setting_safe_pwd_success);
								}
								
								preferenceHelper.setDataSave(StringDecoder.decode(4357),
										StringDecoder.decode(4358));
								finish();
							}
						}).setCancelable(false).create().show();
	}
	//修改取消退出
	@Override
	public void onBackPressed() {
		// Leaving with Back cancels change mode so the shared static flag does not carry over to
		// other screens.
		V2SettingsActivity.RESET_PASS = false;
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	

}
