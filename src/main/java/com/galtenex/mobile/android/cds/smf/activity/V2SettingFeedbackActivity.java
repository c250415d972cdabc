/*
 * Collects a feedback email, a message and a typed verification code, and submits them to a web
 * service. The submit button asks for confirmation. If Wi-Fi is connected, it then starts
 * FeedbackAsynchTask. On a background thread the task checks the fields with checkFeedback, sends
 * a FeedbackInfoRequestDto as JSON, reads the encoded reply and decrypts the inner reply into a
 * numeric result. onPostExecute turns that number into a toast: it closes the screen on success
 * and otherwise usually loads a new verification image through myHandler. The static getCode holds
 * the text that the current verification image expects.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FeedbackInfoRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportReponseDto;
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

public class V2SettingFeedbackActivity extends Base1Activity {

	private Context mContext;
	private TextView tv_head;
	private ImageView back;
	private Button submit;
	private EditText et_eamil;
	private EditText et_content;
	public static final int MAX_LENGTH = 0;

	private EditText code;
	private ImageView code_img;
	/**
	 * Static, so it is shared by every instance of this activity. checkFeedback compares the typed
	 * code against it, and it is replaced each time a new image is drawn.
	 */
	public static String getCode = null;

	private ProgressDialogHelper pdHelper;
	private TextView tv_char;

	/** GPS **/
	private PreferenceHelper preferenceHelper = null;
	private LocationManagerProxy mLocationManagerProxy;
	public AMapLocationListener mAMapLocationListener;
	/**
	 * Sent as the gps and gps_address fields of every feedback request.
	 */
	public String locations = StringDecoder.decode(3055);
	public String addressStr = StringDecoder.decode(3056);

	static {
		// Runs at class load, so it comes before every instance field initializer that calls
		// StringDecoder.decode.
		StringDecoder.initClass(V2SettingFeedbackActivity.class, 134);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_setting_feedback);
		mContext = V2SettingFeedbackActivity.this;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(this);
		// init relies on setContentView having run, since every findViewById lookup reads the
		// inflated layout.
		init();
	}

	public void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.feedback);

		code = (EditText) findViewById(R.id.code);
		code_img = (ImageView) findViewById(R.id.code_img);
		// The bitmap and the expected text are read from the same Code singleton right after each
		// other, so getCode matches the image on screen.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		// Tapping the image swaps in a fresh bitmap and expected text.
		code_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
		});

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2SettingFeedbackActivity.this.finish();
			}
		});

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.feedback_submit);
				builder.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The request is sent only over Wi-Fi; otherwise only a toast
								// appears. The dialog is dismissed in both cases.
								if (NetWorkUtil.isWifiConnected()) {
									FeedbackAsynchTask feedbackTask = new FeedbackAsynchTask();
									feedbackTask.execute();
								} else {
									AndroidUtil.showToastMessage(mContext,
											R.string.is_wifi_close);
								}

								dialog.dismiss();
							}
						});

				builder.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {

							// 取消按钮
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});

				builder.show();
			}
		});

		tv_char = (TextView) findViewById(R.id.tv_char);
		et_eamil = (EditText) findViewById(R.id.et_eamil);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter uses the trimmed text, so "  hi " counts as 2.
				String content = et_content.getText().toString().trim();
				tv_char.setText(content.length() + StringDecoder.decode(3709) + "250");

				// Exactly 250 characters turns the counter red, yet checkContentLength still
				// accepts it because it rejects only more than 250.
				if (content.length() < 250) {
					tv_char.setTextColor(getResources().getColor(R.color.gray));
				} else {
					tv_char.setTextColor(getResources().getColor(R.color.red));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Checks run in a fixed order: email, empty content, length, missing code, then mismatched
	 * code. The first failure decides the message. The task treats the result as success only when
	 * it equals noErrorMessage.
	 */
	public String checkFeedback(String email, String content,
			String code) {
		String MESSAGE = StringDecoder.decode(3058);

		if (!checkEmail(email)) {
			MESSAGE = getString(R.string.msg_email);
		} else if (TextUtils.isEmpty(content)) {
			MESSAGE = getString(R.string.msg_empty);
		} else if (checkContentLength(content)) {
			MESSAGE = getString(R.string.content_length_long);
		} else if (StringDecoder.decode(3059).equals(code) || code == null) {
			MESSAGE = getResources().getString(R.string.verify_be_empty);
		} else if (!getCode.equals(code)) {
			MESSAGE = getResources().getString(R.string.verify_be_wrong);
			// A wrong code posts what=1, so the handler draws a new image and resets the field.
			// This call comes from doInBackground, so the handler moves that view work onto the
			// thread that created it.
			Message message = new Message();
			message.what = 1;
			myHandler.sendMessage(message);
		} else {
			MESSAGE = StringDecoder.decode(3060);
		}
		return MESSAGE;
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper. Only
	 * what=1 is handled.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringDecoder.decode(3707));
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The whole string must match the decoded pattern. Any exception, such as a null email or a
	 * bad pattern, gives false.
	 */
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = StringDecoder.decode(3057);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	public static boolean checkContentLength(String content) {
		boolean flag = false;
		// A length of 251 returns true and a length of 250 returns false.
		if (content.length() > 250) {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// Location updates stop only if a proxy has been set, which avoids a null dereference when
		// pausing.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(mAMapLocationListener);
		}
		super.onPause();
	}

	/**
	 * Maps the outcome to an integer: 0 means success, -7 means a check failed, -3 means an empty
	 * reply, -5 means the outer reply had an error, -6 means the inner reply had an error, and -1
	 * means an exception.
	 */
	private class FeedbackAsynchTask extends AsyncTask<Void, Void, Integer> {

		private String response = StringDecoder.decode(7073);

		public ReportReponseDto responseDto;
		public EncodeResponseDto encodeResponseDto;

		public String messageCheck = StringDecoder.decode(7074);

		public static final String noErrorMessage = "";
		public static final String emptyResponse = "";

		public static final String feedbackApiPath = "/webservice/feedback/feedbackInfo";
		public static final String feedbackApiMethod = "feedbackInfo";

		public String decodeStr = StringDecoder.decode(7075);

		public static final String platformTypeCode = "1";

		static {
			StringDecoder.initClass(FeedbackAsynchTask.class, 57);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				int result = -1;
				// The device language is sent as the request locale.
				String msg = AndroidUtil.getLanguage(mContext); 

				// The code is trimmed and lowercased before it is compared with getCode.
				messageCheck = checkFeedback(et_eamil.getText().toString()
						.trim(), et_content.getText().toString().trim(), code
						.getText().toString().trim().toLowerCase());

				if (noErrorMessage.equals(messageCheck)) {
					Date date = null;
					Long seriaNumber = null;

					FeedbackInfoRequestDto feedbackInfo = new FeedbackInfoRequestDto();
					feedbackInfo.setEmail(et_eamil.getText().toString().trim());
					feedbackInfo.setMessage(et_content.getText().toString()
							.trim());
					feedbackInfo.setGps(locations);
					feedbackInfo.setGps_address(addressStr);
					feedbackInfo.setPhoneType(android.os.Build.MODEL);

					feedbackInfo.setPlatformType(platformTypeCode);

					date = new Date();
					// The serial number is the current time in milliseconds, so a Date 1500 ms
					// after the epoch gives "1500".
					seriaNumber = date.getTime();
					feedbackInfo.setSeriaNumber(seriaNumber.toString());

					feedbackInfo.setLocale(msg);
					String json = JSON.toJSONString(feedbackInfo);
					String method = feedbackApiMethod;
					String url = feedbackApiPath;

					// The same n is passed to the request call and later to decryptByAESByte, so
					// the reply is decoded with the value used to send the request.
					String n = AndroidUtil.getN();
					response = AndroidUtility.getEncodeJsonByGeneral(json, n,
							url, method, mContext);
					// A null or whitespace-only reply gives -3 without any parsing.
					if (response == null || emptyResponse.equals(response.trim())) {
						result = -3;
					} else {
						encodeResponseDto = JSON.parseObject(response,
								EncodeResponseDto.class);

						// Only when the outer errCode is 0 is its value decrypted. The inner JSON
						// is then parsed with flexjson, while the outer JSON uses fastjson.
						if (encodeResponseDto.getErrCode() == 0) {
							decodeStr = AndroidUtility.decryptByAESByte(
									encodeResponseDto.getValue(), n);
							JSONDeserializer<ReportReponseDto> formatter = new JSONDeserializer<ReportReponseDto>();
							responseDto = formatter.deserialize(decodeStr,
									ReportReponseDto.class);

							if (responseDto.getErrCode() == 0) {
								result = 0;
							} else {
								result = -6;
							}
						} else {
							result = -5;
						}
					}
				} else {
					result = -7;
				}

				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// This runs on the UI thread, and every branch dismisses the progress dialog. Only 0
			// finishes the activity. The -6, -5 and fallback branches post what=1 to refresh the
			// code. The -7 branch does not, because checkFeedback already posted it for a wrong
			// code.
			if (result == 0) {
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
				pdHelper.cancleDialog();
				V2SettingFeedbackActivity.this.finish();
			} else if (result == -7) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						messageCheck);
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.not_effective_ip);
			} else if (result == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.feedback_fail);
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown before doInBackground starts and is cancelled in each
			// branch of onPostExecute.
			pdHelper.showDialog(mContext,
					getString(R.string.pd_submit));
		}
	}
}
