/*
 * Lets a user link an existing account to the unionid passed in the launching intent, or go on to
 * registration or password reset instead. The login button hides the keyboard and checks both
 * fields. If the device is on Wi-Fi, it runs WeChatBoundAsynchTask, which sends the credentials,
 * unionid and device details through AndroidUtility.getEncodeJsonByGeneral and decrypts the reply
 * with the same random string it sent. A successful bind stores the returned key and user name in
 * fields that DownloadTokenAsynchTask then uses to build its download URL, so the two tasks must
 * run in that order. If DecodingUtil.decoding then accepts the downloaded token, the user is
 * recorded, RESULT_OK is set and the activity finishes.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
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
import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;
import com.galtenex.mobile.android.cds.smf.content.model.Parameter;
import com.galtenex.mobile.android.cds.smf.content.model.ParameterResponseDto;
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

import flexjson.JSONDeserializer;

import java.util.List;

/**
 * 微信 账号绑定
 * 
 */
public class V2LoginBindActivity extends Base1Activity {

	public TextView tv_head;
	private ImageView back;
	private EditText username;
	private EditText password;
	private Button okBtn;
	private Button btn_register;
	public TextView tv_reset;
	private Context mContext;

	/**
	 * Set only in WeChatBoundAsynchTask.onPostExecute after a successful bind, and read by
	 * DownloadTokenAsynchTask for the URL and the token decoding; null before that.
	 */
	public String key;
	public String userName;
	public ProgressDialogHelper pdHelper;
	public static final int QUICK_CODE = 0;

	private static SQLCipherHelper db;
	public String udid;
	public String unionid;
	/**
	 * Raw reply of the most recent bind request, replaced on every run of WeChatBoundAsynchTask.
	 */
	public String response = StringDecoder.decode(4694);
	public PreferenceHelper preferenceHelper = null;

	static {
		// A static initializer runs before any instance is built, so the decoder is set up before
		// field initializers such as response call StringDecoder.decode.
		StringDecoder.init(V2LoginBindActivity.class, 322);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_login_bind);
		preferenceHelper = PreferenceHelper.getInstance(this);
		pdHelper = ProgressDialogHelper.getInstance();
		db = SQLCipherHelper.getInstance();
		udid = CustomersApplication.udid;
		mContext = this;

		// With no extras, unionid stays null, and null is what gets sent in the bind request and
		// forwarded to registration.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) { // 获取页面传回来的数据
			unionid = bundle.getString(StringDecoder.decode(4702));
		}

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.login_bind);
		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);

		okBtn = (Button) findViewById(R.id.btn_login);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				StringDecoder.decode(7959);
				IBinder token = v.getWindowToken();
				hideSoftInput(token);
				String usernameStr = username.getText().toString().trim();
				String passwordStr = password.getText().toString().trim();
				final String checkStr = checkInput(usernameStr, passwordStr);
				// Any value checkInput returns other than this decoded one is shown as the toast
				// text itself, so an empty username shows the hint_username string.
				if (checkStr.equals(StringDecoder.decode(7960))) { // 验证输入的值格式
					// The request is started only on Wi-Fi; any other connection state shows
					// is_wifi_close and sends nothing.
					if (NetWorkUtil.isWifiConnected()) {
						WeChatBoundAsynchTask addQuitApplyAsynchTask = new WeChatBoundAsynchTask();
						addQuitApplyAsynchTask.execute();
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				} else {
					AndroidUtil.showToastMessage(mContext, checkStr);
				}
			}
		});

		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() { // 跳到注册页，注册并绑定

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, V2QuickRegisterActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString(StringDecoder.decode(7978), unionid);
						intent.putExtras(mBundle);
						// Request code 10 is matched in onActivityResult, where a RESULT_OK from
						// registration is passed on to this activity's caller before it finishes.
						startActivityForResult(intent, 10);
					}
				});
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_reset.setOnClickListener(new View.OnClickListener() { // 重置密码

			@Override
			public void onClick(View v) {
				if (NetWorkUtil.isWifiConnected()) {
					SMSInfoQueryAsynchTask asynchTask = new SMSInfoQueryAsynchTask();
					asynchTask.execute();
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}

			}
		});

	}

	// 手机短信验证方式修改密码后登录
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from SMSInfoQueryAsynchTask opening the reset screen, and code 10 comes
		// from the register button.
		switch (requestCode) {
		case 1:
			// The reset screen reports success with result code 1, not RESULT_OK (-1). The fields
			// are cleared and then refilled from the two extras. A null extra leaves that field
			// empty.
			if (resultCode == 1) {
				username.setText(StringDecoder.decode(4698));
				password.setText(StringDecoder.decode(4699));
				String name = data.getStringExtra(StringDecoder.decode(4700));
				String pwd = data.getStringExtra(StringDecoder.decode(4701));
				username.setText(name);
				password.setText(pwd);
			}
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 验证输入的用户名，密码的格式
	 */
	public String checkInput(String usernameStr, String passwordStr) {
		// The initial value is overwritten on every branch. The username is checked first, so with
		// both fields empty only the username hint is returned.
		String retStr = StringDecoder.decode(4695);
		if (TextUtils.isEmpty(usernameStr)) {
			retStr = this.getResources().getString(R.string.hint_username);
		} else if (TextUtils.isEmpty(passwordStr)) {
			retStr = this.getResources().getString(R.string.hint_pwd);
		} else {
			retStr = StringDecoder.decode(4696);
		}
		return retStr;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param token
	 */
	public void hideSoftInput(IBinder token) {
		// The result is cast to InputMethodManager, so the decoded service name has to refer to
		// the input method service.
		InputMethodManager imn = (InputMethodManager) this.getSystemService(StringDecoder.decode(4697));
		imn.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 登录绑定
	private class WeChatBoundAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Replaced in doInBackground by AndroidUtil.getN(). The same value goes into the request
		 * and is used to decrypt the reply, so a single task instance must keep it unchanged
		 * between the two.
		 */
		public String randomStr = StringDecoder.decode(511);
		public UnionidBoundResponseDto responseBasicDto;
		public EncodeResponseDto encodeResponseDto;

		@Override
		protected Integer doInBackground(Void... arg0) {

			// Result codes: 0 means bound, -3 means an empty reply, -5 means the outer envelope
			// reported an error, and -6 means the decrypted body did. An exception leaves -1. For
			// example, an envelope errCode of 2 gives -5, and its errMsg is toasted.
			int errCode = -1;
			String decodeStr = StringDecoder.decode(512);
			StringDecoder.decode(513);
			try {
				String lang = AndroidUtil.getLanguage(mContext);
				UnionidBoundRequestDto userLoginBto = new UnionidBoundRequestDto();
				userLoginBto.setUserName(username.getText().toString().trim());
				userLoginBto.setPwd(password.getText().toString().trim());
				userLoginBto.setUnionid(unionid);
				userLoginBto.setType(0);
				userLoginBto.setUdid(CustomersApplication.udid);
				userLoginBto.setModel(Build.MODEL);
				userLoginBto.setOs(StringDecoder.decode(514) + Build.VERSION.RELEASE);
				userLoginBto.setBrand(Build.MANUFACTURER);
				userLoginBto.setLocale(lang);

				String jsonResponse = JSON.toJSONString(userLoginBto);
				randomStr = AndroidUtil.getN();
				String sign = StringDecoder.decode(515);
				String method = StringDecoder.decode(516);
				response = AndroidUtility.getEncodeJsonByGeneral(jsonResponse, randomStr, sign, method, mContext);
				// A null reply, or one that equals the decoded value after trimming, counts as no
				// usable answer from the server and gives -3.
				if (response != null && !StringDecoder.decode(517).equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						// Only the value field of the envelope is encrypted; it is decrypted with
						// randomStr before being parsed as UnionidBoundResponseDto.
						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						responseBasicDto = JSON.parseObject(decodeStr, UnionidBoundResponseDto.class);
						if (responseBasicDto.getErrCode() == 0) {
							errCode = 0;
						} else {
							errCode = -6;
						}
					} else {
						errCode = -5;
					}
				} else {
					errCode = -3;
				}

			} catch (Exception e) {
				// A parse or network exception skips all the later assignments, so the result
				// stays -1 and maps to the fail_error toast.
				e.printStackTrace();
			}

			return errCode;
		}

		@Override
		protected void onPostExecute(Integer errCode) {
			// The button is re-enabled whatever the result. On success the progress dialog stays
			// open, because DownloadTokenAsynchTask closes it once the download finishes.
			okBtn.setEnabled(true);
			if (errCode == 0) {
				key = responseBasicDto.getKey();
				userName = responseBasicDto.getUserName();
				DownloadTokenAsynchTask asynchTask = new DownloadTokenAsynchTask();
				asynchTask.execute();
			} else if (errCode == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (errCode == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
			} else if (errCode == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (errCode == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, responseBasicDto.getErrMsg());
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling the button until onPostExecute stops a second tap from starting another
			// bind while one is running.
			okBtn.setEnabled(false);
			pdHelper.showDialog(mContext, getString(R.string.pd_logining));
		}

	}

	/**
	 * 下载Token
	 */
	private class DownloadTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Holds the string returned by the download call. onPostExecute uses it to choose the
		 * failure message, even when errCode is -1.
		 */
		public String dRequest = StringDecoder.decode(809);

		@Override
		protected Integer doInBackground(Void... arg0) {
			int errCode = -1;
			// 下载token包
			try {
				String lang = AndroidUtil.getLanguage(mContext);
				String ip = preferenceHelper.getSavedData(StringDecoder.decode(810), StringDecoder.decode(811));
				String port = preferenceHelper.getSavedData(StringDecoder.decode(812), StringDecoder.decode(813));
				// Scheme, host and port come from saved preferences with defaults. The URL is the
				// scheme, host, a decoded separator, port, AndroidUtil.CDSSERVER, a decoded path,
				// key, another decoded piece and the language.
				String http = preferenceHelper.getSavedData(StringDecoder.decode(814), AndroidUtil.HTTP);
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(http).append(ip).append(StringDecoder.decode(815)).append(port).append(AndroidUtil.CDSSERVER)
						.append(StringDecoder.decode(816)).append(key).append(StringDecoder.decode(817)).append(lang);
				String url = urlBuffer.toString();
				// Only an exact match with AndroidUtil.HTTP uses the plain HTTP download. Any
				// other saved scheme uses the HTTPS variant.
				if (AndroidUtil.HTTP.equals(http)) {
					dRequest = HttpUtil.downTokenByHttp(url, HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				} else {
					dRequest = HttpUtil.downloadTokenByHttps(url, false, HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				// Only a return value equal to this decoded string counts as success. Any other
				// value leaves errCode at -1.
				if (StringDecoder.decode(818).equals(dRequest)) {
					errCode = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return errCode;
		}

		@Override
		protected void onPostExecute(Integer errCode) {
			if (errCode == 0) {
				try {
					// The downloaded package is processed with the bound key and this device's
					// udid. A false result or an exception here ends in the download_token_fail
					// toast.
					boolean flag = DecodingUtil.decoding(key, udid, mContext);
					if (flag) {
						// A local user row is inserted only when getCurrentUser finds none for
						// this name, so binding the same account again adds no second row.
						UserBto user = SQLCipherDao.getCurrentUser(userName);
						if (user == null) {
							UserBto userBto = new UserBto();
							userBto.setUserName(userName);
							SQLCipherDao.insertUser(userBto);
						}
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext, R.string.toast_login_success);// 登录成功

						// 设置当前用户变量
						CustomersApplication.userName = userName;

						// The user name is saved both in CustomersApplication.userName and in
						// preferences, so the current user is known in memory now and stored for
						// later reads.
						preferenceHelper.setDataSave(StringDecoder.decode(819), userName);
						setResult(RESULT_OK);
						finish();
					} else {
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext, R.string.download_token_fail);
					}
				} catch (Exception e) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, R.string.download_token_fail);
					e.printStackTrace();
				}
			} else {
				pdHelper.cancleDialog();
				// If the download string equals this decoded value, a generic message is shown.
				// Otherwise the string itself is shown, which may be its initial decoded value if
				// the download call threw before returning.
				if (StringDecoder.decode(820).equals(dRequest)) {
					AndroidUtil.showToastMessage(mContext, R.string.download_token_fail);
				} else {
					AndroidUtil.showToastMessage(dRequest);
				}
			}

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

	}

	// SMS alert resetPwd注册信息查询
	private class SMSInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {

		// 定义服务端返回的信息
		public ParameterResponseDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		/**
		 * Both initial values are replaced once the request returns; they are read only after
		 * errCode checks in doInBackground.
		 */
		public String pResponse = StringDecoder.decode(772);
		public String decodeStr = StringDecoder.decode(773);

		@Override
		protected Integer doInBackground(Void... arg0) {
			StringDecoder.decode(774);
			int errCode = -1;
			try {
				String lang = AndroidUtil.getLanguage(mContext);
				LocaleDto localeDto = new LocaleDto();
				localeDto.setLocale(lang);
				String regJsonStr = JSON.toJSONString(localeDto);
				String enMothed = StringDecoder.decode(775);
				String sign = StringDecoder.decode(776);

				// A fresh random string per request. It goes into the encoded call and is then
				// used as the AES key for the reply's value field.
				String n = AndroidUtil.getN();
				pResponse = AndroidUtility.getEncodeJsonByGeneral(regJsonStr, n, sign, enMothed, mContext);
				if (pResponse != null && !StringDecoder.decode(777).equals(pResponse.trim())) {
					encodeResponseDto = JSON.parseObject(pResponse, EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						// The decrypted body is parsed with flexjson here, while the outer
						// envelope still uses fastjson.
						JSONDeserializer<ParameterResponseDto> deserlializer = new JSONDeserializer<ParameterResponseDto>();
						responseDto = deserlializer.deserialize(decodeStr, ParameterResponseDto.class);
						if (responseDto.getErrCode() == 0) {
							errCode = 0;
						} else {
							errCode = -6;
						}
					} else {
						errCode = -5;
					}
				} else {
					errCode = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return errCode;
		}

		@Override
		protected void onPostExecute(Integer errCode) {
			if (errCode == 0) {
				List<Parameter> pLists = responseDto.getParameter();
				// Every parameter is scanned, and each one whose key matches is saved under the
				// same preference, so with duplicate keys the last value wins.
				if (pLists != null && pLists.size() != 0) {

					for (int i = 0; i < pLists.size(); i++) {
						if (StringDecoder.decode(778).equals(pLists.get(i).getKey())) {
							preferenceHelper.setDataSave(StringDecoder.decode(779), responseDto.getParameter().get(i).getValue());
						}
					}
				}
				// The reset screen opens whenever errCode is 0, even if no parameter matched. Its
				// result comes back under request code 1.
				Intent intent = new Intent(mContext, V2ResetPasswordActivity.class);
				startActivityForResult(intent, 1);
			} else if (errCode == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (errCode == -6) {
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			} else if (errCode == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.fail);
			}
			// The dialog opened in onPreExecute is closed after every outcome, success or failure,
			// once any toast has been shown.
			pdHelper.cancleDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_check_server));
		}

	}

}
