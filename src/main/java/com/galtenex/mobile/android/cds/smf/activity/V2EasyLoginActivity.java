/*
 * Confirms a login started elsewhere, using a code from the intent extras and the username saved
 * in preferences. Pressing the login button runs EasyLoginAsynchTask. Its onPreExecute shows a
 * progress dialog, doInBackground builds and sends an encoded request and reduces the outcome to
 * an integer tag, and onPostExecute dismisses the dialog and shows a toast for that tag. The
 * activity closes after any answer from the server. It stays open when the response is empty or
 * the call throws, which leaves the button available for another attempt.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.EasyLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONDeserializer;

public class V2EasyLoginActivity extends Base1Activity {
	private ImageView back;
	private Context mContext;
	private RelativeLayout body_layout;
	private RelativeLayout bottom_layout;
	private Button btn_easy_login;
	public TextView tv_head;
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Declared again here, although the other dialogs use an inherited username, so code in this
	 * class reads and writes this field.
	 */
	public String username = StringDecoder.decode(10877);
	public ProgressDialogHelper pdHelper;
	public String code = StringDecoder.decode(10878);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_easy_login);
		mContext = this;

		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(this);
		username = preferenceHelper.getSavedData(StringDecoder.decode(10879), StringDecoder.decode(10880));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			code = extras.getString(StringDecoder.decode(10881));
		}

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btn_easy_login = (Button) findViewById(R.id.btn_easy_login);
		btn_easy_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new task is created on each click because an AsyncTask instance can be
				// executed only once; repeated clicks start further requests.
				EasyLoginAsynchTask easyLoginTask = new EasyLoginAsynchTask();
				easyLoginTask.execute();
			}
		});

		tv_head = (TextView) this.findViewById(R.id.tv_head);
		tv_head.setText(R.string.scan_login);
	}

	private class EasyLoginAsynchTask extends AsyncTask<Void, Void, Integer> {
		public static final String OPERATION_EASY_LOGIN = "easyLogin";
		public static final String API_PATH = "/webservice/company/easyLogin";
		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground completes.
		 */
		public com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		private String response = StringDecoder.decode(3767);
		public static final String COMPANY_NAME = "customer";
		public static final String EMPTY_STRING = "";
		public String decodeStr = StringDecoder.decode(3768);

		static {
			StringDecoder.init(EasyLoginAsynchTask.class, 26);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// -1 remains only when an exception is thrown before another tag is set, and
			// onPostExecute maps it to the generic failure toast.
			int resultTag = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				EasyLoginRequestDto easyLoginDto = new EasyLoginRequestDto();
				easyLoginDto.setLocale(msg);
				// A fresh one-time password is generated for each request.
				String otp = DecodingUtil.generateOTP();
				easyLoginDto.setOtp(otp);
				easyLoginDto.setCompanyName(COMPANY_NAME);
				easyLoginDto.setUserName(username);
				easyLoginDto.setCode(code);
				String param = JSON.toJSONString(easyLoginDto);
				String operation = OPERATION_EASY_LOGIN;
				String path = API_PATH;
				// The same n is used both to send the request and to decrypt the reply value, so
				// both calls must receive this one value.
				String n = AndroidUtil.getN();
				// This local response hides the field of the same name, which keeps its initial
				// value.
				String response = AndroidUtility.getEncodeJsonByGeneral(param, n, path, operation, mContext);
				// Tags are -3 for a null or blank reply, -5 for a nonzero outer errCode, -6 for a
				// nonzero inner errCode after decryption, and 0 for success; for example, outer
				// errCode 0 with inner errCode 3 gives -6.
				if (response == null || EMPTY_STRING.equals(response.trim())) {
					resultTag = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						// The decrypted text is a second JSON layer, which flexjson reads into
						// ResponseBasicDto.
						responseDto = new JSONDeserializer<com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto>().deserialize(
								decodeStr,
								com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto.class);
						if (responseDto.getErrCode() == 0) {
							resultTag = 0;
						} else {
							resultTag = -6;
						}
					} else {
						resultTag = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultTag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any branch, so it closes on every outcome, including
			// the exception path.
			pdHelper.cancleDialog();

			if (result == 0) {
				// Tags 0 and -6 show the server's own message from responseDto; -5 shows the outer
				// envelope's message because responseDto is never built on that path.
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
				finish();
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
				finish();
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				finish();
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.fail_fake);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_logining));
		}
	}

}
