/*
 * Runs the sign-in screen: it checks the typed user name, password and, after any failed attempt,
 * a picture code, then sends an encrypted login request only over Wi-Fi. A successful reply is
 * decrypted with the same random string that was sent, a few of its values are saved to
 * preferences, and its nested values are passed to a second request that downloads token data.
 * That data is written to a file, DecodingUtil processes it, and on success the screen returns
 * result 2 and closes. The failure counter `count` and the static `getCode` are shared between the
 * click handler, `checkInput` and `myHandler`, which reveals and refreshes the picture code. The
 * inner AsyncTask classes carry a parallel chain in which a user query stores `key` and `userId`
 * and then starts the token download that reads them.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.CustomerLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;
import com.galtenex.mobile.android.cds.smf.content.model.LoginResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.Parameter;
import com.galtenex.mobile.android.cds.smf.content.model.ParameterResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenResDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.LoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONDeserializer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class V2LoginActivity extends Base1Activity {
	static {
		// 初始化本类的字符串解码
		StringDecoder.register(V2LoginActivity.class, 213);
	}

	private Button btn_login, btn_register;
	private ImageView login_icon, back, code_img;
	private ImageView iv_login_weixin;
	private EditText username, password, code;
	private LinearLayout ll_btn_register, passLay3;
	/**
	 * Static, so every instance shares it; onCreate replaces the decoded default with the
	 * localized R.string.msg_not_empty text.
	 */
	private static String msg_empty = StringDecoder.decode(8769);
	public static final int REGISTER_CODE = 0; // 请求码
	public static final int BOUND_CODE = 0; // 请求码
	public static final int REGISTER_HOME_CODE = 0; // 请求码
	public static final String SMSSTATUS = null;
	public ProgressDialogHelper pdHelper;;
	public Context mContext;
	private String response = StringDecoder.decode(8770);
	private TextView tv_login_code;
	public PreferenceHelper preferenceHelper = null;;
	private int count = 0;// 登录失败次数，大于0时显示验证码
	/**
	 * Filled by UserInfoQueryAsynchTask on success, then read by DownloadTokenAsynchTask for both
	 * the download URL and DecodingUtil.decoding.
	 */
	public String key = StringDecoder.decode(8771);
	/**
	 * Replaced in onCreate with CustomersApplication.udid; it goes into both request DTOs and is
	 * passed twice to DecodingUtil.decoding in the token step.
	 */
	public String udid = StringDecoder.decode(8772);
	/**
	 * Set from the trimmed user-name field on each login click and later saved by
	 * DownloadTokenAsynchTask; the parameter of the same name in downloadTokenAsynchTask hides
	 * this field inside that method.
	 */
	public String userName = StringDecoder.decode(8773);
	private int userId = 0;
	private TextView tv_head;
	public Activity mActivity;
	/**
	 * Static text of the picture code currently shown; checkInput compares the lowercased typed
	 * code against it, so it must be set before the first check, which onCreate does.
	 */
	public static String getCode = null;
	/**
	 * Read from the launching intent's extras; when it matches the decoded value, onCreate opens
	 * registration at once.
	 */
	private String type = StringDecoder.decode(8774);
	private TextView tv_login_weixin, tv_reset;

	/**
	 * Built during field initialization on the UI thread, so the default constructor binds it to
	 * the main looper, and network callbacks can post what == 1 to change views safely.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reveals the code row and its label, which onCreate hid; from here on checkInput
				// demands a code because count is above zero.
				passLay3.setVisibility(View.VISIBLE);
				tv_login_code.setVisibility(View.VISIBLE);
				// Uses the same getBitmap-then-getCode pair as onCreate and the image click, so
				// getCode changes together with the displayed image and the old typed value is
				// cleared below.
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringDecoder.decode(3585));
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so both references are already set if base-class code
		// runs during that call.
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so these two
		// calls cannot be swapped.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_login);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.type = bundle.getString(StringDecoder.decode(8794));
		}
		// Opens registration straight away with request code 3; onActivityResult finishes this
		// screen unless registration returns result 1.
		if (StringDecoder.decode(8795).equals(type)) { 
			Intent intent = new Intent(mContext, V2RegisterActivity.class);
			startActivityForResult(intent, 3);
		}
		msg_empty = getString(R.string.msg_not_empty);
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		udid = CustomersApplication.udid;
		pdHelper = ProgressDialogHelper.getInstance();
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_login_code = (TextView) findViewById(R.id.tv_login_code);
		tv_head = (TextView) findViewById(R.id.tv_head); 
		tv_head.setText(R.string.login);
		back = (ImageView) findViewById(R.id.back); 
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				V2LoginActivity.this.finish();
			}
		});
		// Request code 1 is shared with the reset screen; a result of 1 fills the name and
		// password fields from the returned extras.
		btn_register.setOnClickListener(new OnClickListener() {
 			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, V2RegisterActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		tv_reset = (TextView) findViewById(R.id.tv_reset); 
		tv_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, V2ResetPasswordActivity.class);
				startActivityForResult(intent, 1);
			}
		}); 
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		code = (EditText) findViewById(R.id.code);
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringDecoder.decode(3567);
				// Uses the clicked button's window token to hide the keyboard before validation
				// messages appear.
				IBinder token = v.getWindowToken();
				hideSoftInput(token);
				userName = username.getText().toString().trim();
				String name = username.getText().toString().trim();
				String pwd = password.getText().toString().trim();
				// The typed code is lowercased here, so checkInput's comparison with getCode is
				// made against lowercase input.
				String codeStr = code.getText().toString().trim().toLowerCase();
				String message = checkInput(name, pwd, codeStr);
				// The request is sent only when checkInput returns this decoded marker; every
				// other return value is a message shown as a toast.
				if (message.equals(StringDecoder.decode(3568))) {
					// Login needs Wi-Fi; on mobile data only the is_wifi_close toast appears and
					// nothing is sent.
					if (NetWorkUtil.isWifiConnected()) {
						loginAsynchTask();
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				} else {
					AndroidUtil.showToastMessage(mContext, message);
				}
			}
		});
		// The code row starts hidden and stays that way until the first failure posts message 1 to
		// myHandler.
		passLay3 = (LinearLayout) findViewById(R.id.passLay3);
		passLay3.setVisibility(View.GONE);
		tv_login_code.setVisibility(View.GONE);
		code_img = (ImageView) findViewById(R.id.code_img);
		// A code is generated even while hidden, so getCode is never null when checkInput later
		// calls getCode.equals.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		code_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}

		});
		// These two views are only restyled in setSkin.
		login_icon = (ImageView) findViewById(R.id.login_icon);
		ll_btn_register = (LinearLayout) findViewById(R.id.ll_btn_register);
	}
	/**
	 * Scans every installed package and compares names case-insensitively, returning true on the
	 * first match and false for an empty list; on newer Android versions the list only holds
	 * packages visible to this app.
	 */
	public boolean isAvilible(Context context, String packageName){
	       final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
	       List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
	       for ( int i = 0; i < pinfo.size(); i++) {
	              if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
	                      return true;
	       }
	       return false;
	}

	/**
	 * 处理子界面返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 3 come from registration or reset and prefill the credentials on result 1;
		// code 2 closes this screen whatever the result.
		switch (requestCode) {
			case 1:
				if (resultCode == 1) {
					username.setText(StringDecoder.decode(8786));
					password.setText(StringDecoder.decode(8787));
					// When resultCode is 1, data must carry the extras, because getStringExtra is
					// called on it without a null check.
					String name = data.getStringExtra(StringDecoder.decode(8788));
					String pwd = data.getStringExtra(StringDecoder.decode(8789));
					username.setText(name);
					password.setText(pwd);
				}	
				break;
			case 2:
				finish();
				break;
			case 3:
				if (resultCode == 1) {
					username.setText(StringDecoder.decode(8790));
					password.setText(StringDecoder.decode(8791));
					String name = data.getStringExtra(StringDecoder.decode(8792));
					String pwd = data.getStringExtra(StringDecoder.decode(8793));
					username.setText(name);
					password.setText(pwd);
					break;
				} else {
					// Leaving the registration that onCreate opened automatically, without result
					// 1, also closes the login screen.
					finish();
					break;
				}
			case 10:
				// On RESULT_OK this passes result 2 up and finishes, then continues into default,
				// which only breaks.
				if (resultCode == RESULT_OK) {
					setResult(2);
					finish();
				}
			default:
				break;
		}
	}

	/**
	 * 登陆接口
	 */
	private void loginAsynchTask() {
		// Builds the endpoint URL, fills the login DTO from the trimmed fields, the device udid
		// and the locale, and sends it as JSON through BaseEncodeAsynchTask.
		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(8778));
		LoginRequestDto dto = new LoginRequestDto();
		dto.setLoginName(username.getText().toString().trim());
		dto.setPwd(password.getText().toString().trim());
		dto.setDriveUdid(udid);
		dto.setMobileLogin(true);
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setCompanyCode(StringDecoder.decode(8779));
		dto.setUserType(3);
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The progress dialog opened here stays up on success and is closed by
		// downloadTokenAsynchTask's callback; the failure branch and setErr close it themselves.
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		// The same random string encrypts the request and is needed again in setStr to decrypt the
		// reply, which is why it is captured as a final local.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask loginTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
				StringDecoder.decode(8780), api, randomStr, false);
		loginTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				Log.d(StringDecoder.decode(3589), response);
				// The reply is parsed twice: as a typed DTO for its code and message, and as a raw
				// JSONObject to reach the encrypted payload field.
				ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				JSONObject resEncode = JSON.parseObject(response);
				if (StringDecoder.decode(3590).equals(responseDto.getCode())) {
					String decodeStr = AndroidUtil.deCodeJson(resEncode.getString(StringDecoder.decode(3591)), randomStr);
					JSONObject res = JSON.parseObject(decodeStr);
					preferenceHelper.setDataSave(StringDecoder.decode(3592), (String)res.get(StringDecoder.decode(3593)));
					preferenceHelper.setDataSave(StringDecoder.decode(3594), res.getJSONObject(StringDecoder.decode(3595)).getString(StringDecoder.decode(3596)));
					preferenceHelper.setDataSave(StringDecoder.decode(3597), res.getString(StringDecoder.decode(3598)));
					Log.d(StringDecoder.decode(3599), res.getString(StringDecoder.decode(3600)));
					// The decrypted reply must hold these nested fields; the first is cast to
					// Integer and unboxed into the int type parameter, and the other two are
					// passed as Strings.
					downloadTokenAsynchTask((Integer)res.getJSONObject(StringDecoder.decode(3601)).get(StringDecoder.decode(3602)), 
						(String)res.getJSONObject(StringDecoder.decode(3603)).get(StringDecoder.decode(3604)), (String)res.getJSONObject(StringDecoder.decode(3605)).get(StringDecoder.decode(3606)));
					
				} else {
					// Every failed reply increments count and posts message 1, which shows the
					// code row and replaces the picture, so the next attempt needs the new code.
					count++;
					if (count > 0) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
				}
			}

			@Override
			public void setErr() {
				pdHelper.cancleDialog();
			}

			@Override
			public void doSomething() {

			}
		});
		loginTask.execute();
		 
	}
	
	/**
	 * 下载Token接口
	 * @param type 类型
	 * @param userid 用户id
	 * @param userName 用户名
	 */
	private void downloadTokenAsynchTask(final int type, final String userid, final String userName) {
		// Sends udid, model, OS release, manufacturer and locale as form fields through BaseTask,
		// then writes the returned Base64 data to a file and runs DecodingUtil on it.
		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(8775));
		DownloadTokenReqDto dto = new DownloadTokenReqDto();
		dto.setUdid(udid);
		dto.setModel(android.os.Build.MODEL);
		dto.setVersion(StringDecoder.decode(8776) + android.os.Build.VERSION.RELEASE);
		dto.setBrand(android.os.Build.MANUFACTURER);
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseTask loginTask = new BaseTask(mContext, map,
				StringDecoder.decode(8777), api, false);
		loginTask.setCallBack(new BaseTask.CallBack() {
			@Override
			public void setStr(String response) {
				DownloadTokenResDto responseDto = JSON
						.parseObject(response, DownloadTokenResDto.class);
				// 只记录返回码，响应中含有Token文件数据
				Log.d(StringDecoder.decode(3145), String.valueOf(responseDto.getCode()));
				JSONObject resEncode = JSON.parseObject(response);
				if (StringDecoder.decode(3146).equals(responseDto.getCode())) {
					try {
						// Makes sure the folder and file exist on external storage before the path
						// below is built from FileUtils.SDPATH.
						if (!FileUtils.isFileExist(HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME)) {
							FileUtils.createSDDir(HttpUtil.ACCESSREAL);
							FileUtils.createSDFile(HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
						}
						File file = new File(FileUtils.SDPATH+ StringDecoder.decode(3147) + HttpUtil.ACCESSREAL + StringDecoder.decode(3148)+HttpUtil.ZIP_NAME);
						// Whatever sits at that path, file or folder, is removed so the Base64
						// data below is written to a fresh file.
						if(file.exists()){
							if (file.isDirectory()) {
								FileUtils.deleteDirectory(file);
							} else {
								FileUtils.forceDelete(file);
							}
						}
						AndroidUtil.decoderBase64File(responseDto.getData(), file.getAbsolutePath());
						// Only a true result from DecodingUtil stores the user name, type and user
						// id from the login reply, marks V2HomeActivity.isLogin and returns result
						// 2.
						boolean flag = DecodingUtil.decoding(udid, udid, mContext);
						if (flag) {
							preferenceHelper.setDataSave(StringDecoder.decode(3149), userName);
							preferenceHelper.setDataSave(StringDecoder.decode(3150), type);
							preferenceHelper.setDataSave(StringDecoder.decode(3151),  userid);
							V2HomeActivity.isLogin = true; 
							setResult(2);
							finish();
						}else {
							// When decoding fails, three preference entries are set to fixed
							// decoded values and a generic failure toast is shown; the catch block
							// and the server-error branch below do the same with their own
							// entries.
							preferenceHelper.setDataSave(StringDecoder.decode(3158), StringDecoder.decode(3159));
							preferenceHelper.setDataSave(StringDecoder.decode(3160), StringDecoder.decode(3161));
							preferenceHelper.setDataSave(StringDecoder.decode(3162), StringDecoder.decode(3163));
							AndroidUtil.showToastMessage(mContext, R.string.fail_error);
						}
					} catch (Exception e) {
						preferenceHelper.setDataSave(StringDecoder.decode(3152), StringDecoder.decode(3153));
						preferenceHelper.setDataSave(StringDecoder.decode(3154), StringDecoder.decode(3155));
						preferenceHelper.setDataSave(StringDecoder.decode(3156), StringDecoder.decode(3157));
						e.printStackTrace();
						AndroidUtil.showToastMessage(mContext, R.string.fail_error);
					}
				} else {
					preferenceHelper.setDataSave(StringDecoder.decode(3164), StringDecoder.decode(3165));
					preferenceHelper.setDataSave(StringDecoder.decode(3166), StringDecoder.decode(3167));
					preferenceHelper.setDataSave(StringDecoder.decode(3168), StringDecoder.decode(3169));
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
				}
				// Runs after every branch, including the one that has already called finish, so
				// the dialog from loginAsynchTask is always dismissed here.
				pdHelper.cancleDialog();
			}

			@Override
			public void setErr() {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.download_token_fail);
			}
		});
		loginTask.execute();
		 
	}
	
	/**
	 * 检查输入是否有效
	 * @param name 用户名
	 * @param pwd 密码
	 * @param codeStr 验证码
	 * @return 提示信息
	 */
	public String checkInput(String name, String pwd, String codeStr) {
		// The name is checked before the password, so with both empty only the user-name hint is
		// returned.
		String noEmptyName = StringDecoder.decode(8781);
		String message = noEmptyName;
		if (TextUtils.isEmpty(name)) {
			message = getResources().getString(R.string.hint_username);
		} else if (TextUtils.isEmpty(pwd)) {
			message = getResources().getString(R.string.hint_pwd);
		}else{
			message = StringDecoder.decode(8783);
		}
		// Once any attempt has failed, the code check runs last and overrides earlier results:
		// with count 1, an empty name and a wrong code, verify_be_wrong is returned, while a
		// correct code leaves the earlier message in place.
		if (count > 0) {
			if (StringDecoder.decode(8782).equals(codeStr) || codeStr == null) {
				message = getResources().getString(R.string.verify_be_empty);
			} else if (!getCode.equals(codeStr)) {
				message = getResources().getString(R.string.verify_be_wrong);
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringDecoder.decode(8784));
			}
		}
		return message;
	}

	/**
	 * 隐藏软键盘
	 * @param token EditText的token
	 */
	public void hideSoftInput(IBinder token) {
		// HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(8785));
		imm.hideSoftInputFromWindow(token,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	protected void onResume() {
	 
		super.onResume();
	}
	
	@Override
	public void setSkin() {
		super.setSkin();
		// The custom colour and login icon are applied only when this saved preference differs
		// from the decoded value; the views used here must already be bound by onCreate.
		if (!StringDecoder.decode(8796).equals(preferenceHelper.getSavedData(StringDecoder.decode(8797), StringDecoder.decode(8798))))
		{
			String main_red= preferenceHelper.getSavedData(StringDecoder.decode(8799), StringDecoder.decode(8800));
			
			// Color.parseColor throws IllegalArgumentException if the saved colour string is not a
			// valid colour.
			btn_login.setBackgroundColor(Color.parseColor(main_red));
			ll_btn_register.setBackgroundColor(Color.parseColor(main_red));
			btn_register.setTextColor(Color.parseColor(main_red));
			
			String login_iconPath  =AndroidUtil.getSkinPath(mContext,StringDecoder.decode(8801));
			login_icon.setImageBitmap(AndroidUtil.fileToBtimap1(login_iconPath));
		}
		
	}
	/**
	 * 下载Token
	 */
	private class DownloadTokenAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		/**
		 * Keeps its decoded initial value if an exception occurs before the download, and
		 * onPostExecute compares that value to pick its message.
		 */
		public String dRequest = StringDecoder.decode(3815);

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 unless the download returns the decoded success marker, including when any
			// exception is thrown.
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);

				String ip = preferenceHelper.getSavedData(StringDecoder.decode(3816), StringDecoder.decode(3817));
				String port = preferenceHelper.getSavedData(
						StringDecoder.decode(3818), StringDecoder.decode(3819));
				String http = preferenceHelper.getSavedData(StringDecoder.decode(3820), AndroidUtil.HTTP);
				
				// Built from the saved scheme, host and port plus the server path, key and locale;
				// the saved scheme also selects between the HTTP and HTTPS download helpers.
				String url = http + ip + StringDecoder.decode(3821) + port+ AndroidUtil.CDSSERVER + StringDecoder.decode(3822) + key
						+ StringDecoder.decode(3823) + msg;
				if (AndroidUtil.HTTP.equals(http)) {
					dRequest = HttpUtil.downTokenByHttp(url, HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				else {
					dRequest = HttpUtil.downloadTokenByHttps(url, false, HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				if (StringDecoder.decode(3824).equals(dRequest))
					result = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 0) {
				try {
					
					// Decodes with key from the user query and udid, unlike the other token path,
					// which passes udid for both.
					boolean flag = DecodingUtil.decoding(key,udid,  mContext);
					if (flag) {
						// A local user row is inserted only when none exists for this name, so
						// repeated logins do not duplicate it.
						if (SQLCipherDao.getCurrentUser(userName) == null) {
							UserBto userBto = new UserBto();
							userBto.setUserName(userName);
							SQLCipherDao.insertUser(userBto);
						}
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,
								R.string.toast_login_success);
						CustomersApplication.userName = userName;
						preferenceHelper.setDataSave(StringDecoder.decode(3825), userName);
						// Concatenating with the decoded suffix turns the int userId into the
						// string that setDataSave stores.
						preferenceHelper.setDataSave(StringDecoder.decode(3826), userId+StringDecoder.decode(3827));
						Intent intent  = new Intent();
						intent.putExtra(StringDecoder.decode(3828), userName);
						setResult(2,intent);
						finish();
					} else {
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,
								R.string.download_token_fail);
					}
				} catch (Exception e) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext,
							R.string.download_token_fail);
					e.printStackTrace();
				}
			} else {
				pdHelper.cancleDialog();
				// When dRequest matches the decoded value, the generic download-failure text is
				// shown; otherwise the raw dRequest text is shown as the message.
				if (StringDecoder.decode(3829).equals(dRequest))
					AndroidUtil.showToastMessage(mContext,
							R.string.download_token_fail);
				else
					AndroidUtil.showToastMessage(dRequest);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/*
	 * SMS信息获取
	 */
	private class SMSInfoQueryAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		public ParameterResponseDto responseDto;
		/**
		 * Holds the raw server reply; a null reply or one equal to the decoded value after
		 * trimming gives result -3.
		 */
		public String pResponse = StringDecoder.decode(7757);
		public String decodeStr = StringDecoder.decode(7758);
		public EncodeResponseDto encodeResponseDto;

		/**
		 * Result codes: 0 for success, -3 for an empty reply, -5 for a nonzero outer errCode, -6
		 * for a nonzero decrypted errCode, and -1 when an exception is thrown.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			StringDecoder.decode(7759);
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				LocaleDto localeDto = new LocaleDto();
				localeDto.setLocale(msg);
				String json = JSON.toJSONString(localeDto);
				String parameter = StringDecoder.decode(7760);
				String api = StringDecoder.decode(7761);
				String randomStr = AndroidUtil.getN();
				pResponse = AndroidUtility.getEncodeJsonByGeneral(json,
						randomStr, api, parameter, mContext);
				if ((pResponse != null)
						&& !StringDecoder.decode(7762).equals(pResponse.trim())) {
					encodeResponseDto = JSON.parseObject(pResponse,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						// Decrypts with the random string generated for this request, then parses
						// the result with flexjson's JSONDeserializer instead of fastjson.
						decodeStr = AndroidUtility
								.decryptByAESByte(
										encodeResponseDto.getValue(),
										randomStr);
						responseDto = new JSONDeserializer<ParameterResponseDto>().deserialize(decodeStr,
								ParameterResponseDto.class);
						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else {
						result = -5;
					}
				} else {
					result = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 0) {
				// Copies the value of each parameter whose key matches the decoded name into
				// preferences, then opens the reset screen with request code 1.
				List<Parameter> pLists = responseDto.getParameter();
				if (pLists != null) {
					if (pLists.size() != 0) {
						for (int i = 0; i < pLists.size(); i++) {
							if (StringDecoder.decode(7763).equals(pLists.get(i).getKey())) {
								preferenceHelper.setDataSave(StringDecoder.decode(7764),responseDto.getParameter().get(i).getValue());
							}
						}
					}
				}
				Intent intent = new Intent(mContext, V2ResetPasswordActivity.class);
				startActivityForResult(intent, 1);
			} else {
				if (result == -3) {
					AndroidUtil.showToastMessage(mContext,
							R.string.not_effective_ip);
				}  else if (result == -6) {
					// For -6 and -5 the DTO being read was assigned before that code was set, so
					// these getErrMsg calls have an object to read.
					AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
				}else if (result == -5) {
					AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.fail);
				}
			}
			// Closes the dialog opened in onPreExecute on every outcome.
			pdHelper.cancleDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext,
					getString(R.string.pd_check_server));
		}

		 
	}
	/**
	 * 用户登录
	 */
	private class UserInfoQueryAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		public LoginResponseBasicDto responseBasicDto;
		/**
		 * Replaced in doInBackground with a fresh value from AndroidUtil.getN, which is used both
		 * to encrypt the request and to decrypt the reply.
		 */
		public String randomStr = StringDecoder.decode(4908);
		public EncodeResponseDto encodeResponseDto;

		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			StringDecoder.decode(4909);
			String decodeStr = StringDecoder.decode(4910);
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				CustomerLoginRequestDto userLoginBto = new CustomerLoginRequestDto();
				userLoginBto.setUserName(username.getText().toString()
						.trim());
				userLoginBto.setPassword(password.getText().toString().trim());
				userLoginBto.setUdid(CustomersApplication.udid);
				userLoginBto.setModel(android.os.Build.MODEL);
				userLoginBto.setOs(StringDecoder.decode(4911)
						+ android.os.Build.VERSION.RELEASE);
				userLoginBto.setBrand(android.os.Build.MANUFACTURER);
				userLoginBto.setLocale(msg);
				String json = JSON.toJSONString(userLoginBto);
				randomStr = AndroidUtil.getN();
				String api = StringDecoder.decode(4912);
				String parameter = StringDecoder.decode(4913);
				// Writes to the activity's response field, not to a local variable.
				response = AndroidUtility.getEncodeJsonByGeneral(json,
						randomStr, api, parameter, mContext);
				if ((response != null)
						&& !StringDecoder.decode(4914).equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility
								.decryptByAESByte(
										encodeResponseDto.getValue(),
										randomStr);
						responseBasicDto = JSON.parseObject(decodeStr, LoginResponseBasicDto.class);
						if (responseBasicDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}

					} else {
						result = -5;
					}
				} else {
					result = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 0) {
 				// On success the dialog stays open; key and userId are stored for
 				// DownloadTokenAsynchTask, which reads them and closes the dialog.
 				key = responseBasicDto.getKey();
				userId = responseBasicDto.getUserId();
				 DownloadTokenAsynchTask downloadAsynchTask = new  DownloadTokenAsynchTask();
				 downloadAsynchTask.execute();
			} else {
				// Each failure branch closes the dialog, increments count and posts message 1 to
				// reveal a new code, differing only in the toast text.
				if (result == -3) {
					pdHelper.cancleDialog();
					count++;
					if (count > 0) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
					AndroidUtil.showToastMessage(mContext,
							R.string.not_effective_ip);
				} else if (result == -4) {
					pdHelper.cancleDialog();
					count++;
					if (count > 0) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
					AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
				} else if (result == -5) {
					pdHelper.cancleDialog();
					count++;
					if (count > 0) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
					AndroidUtil.showToastMessage(mContext,
							encodeResponseDto.getErrMsg());
				} else if (result == -6) {
					pdHelper.cancleDialog();
					count++;
					if (count > 0) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
					AndroidUtil.showToastMessage(mContext, responseBasicDto.getErrMsg());
				} else {
					pdHelper.cancleDialog();
					count++;
					if (count > 0) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext,
					getString(R.string.pd_logining));
		}

		 
	}
	
	 
}
