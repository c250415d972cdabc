/*
 * Collects a name, phone, email, address and a verification code typed from an image, checks them,
 * and sends them to the server in a background task. onCreate reads saved user data from
 * preferences and then calls init, which binds the views and fills the fields. Tapping submit runs
 * submitReport, which needs Wi-Fi, runs checkReport, and starts LuckyAsynchTask only when the
 * check returns the decoded success value. The static getCode holds the text of the code image on
 * screen. Tapping the image and the handler's what==1 message both replace the image and getCode
 * together, so a wrong code or a failed submit forces a fresh image. The task turns the server
 * reply into an integer, and onPostExecute maps that integer to finishing, a toast, or a login
 * screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportBto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportReponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.lucky.LuckyDrawRequestDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONDeserializer;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationLotteryActivity extends Base1Activity {
	public static final String TAG = null;

	static {
		// Runs once when the class is initialized, before any instance field initializer below
		// calls StringDecoder.decode.
		StringDecoder.loadStrings(RegistrationLotteryActivity.class, 159);
	}

	public Context mContext;
	private ImageView btnBack;
	public TextView tv_head;
	private EditText rep_eamil;
	private EditText rep_tel;
	private EditText rep_name;
	private EditText rep_content;
	private Button rep_ok;
	public ProgressDialogHelper pdHelper;

	public RelativeLayout ll_tel;
	public RelativeLayout ll_email;
	public TextView tel_label;
	public TextView eamil_label;
	public ImageView img_back;

	public PreferenceHelper preferenceHelper = null;
	/**
	 * These are only defaults. onCreate overwrites username, useremail and usertel from
	 * preferences, and init overwrites uaid whenever the intent carries extras.
	 */
	public String username = StringDecoder.decode(6929);
	public String uaid = StringDecoder.decode(6930);
	private String useremail = StringDecoder.decode(6931);
	private String usertel = StringDecoder.decode(6932);
	private EditText code;
	private ImageView code_img;
	/**
	 * Static, so every instance shares it. checkReport lowercases the typed code and compares it
	 * exactly with this value, so a match needs getCode to equal that lowercase text.
	 */
	public static String getCode = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_registration_lottery);

		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();

		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// Preferences must be read before init, because init copies these three values into the
		// edit fields.
		username = preferenceHelper.getSavedData(StringDecoder.decode(6941), StringDecoder.decode(6942));
		useremail = preferenceHelper.getSavedData(StringDecoder.decode(6943), StringDecoder.decode(6944));
		usertel = preferenceHelper.getSavedData(StringDecoder.decode(6945), StringDecoder.decode(6946));
		init();
	}

	public void init() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If extras exist but lack this key, Bundle.getString returns null and uaid becomes
			// null rather than keeping its default.
			this.uaid = bundle.getString(StringDecoder.decode(6940));
		}

		code = (EditText) findViewById(R.id.code);

		code_img = (ImageView) findViewById(R.id.code_img);
		// The bitmap and its code are read one after the other from the same Code instance, so the
		// image on screen and getCode stay paired.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		code_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
		});

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.registration_lottery_title);

		btnBack = (ImageView) findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		rep_eamil = (EditText) findViewById(R.id.rep_eamil);
		rep_eamil.setText(useremail);
		eamil_label = (TextView) findViewById(R.id.eamil_label);
		ll_email = (RelativeLayout) findViewById(R.id.ll_email);
		tel_label = (TextView) findViewById(R.id.tel_label);
		ll_tel = (RelativeLayout) findViewById(R.id.ll_tel);
		rep_tel = (EditText) findViewById(R.id.rep_tel);
		rep_tel.setText(usertel);
		rep_name = (EditText) findViewById(R.id.rep_title);
		rep_name.setText(username);
		// The rep_content field holds the address. checkReport receives it as addr, and the task
		// sends it as the address.
		rep_content = (EditText) findViewById(R.id.rep_content);
		rep_ok = (Button) findViewById(R.id.rep_ok);

		rep_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				submitReport();
			}
		});

	}



	/**
	 * 提交报告
	 *
	 */
	public void submitReport() {
		// Only Wi-Fi counts. With any other connection the user sees the is_wifi_close toast and
		// nothing is validated.
		if (NetWorkUtil.isWifiConnected()) {

			// The arguments go in as name, email, phone, address, then the code. The code is
			// lowercased here before the comparison in checkReport.
			String messageCheck = checkReport(rep_name.getText().toString()
							.trim(), rep_eamil.getText().toString().trim(),
					rep_tel.getText().toString().trim(), rep_content.getText()
							.toString().trim(), code.getText().toString().trim().toLowerCase());
			//若满足条件
			if (StringDecoder.decode(6947).equals(messageCheck)) {
				// Any other return value from checkReport is user-facing error text, which the
				// else branch shows as a toast.
				LuckyAsynchTask reportTask = new LuckyAsynchTask();

				reportTask.execute();
			} else {
				AndroidUtil.showToastMessage(mContext, messageCheck);
			}

		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}

	}

	/**
	 * Fills a ReportBto with the given name, email and content, plus platform type 1, the device
	 * model, the current time and this activity's uaid.
	 */
	public ReportBto getReportInfo(String username, String eamil, String content) {
		ReportBto reportBto = new ReportBto();
		reportBto.setUserName(username);
		reportBto.setEmail(eamil);
		reportBto.setContent(content);
		reportBto.setPlatformType(1);
		reportBto.setPhoneType(android.os.Build.MODEL);
		reportBto.setCreateTime(new Date());
		reportBto.setUaid(uaid);
		return reportBto;
	}

	/**
	 * Rules are tested in a fixed order and the first failure wins. For example, a filled name
	 * with an invalid phone returns msg_phone and never looks at the email, address or code. Only
	 * the wrong-code branch has a side effect.
	 */
	public String checkReport(String name, String eamil, String tel,
			String addr, String code) {
		String msg = StringDecoder.decode(6937);
		//若姓名为空
		if (TextUtils.isEmpty(name)) {
			msg = getString(R.string.registration_lottery_name_hint);
		}
		//若手机号格式不正确
		else if (!RegistrationLotteryActivity.checkTel(tel)) {
			msg = getString(R.string.msg_phone);
		}
		//若邮箱格式不正确
		else if (!RegistrationLotteryActivity.checkEmail(eamil)) {
			msg = getString(R.string.msg_email);
		}
		//若地址为空
		else if (TextUtils.isEmpty(addr)) {
			msg = getString(R.string.registration_lottery_addr_hint);
		}
		//若没填验证码
		else if (StringDecoder.decode(6938).equals(code) || code == null) {
			msg = getResources().getString(R.string.verify_be_empty);
		}
		//若验证码填错了
		else if (!getCode.equals(code)) {
			msg = getResources().getString(R.string.verify_be_wrong);
			Message msg1 = new Message();
			msg1.what = 1;
			myHandler.sendMessage(msg1);
		}
		//都满足条件
		else {
			// submitReport compares this returned marker with its own decoded value to decide
			// whether to start the upload.
			msg = StringDecoder.decode(6939);
		}

		return msg;
	}
	/**
	 * 校验邮箱
	 * @param email
	 * @return
     */
	public static boolean checkEmail(String email) {
		// The pattern is compiled on every call and matches() must cover the whole string. A null
		// email makes Pattern.matcher throw, which the catch turns into false.
		boolean flag = false;
		try {
			String check = StringDecoder.decode(6933);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	/**
	 * 校验手机
	 * @param tel
	 * @return
     */
	public static boolean checkTel(String tel) {
		boolean flag = false;
		// A null phone, or one equal to the decoded value, returns false without compiling the
		// pattern.
		if (tel == null || StringDecoder.decode(6934).equals(tel)) {
			return flag;
		}
		try {
			Pattern p = Pattern.compile(StringDecoder.decode(6935));
			Matcher m = p.matcher(tel);

			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	/**
	 * 校验标题
	 * @param name
	 * @return
     */
	public static boolean checkTitle(String name){
		// Same shape as checkEmail: a full-string match against a decoded pattern, with any
		// exception treated as no match.
		boolean flag = false;
		try {
			String check = StringDecoder.decode(6936);
			Pattern regex = Pattern.compile(check);

			Matcher matcher = regex.matcher(name);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	 /**
	  * The no-argument Handler binds to the Looper of the thread that creates the activity, so
	  * handleMessage changes views on the UI thread even when the send comes from elsewhere.
	  */
	 public Handler myHandler = new Handler()
	    {
	    	public void handleMessage (Message msg)
	    	{
	   
	    		// Only what==1 is handled. It regenerates the code image, updates getCode and
	    		// resets the typed code.
	    		switch (msg.what)
	    		{
	    			case 1:

						code_img.setImageBitmap(Code.getInstance().getBitmap());
						getCode = Code.getInstance().getCode();
						code.setText(StringDecoder.decode(8768));

	    				break;
	    		
	    		}
	    		
	    		super.handleMessage(msg);
	    	};
	    };

	/**
	 * Non-static inner task. doInBackground reads the edit fields and uaid of the enclosing
	 * activity directly.
	 */
	private class LuckyAsynchTask extends AsyncTask<Void, Void, Integer> {

		private final static String luckyDrawParameter = "luckyDrawInfo";
		private final static String luckyDrawApiPath = "/webservice/user/luckyDrawInfo";

		public final static String emptyUsername = "";
		public final static String emptyResponse = "";

		static {
			StringDecoder.loadStrings(LuckyAsynchTask.class, 41);
		}

		private String response = StringDecoder.decode(5840);

		public EncodeResponseDto encodeResponseDto;
		public ReportReponseDto responseDto;
		public String messageCheck = StringDecoder.decode(5841);
		public String decodeStr = StringDecoder.decode(5842);

		@Override
		protected Integer doInBackground(Void... args) {
			// Result codes: 0 success, -3 null or blank response, -5 outer error, -6 inner error,
			// -8 outer error code 150011. Any exception leaves -1, which falls to the generic
			// branch in onPostExecute.
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				LuckyDrawRequestDto requestDto = new LuckyDrawRequestDto();
				requestDto.setLocale(msg);
				requestDto.setTelephone(rep_tel.getText().toString().trim());
				requestDto.setName(rep_name.getText().toString().trim());
				requestDto.setAddress(rep_content.getText().toString().trim());
				requestDto.setEmail(rep_eamil.getText().toString().trim());
				requestDto.setUaid(uaid);

				String jsonToSend = JSON.toJSONString(requestDto);

				String parameter = luckyDrawParameter;
				String api = luckyDrawApiPath;
				String reqDn = AndroidUtil.getN();
				// 当前毫秒时间戳
				String currentTime = Long.toString(new Date().getTime());

				// An empty saved username uses the general encoding, which takes no timestamp.
				// Otherwise getEncodeJson also takes the current time and a false flag.
				if (emptyUsername.equals(username)) {
					// 普通模式加密
					response = AndroidUtility.getEncodeJsonByGeneral(
							jsonToSend, reqDn, api, parameter,
							mContext);
				} else {
					response = AndroidUtility.getEncodeJson(jsonToSend, reqDn,
							currentTime, api, parameter,
							mContext, false);
				}

				// A null or whitespace-only response maps to -3, which onPostExecute shows as
				// not_effective_ip.
				if (response == null || emptyResponse.equals(response.trim())) {
					result = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);

					// On outer code 0 the value is decrypted with reqDn, the same value used when
					// encoding the request. It is then parsed with flexjson to read the inner
					// error code.
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), reqDn);

						responseDto = new JSONDeserializer<ReportReponseDto>()
								.deserialize(decodeStr,
										ReportReponseDto.class);

						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode() == 150011) {
						result = -8;
					} else {
						result = -5;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The progress dialog is dismissed first, whatever the result.
			pdHelper.cancleDialog();

			if (result == 0) {
				// 报告提交成功
				//把返回参数返回给前面的页面
				setResult(RESULT_OK);
				// setResult(RESULT_OK) comes before finish so the calling screen receives success.
				finish();
			} else if (result == -3) {
				// IP限制
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (result == -6) {
				// 抽奖失败
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
				// -6 shows the message from the decrypted inner reply. -5 below uses the outer
				// envelope's message. Each object is set by the time its code is produced.
				Message msg1 = new Message();
				msg1.what = 1;
				myHandler.sendMessage(msg1);

			} else if (result == -5) {
				// 抽奖失败
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				Message msg1 = new Message();
				msg1.what = 1;
				myHandler.sendMessage(msg1);

			} else if (result == -8) {
				// 需要重新登录
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				// Logs out and opens the login screen with request code 3. This activity is not
				// finished.
				ActivityUtils.logout(mContext);

				Intent intent = new Intent(mContext, V2LoginActivity.class);
				startActivityForResult(intent, 3);


			} else {
				// Reached for -1, so exceptions in doInBackground end here with a generic toast
				// and a fresh code.
				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				Message msg1 = new Message();
				msg1.what = 1;
				myHandler.sendMessage(msg1);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// request.
			pdHelper.showDialog(mContext, getString(R.string.pd_submit));

		}

	}

}
