/*
 * Runs a quick-registration form that binds a new account to the unionid passed in the launch
 * extras. On tap, the fields are validated locally and Wi-Fi is checked, then two AsyncTasks run
 * in a chain. The first task sends an encoded request built from the form and device details,
 * decrypts the reply, and stores key and userName. The second task reads those fields to download
 * a token from the server configured in preferences. It then decodes the token, saves the user
 * locally and returns RESULT_OK to the caller. The progress dialog opened by the first task stays
 * up until whichever step ends the chain closes it.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.model.weixin.UnionidBoundRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.weixin.UnionidBoundResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class V2QuickRegisterActivity extends Base1Activity {

	private Button okBtn;
	private ImageView back;
	private EditText username, password, email, password_confirm;
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Holds the raw server reply, written by the first background task.
	 */
	public String response=StringDecoder.decode(2021);
	public String udid;
	/**
	 * Set in WeChatBoundAsynchTask.onPostExecute and read by DownloadTokenAsynchTask, so the
	 * second task must only start after the first one succeeds.
	 */
	public String key, userName;
	private String getName, getpwd, getemail, getpwdComfirm;
	public TextView tv_head;
	private static SQLCipherHelper db;

	public ProgressDialogHelper pdHelper;
	private Context mContext;
	public String unionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_quick_register);
		preferenceHelper = PreferenceHelper.getInstance(this);
		pdHelper = ProgressDialogHelper.getInstance();
		db = SQLCipherHelper.getInstance();
		// Captured once here; passed to the token decoding after download.
		udid=CustomersApplication.udid;
		mContext = this;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Stays null when the activity starts without extras; it is sent as-is in the bind
			// request.
			unionid = bundle.getString(StringDecoder.decode(2025));
		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.login_quick_register);// 快速注册
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();
			}
		});

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		email = (EditText) findViewById(R.id.email);
		password_confirm = (EditText) findViewById(R.id.password_confirm);
		okBtn = (Button) findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringDecoder.decode(6247);
				IBinder windowToken = v.getWindowToken();// View v为当前控件
				System.out.println(StringDecoder.decode(6248) + windowToken);
				// Hides the keyboard before any toast or progress dialog appears.
				hideSoftInput(windowToken);

				getName = username.getText().toString().trim();
				getpwd = password.getText().toString().trim();
				getemail = email.getText().toString().trim();
				getpwdComfirm = password_confirm.getText().toString().trim();
				// checkRegister returns a fixed success string when every check passes, or
				// otherwise the message to show. The next line tests for that success value.
				String registerResult = checkRegister(getName, getemail,getpwd, getpwdComfirm);
				if (registerResult.equals(StringDecoder.decode(6249))) {
					if (NetWorkUtil.isWifiConnected()) {
						// Each click creates a new task because an AsyncTask instance can only
						// execute once.
						WeChatBoundAsynchTask registerAsynchTask = new WeChatBoundAsynchTask();
						registerAsynchTask.execute();
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				} else {
					AndroidUtil.showToastMessage(mContext, registerResult);
				}
			}
		});
	}

	/**
	 * 把用户信息组装成UnionidBoundRequestDto
	 */
	public UnionidBoundRequestDto getUserInfo(String name, String pwd,String emails) {
			// Only name, password and email are filled; unionid, type and the device fields are
			// left unset.
			UnionidBoundRequestDto userInfo = new UnionidBoundRequestDto();
			userInfo.setUserName(name);
			userInfo.setPwd(pwd);
			userInfo.setEmail(emails);
			return userInfo;
		}
	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput(IBinder token) {
		InputMethodManager im = (InputMethodManager) getSystemService(StringDecoder.decode(2024));
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it up.
		im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	 /**
	 * 输入校验       
	 */
	public String checkRegister(String username, String email, String password, String password_confirm) {
		StringDecoder.decode(2022);
		// Checks run in order and the first failure wins. With an empty username and mismatched
		// passwords, only the username hint is returned.
		if (TextUtils.isEmpty(username)) {
			return getString(R.string.hint_username);
		} else if (TextUtils.isEmpty(password)) {
			return getString(R.string.dialog_verify_es_pwd);
		} else if (!password.equals(password_confirm)) {
			return getString(R.string.msg_twice_pwd);
		} else if (!V2RegisterActivity.checkEmail(email)) {
			return getString(R.string.msg_email);
		}else{
			return StringDecoder.decode(2023);
		}
	}
	
	private class WeChatBoundAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		public EncodeResponseDto encodeResponseDto;
		public UnionidBoundResponseDto responseBasicDto;
		public String randomStr=StringDecoder.decode(3700);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabled for the duration of the request so repeated taps cannot start parallel
			// registrations.
			okBtn.setEnabled(false);
			pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 when an exception is thrown, which onPostExecute reports as a generic
			// failure.
			int errCode = -1;
			StringDecoder.decode(3701);
			StringDecoder.decode(3702);
			try {
				
				String language = AndroidUtil.getLanguage(mContext);
				
				UnionidBoundRequestDto userLoginBto = new UnionidBoundRequestDto();
				userLoginBto.setUserName(username.getText().toString().trim());
				userLoginBto.setPwd(password.getText().toString().trim());
				userLoginBto.setEmail(email.getText().toString().trim());
				userLoginBto.setUnionid(unionid);
				// Besides the form fields and unionid, the request carries type 1 and the device
				// model, OS release, manufacturer and locale.
				userLoginBto.setType(1);
				userLoginBto.setUdid(CustomersApplication.udid);
				userLoginBto.setModel(android.os.Build.MODEL);
				userLoginBto.setOs(StringDecoder.decode(3703)
						+ android.os.Build.VERSION.RELEASE);
				userLoginBto.setBrand(android.os.Build.MANUFACTURER);
				userLoginBto.setLocale(language);

				String jsonResult = JSON.toJSONString(userLoginBto);
				// A fresh random string for each request. It is used both to encode the request
				// and to decrypt the reply.
				randomStr = AndroidUtil.getN();
				String responseAPIName=StringDecoder.decode(3704);
				String requestCode=StringDecoder.decode(3705);
				response = AndroidUtility.getEncodeJsonByGeneral(
						jsonResult,randomStr,responseAPIName,requestCode, mContext);	
				
				// A null or blank reply becomes -3.
				if (response == null || StringDecoder.decode(3706).equals(response.trim())) {
					errCode = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					// The outer envelope's errCode is checked first (-5 on failure). The decrypted
					// inner DTO's errCode is checked after it (-6 on failure).
					if (encodeResponseDto.getErrCode() == 0) {
						
						// Decryption must use the same randomStr that encoded this request.
						String retDecode = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						
						responseBasicDto = JSON.parseObject(retDecode, UnionidBoundResponseDto.class);
						if (responseBasicDto.getErrCode() == 0) {
							errCode = 0;
						} else {
							errCode = -6;
						}
					} else {
						errCode = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return errCode;
		}

		@Override
		protected void onPostExecute(Integer errCode) {
			// Re-enabled for every outcome so the user can retry.
			okBtn.setEnabled(true);
			if (errCode == 0) {
				key=responseBasicDto.getKey();
				userName=responseBasicDto.getUserName();
				DownloadTokenAsynchTask downloadAsynchTask = new DownloadTokenAsynchTask();
				// The dialog is left open on success because the token download continues the same
				// flow.
				downloadAsynchTask.execute();
			} else if (errCode == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,R.string.not_effective_ip);
			} else if (errCode == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,R.string.get_pk_fail);
			} else if (errCode == -5) {
				pdHelper.cancleDialog();
				// Shows the server message from the envelope; for -6, the message from the
				// decrypted response is shown instead.
				AndroidUtil.showToastMessage(mContext,encodeResponseDto.getErrMsg());
			}  else if (errCode == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,responseBasicDto.getErrMsg());
			}  else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,R.string.fail_error);
			}
		}
	}
	
	
	private class DownloadTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Keeps this default if the download throws, which onPostExecute then compares against.
		 */
		public String dRequest=StringDecoder.decode(4302);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int errCode = -1;
			try {			
				String language = AndroidUtil.getLanguage(mContext);
				// The scheme, host and port come from saved preferences, each with its own
				// default.
				String yybIp=preferenceHelper.getSavedData(StringDecoder.decode(4303), StringDecoder.decode(4304));
				String yybPort = preferenceHelper.getSavedData(StringDecoder.decode(4305), StringDecoder.decode(4306));
				String yybhttp = preferenceHelper.getSavedData(StringDecoder.decode(4307), AndroidUtil.HTTP);
				// The URL carries the key from the bind reply and the current language.
				String url = yybhttp + yybIp + StringDecoder.decode(4308) + yybPort + AndroidUtil.CDSSERVER
						+ StringDecoder.decode(4309) + key + StringDecoder.decode(4310) + language;
				// The download call is chosen by scheme: the HTTP variant when the saved scheme
				// equals AndroidUtil.HTTP, the HTTPS variant otherwise.
				if (AndroidUtil.HTTP.equals(yybhttp)) {
					dRequest = HttpUtil.downTokenByHttp(url,HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				} else {
					dRequest = HttpUtil.downloadTokenByHttps(url, false,HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				// Success only when the download returns one specific value. Any other string
				// stays in dRequest for the failure message.
				if (StringDecoder.decode(4311).equals(dRequest)) {
					errCode = 0;
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return errCode;
		}

		@Override
		protected void onPostExecute(Integer errCode) {
			if (errCode == 0) {
				try {
					boolean isDw = DecodingUtil.decoding(key,udid, mContext);
					// The result of decoding the downloaded token with key and udid decides
					// whether the login completes.
					if (isDw) {
						// Inserts the user only if no row exists yet, so repeated registrations do
						// not add duplicates.
						if (SQLCipherDao.getCurrentUser(userName) == null) {
							UserBto uBto = new UserBto();
							uBto.setUserName(userName);
							SQLCipherDao.insertUser(uBto);
						} 
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,R.string.toast_login_success);
						// The name is stored both in the application-wide field and in
						// preferences, then RESULT_OK tells the caller registration succeeded.
						CustomersApplication.userName=userName;	
						preferenceHelper.setDataSave(StringDecoder.decode(4312), userName);
						setResult(RESULT_OK);
						finish();
					}else{
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,R.string.download_token_fail);
					}
				} catch (Exception e) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext,R.string.download_token_fail);
					e.printStackTrace();
				}
			} else {
				pdHelper.cancleDialog();
				// One specific dRequest value gets the generic download-failure toast; any other
				// text returned by the download is shown to the user directly.
				if (StringDecoder.decode(4313).equals(dRequest)) {
					AndroidUtil.showToastMessage(mContext,R.string.download_token_fail);
				} else {
					AndroidUtil.showToastMessage(dRequest);
				}
			}
		}
	}
}
