/*
 * Drives a password-reset screen in two network steps that share state through the activity's
 * fields. Tapping btn_code sends the trimmed account text to a code-request endpoint. A successful
 * reply stores a decoded ticket and replaces the button with a countdown label. Tapping ok checks
 * the form and then posts the new password, captcha and ticket. A successful reply hands the
 * account and new password back to the caller through setResult and closes the screen. Both
 * requests run only on Wi-Fi, show a loading dialog, and are sent as JSON through
 * BaseEncodeAsynchTask with a per-request key.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.ChanPwforCustomerRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ChangePwdReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.MailReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Locale;

public class V2ResetPasswordActivity extends Base1Activity {
	public static final String TAG = null;
	public Context mContext;
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Overwritten from the account field on every button tap. It is sent as the recipient mail
	 * address in both requests and returned in the result bundle.
	 */
	public String name = StringDecoder.decode(7045);
	public String newPassword = StringDecoder.decode(7046);
	public String confirmPassword = StringDecoder.decode(7047);
	public String verificationCode = StringDecoder.decode(7048);
	private TextView tv1, tv2, tv_head, tv_code;
	private EditText user_name, new_password, confirm_password, verification_code;
	private ImageView back;
	public ImageView checkBox1;
	public ImageView checkBox2;
	private Button btn_code, ok;
	/**
	 * Created anew on each successful code request and cancelled in onDestroy, so its tick and
	 * finish callbacks stop touching views once the activity is gone.
	 */
	public MyCount mc;
	public int count = 60;
	public int emailOrSMS = 1;
	public boolean check = true;
	public String smsStatus = StringDecoder.decode(7049);
	public static final String EMAIL = null, SMS = null,
			EMAIL_SMS = null;
	/**
	 * Replaced by the decoded data of a successful code response and sent as tkId; the ok handler
	 * refuses to post while this is empty.
	 */
	private String ticket = StringDecoder.decode(7050);
	public ProgressDialogHelper pdHelper;

	static {
		StringDecoder.register(V2ResetPasswordActivity.class, 227);
	}

	protected @Override void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_reset_password);
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(this);
		// Loaded before init so the stored value is available once the click handlers exist.
		smsStatus = preferenceHelper.getSavedData(StringDecoder.decode(7060),
				StringDecoder.decode(7061));
		pdHelper = ProgressDialogHelper.getInstance();
		// Must follow setContentView, because init looks up every view by id.
		init();
	}

	@Override protected void onDestroy() {
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	public void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.reset_password);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				finish();
			}
		});
		tv_code = (TextView) findViewById(R.id.tv_code);
		user_name = (EditText) findViewById(R.id.user_name);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		verification_code = (EditText) findViewById(R.id.verification_code);

		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				// Read at click time so the request uses whatever the user typed last.
				name = user_name.getText().toString().trim();

				if (StringDecoder.decode(2703).equals(name)) {
					AndroidUtil.showToastMessage(mContext, R.string.hint_username);
				} else {
					// Without Wi-Fi, no request is sent and only a toast is shown; the same rule
					// guards the password change.
					if (NetWorkUtil.isWifiConnected()) {
						sendMailCodeAsynchTask(name);
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}

				}

			}
		});
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				name = user_name.getText().toString().trim();
				newPassword = new_password.getText().toString().trim();
				confirmPassword = confirm_password.getText().toString().trim();
				// All four fields are re-read together so the values sent and later returned match
				// the form at the moment of the tap.
				verificationCode = verification_code.getText().toString().trim();

				Log.d(StringDecoder.decode(2686), StringDecoder.decode(2687) + name);
				// Checks run in a fixed order and only the first failure is reported: account, new
				// password, confirmation, ticket, code, then network.
				if (StringDecoder.decode(2691).equals(name)) {
					AndroidUtil.showToastMessage(mContext, R.string.hint_username);
				} else {
					if (TextUtils.isEmpty(newPassword)) {
						AndroidUtil.showToastMessage(mContext, R.string.msg_new_password);
					} else {
						// Both sides are trimmed first, so "abc " and "abc" count as equal.
						if (!confirmPassword.equals(newPassword)) {
							AndroidUtil.showToastMessage(mContext, R.string.msg_twice_pwd);
						} else {
							// This makes a code request a precondition of a password change in
							// this screen.
							if (TextUtils.isEmpty(ticket)) {
								AndroidUtil.showToastMessage(mContext, R.string.msg_get_code);
							} else {
								if (StringDecoder.decode(2692).equals(verificationCode)) {
									AndroidUtil.showToastMessage(mContext, R.string.verify_be_empty);
								} else {
									if (NetWorkUtil.isWifiConnected()) {
										changePwdAsynchTask();
									} else {
										AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
									}

								}

							}

						}
					}
				}

			}
		});
	}

	/**
	 * Inner class, so its callbacks work directly on the activity's tv_code and btn_code.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override public void onFinish() {
			// Restores btn_code so the user can ask for a new code once the countdown ends.
			tv_code.setVisibility(View.GONE);
			btn_code.setVisibility(View.VISIBLE);
		}

		@Override public void onTick(long millisUntilFinished) {
			// Seconds come from integer division: 119500 ms left gives 119500 / 1000 = 119.
			tv_code.setText(mContext.getString(R.string.re_get) + StringDecoder.decode(10912) + millisUntilFinished / 1000
					+ StringDecoder.decode(10913));
		}
	}

	// ログオンパスワードの変更
	private void changePwdAsynchTask() {

		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7051));
		ChangePwdReqDto dto = new ChangePwdReqDto();
		// The locale comes from AndroidUtil.getLanguage, unlike getDot, which derives its own from
		// the device country.
		dto.setLocale(AndroidUtil.getLanguage(mContext));

		dto.setPwd(newPassword);
		dto.setCompanyCode(StringDecoder.decode(7052));
		dto.setCaptcha(verificationCode);
		dto.setTkId(ticket);
		dto.setRecipientMailAddr(name);
		new HashMap<>();

		try {
			AndroidUtil.objectToMap(dto);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		// A fresh key is taken for every request and passed to the task along with the serialized
		// dto.
		String key = AndroidUtil.getN();

		BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
				StringDecoder.decode(7053), url, key, false);
		baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override public void setStr(String str) {
				Log.d(StringDecoder.decode(2674), str);
				try {
					ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					// Only a response code equal to the decoded constant counts as success; in
					// every other case the server's message is only shown as a toast.
					if (StringDecoder.decode(2675).equals(responseBasicEncodeDto.getCode())) {
						AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString(StringDecoder.decode(2676), name);
						bundle.putString(StringDecoder.decode(2677), newPassword);
						intent.putExtras(bundle);
						// Result code 1 with the account and new password lets the calling screen
						// fill in the login form.
						setResult(1, intent);
						finish();
					} else {
						AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A reply that fails to parse, or any exception in the success branch, ends in
					// a generic failure toast and the screen stays open.
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);

				}
			}

			@Override public void setErr() {
			}

			@Override public void doSomething() {
				// Closes the loading dialog opened before execute.
				pdHelper.cancleDialog();
			}
		});
		baseEncodeAsynchTask.execute();
	}

	// 認証コードを取得
	private void sendMailCodeAsynchTask(String mail) {

		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7054));
		MailReqDto dto = new MailReqDto();
		dto.setGetType(0);
		dto.setRecipientMailAddr(mail);
		dto.setCompanyCode(StringDecoder.decode(7055));
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setUserType(3);
		new HashMap<>();

		try {
			AndroidUtil.objectToMap(dto);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		// Declared final because the callback below needs the same key to decode the response data
		// into the ticket.
		final String key = AndroidUtil.getN();

		BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
				StringDecoder.decode(7056), url, key, false, 0);
		baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override public void setStr(String str) {
				Log.d(StringDecoder.decode(2644), str);
				try {
					ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					if (StringDecoder.decode(2645).equals(responseBasicEncodeDto.getCode())) {
						AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
						// Hiding btn_code while the countdown is visible stops another code
						// request until MyCount.onFinish shows it again.
						btn_code.setVisibility(View.GONE);
						tv_code.setVisibility(View.VISIBLE);
						// The ticket is only stored when the response code matches, so a failed
						// request keeps the previous ticket.
						ticket = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), key);
						// resend becomes available again after two minutes
						mc = new MyCount(120000L, 1000L);
						mc.start();
					} else {
						AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);

				}
			}

			@Override public void setErr() {
			}

			@Override public void doSomething() {
				pdHelper.cancleDialog();
			}
		});
		baseEncodeAsynchTask.execute();
	}

	// リセットリクエストパラメータへの切り替え
	public ChanPwforCustomerRequestDto getDot() {
		// Builds a request dto holding only a locale and the current name.
		ChanPwforCustomerRequestDto cpDto = new ChanPwforCustomerRequestDto();
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getCountry();
		// The locale is picked by whether the device country contains a decoded marker; every
		// other country gets the second decoded value.
		if (language.contains(StringDecoder.decode(7057))) {
			cpDto.setLocale(StringDecoder.decode(7058));
		} else {
			cpDto.setLocale(StringDecoder.decode(7059));
		}
		// Uses the name stored by the last button tap, not the current text of the field.
		cpDto.setUserName(name);

		return cpDto;
	}

	@Override public void setSkin() {
		// The base class skin is applied first; the lines below only override the two button
		// backgrounds.
		super.setSkin();
		// The override runs only when the saved preference differs from the decoded default.
		if (!StringDecoder.decode(7062).equals(preferenceHelper.getSavedData(StringDecoder.decode(7063),
				StringDecoder.decode(7064)))) {
			String main_red = preferenceHelper.getSavedData(StringDecoder.decode(7065), StringDecoder.decode(7066));
			// Color.parseColor throws IllegalArgumentException if the saved string is not a colour
			// it recognises.
			btn_code.setBackgroundColor(Color.parseColor(main_red));
			ok.setBackgroundColor(Color.parseColor(main_red));
		}
	}
}
