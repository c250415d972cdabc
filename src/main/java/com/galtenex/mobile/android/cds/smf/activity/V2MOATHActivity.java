/*
 * Shows a screen whose button fetches an OAuth access token in the background and passes it back
 * to the calling activity as its result. onCreate loads the saved user name from PreferenceHelper
 * and replaces the client id and redirect URI with intent extras when extras exist. The button
 * runs OauthAccessTokenAsynchTask, which builds a request whose password is a fresh OTP, sends it
 * through AndroidUtility.getEncodeJson, decrypts and parses the reply, and returns an integer
 * status. onPostExecute turns each status into a toast, a returned token or a forced re-login,
 * reading the DTO fields that the background step filled in.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONDeserializer;

import java.util.Date;

public class V2MOATHActivity extends Base1Activity {
	

	private Context mContext;
	public TextView back;

	private Button btn_easy_login;

	public ProgressDialogHelper pdHelper;
	public PreferenceHelper preferenceHelper = null;
	public TextView tv_head;
	public String username = StringDecoder.decode(1880);
	public String clientId = StringDecoder.decode(1881);
	public String redirectUri = StringDecoder.decode(1882);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_auth_login);

		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(this);
		username = preferenceHelper.getSavedData(StringDecoder.decode(1883), StringDecoder.decode(1884));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When any extras exist, both values are overwritten, so a missing key leaves null
			// rather than the field default, because Bundle.getString returns null for absent
			// keys.
			clientId = bundle.getString(StringDecoder.decode(1885));
			redirectUri = bundle.getString(StringDecoder.decode(1886));
		}
		back = (TextView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				V2MOATHActivity.this.finish();
			}
		});

		btn_easy_login = (Button) findViewById(R.id.btn_easy_login);
		btn_easy_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new task is made on each click, because an AsyncTask instance can run only
				// once.
				OauthAccessTokenAsynchTask oauthAccessTokenTask = new OauthAccessTokenAsynchTask();
				oauthAccessTokenTask.execute();
			}
		});
		tv_head = (TextView)findViewById(R.id.tv_head);
		tv_head.setText(R.string.oauth_certieye_title);

	}

	private class OauthAccessTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
		public static final String oauthAccessTokenPath;
		public static final String oauthAccessTokenName;
		public static final String emptyResponse;
		private String response = StringDecoder.decode(4441);
		public EncodeResponseDto encodeResponseDto;
		public OauthAccessTokenResponseDto responseDto;
        public String decodeStr = StringDecoder.decode(4442);

		static {
			oauthAccessTokenPath = "/webservice/user/oauthAccessToken";
			oauthAccessTokenName = "oauthAccessToken";
			emptyResponse = "";
			StringDecoder.initStrings(OauthAccessTokenAsynchTask.class, 31);
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			// Status codes are 0 for success, -3 for a blank response, -5 for a server envelope
			// error, -6 for an error inside the decrypted reply and -8 for envelope error 150011.
			// If anything throws, ret stays -1 and onPostExecute shows the generic failure toast.
			int ret = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				OauthAccessTokenRequestDto requestDto = new OauthAccessTokenRequestDto();
				requestDto.setLocale(msg);
				TokenBto currentTokenEntity = SQLCipherDao.getCurrentToken();
				StringBuilder sb = new StringBuilder();
				sb.append(currentTokenEntity.getSn());
				// The one-time password from DecodingUtil is sent as the password field, and the
				// user name field uses the value loaded from preferences in onCreate.
				String otp = DecodingUtil.generateOTP();
				requestDto.setPassword(otp);
				requestDto.setUserName(username);
				requestDto.setClientId(clientId);
				requestDto.setRedirectUri(redirectUri);
				String jsonStr = JSON.toJSONString(requestDto);


				String fun = oauthAccessTokenName;
				String command = oauthAccessTokenPath;
				// The same key is used again below to decrypt the reply, so both calls must use
				// this one value.
				String key = AndroidUtil.getN();
				java.util.Date currentDate = new java.util.Date();
				String timelong = Long.toString(currentDate.getTime());

				String response = AndroidUtility.getEncodeJson(jsonStr, key, timelong, command, fun, mContext, false);

				// Trimming makes a whitespace-only reply count as empty, the same as null, which
				// gives -3.
				if (response == null || emptyResponse.equals(response.trim())) {
					return -3;
				} else {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					// Only a zero error code in the outer envelope leads to decryption. The
					// envelope's value is AES-decrypted with key and read by flexjson as an
					// OauthAccessTokenResponseDto.
					if(encodeResponseDto.getErrCode() == 0) {
        				decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), key);
        				JSONDeserializer<OauthAccessTokenResponseDto> jsonDeserializer = new JSONDeserializer<OauthAccessTokenResponseDto>();
        				responseDto = jsonDeserializer.deserialize(decodeStr, OauthAccessTokenResponseDto.class);
        				if(responseDto.getErrCode() == 0) {
	                        ret = 0;
        				} else {
        					ret = -6;
        				}
					} else{
						// Envelope code 150011 is singled out as -8, which onPostExecute answers
						// by logging out. Any other non-zero code gives -5.
						if (encodeResponseDto.getErrCode() == 150011) {
							ret = -8;
						}else {
							ret = -5;	
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The loading dialog is dismissed first so that it closes on every outcome, including
			// the exception case.
			pdHelper.cancleDialog();

			// The branches read the DTOs set in doInBackground: 0 and -6 use responseDto, while -5
			// and -8 use encodeResponseDto.
			if (result == 0) {
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
				Intent i = new Intent();
				i.putExtra(StringDecoder.decode(4443), responseDto.getAccessToken());
				// -1 is Activity.RESULT_OK, and the token goes out as an extra for the caller's
				// onActivityResult.
				V2MOATHActivity.this.setResult(-1, i);
				V2MOATHActivity.this.finish();
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			}  else if ( result == -6 ) {
		         AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			} else if (result == -8 ) {
        		 AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
        		 //重新登录
	       		 ActivityUtils.logout(mContext);
	       		 Intent intent = new Intent(mContext, V2LoginActivity.class);
	       		 startActivityForResult(intent, 3);
	       		 finish();
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
			}


		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the UI thread before doInBackground starts, and cancleDialog
			// in onPostExecute closes it.
			pdHelper.showDialog(mContext, getString(R.string.loadingmsg));

		}

	}
}
