/*
 * Lets the user type an authorization code and sends it, with device details, to a server endpoint
 * chosen from four. onCreate unpacks a JSON string and two ints from the intent extras into
 * fields. The OK button hands the trimmed entry to verifyByCodeTask, which builds a
 * QueryUaidRequestDto and runs a BaseEncodeAsynchTask. The task's callback decodes the reply with
 * the random string made for that request. On an accepted message code it opens V4UaidInfoActivity
 * with the decoded token; otherwise it toasts the reason, and the back arrow returns
 * RESULT_CANCELED.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class V2AuthorizationCodeActivity extends Base1Activity {
	/** Common. */
	public ImageView back;
	private TextView tv_head;
	private LinearLayout body_layout1, body_layout;
	private Context mContext;
	/**
	 * Raw JSON text from the extras; onCreate replaces this default and parses it to fill msgCode,
	 * uaidId, uaidType, fromChannel, reqCode and longUrl.
	 */
	public String code = StringDecoder.decode(10943);
	public String arsdkExtendedInfo = StringDecoder.decode(10944);
	private EditText et_code;
	private Button ok;
	private String msgCode = StringDecoder.decode(10945);
	private String uaidId = StringDecoder.decode(10946);
	private int uaidType = 0;
	private String fromChannel = StringDecoder.decode(10947);
	private String reqCode = StringDecoder.decode(10948);
	/**
	 * Sent as the request's long URL; keeps its decoded default when the activity starts without
	 * extras.
	 */
	private String longUrl = StringDecoder.decode(10949);

	/**
	 * Forwarded as the request's isTrue value, and only when qrresult is 1 or 3.
	 */
	private int auth = 0;
	/**
	 * Chooses the endpoint pair in verifyByCodeTask: 1 or 3 picks one pair, any other value,
	 * including the default 0, picks the other.
	 */
	private int qrresult = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_authorization_code);
		mContext = this;

		// Without extras every field keeps its decoded default and no JSON is parsed.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			code = bundle.getString(StringDecoder.decode(10964));
			arsdkExtendedInfo = bundle.getString(StringDecoder.decode(10965));
			auth = bundle.getInt(StringDecoder.decode(10966));
			qrresult = bundle.getInt(StringDecoder.decode(10967));
			JSONObject jsono = JSON.parseObject(code);
			JSON.parseArray(jsono
					.getJSONObject(StringDecoder.decode(10968)).get(StringDecoder.decode(10969))
					.toString());
			JSON.parseArray(jsono
					.getJSONObject(StringDecoder.decode(10970)).get(StringDecoder.decode(10971))
					.toString());
			// Each value sits in its own nested object, so a missing section or key makes the
			// chained call throw and ends onCreate.
			msgCode = jsono.getJSONObject(StringDecoder.decode(10972)).get(StringDecoder.decode(10973)).toString();
			uaidId = jsono.getJSONObject(StringDecoder.decode(10974)).get(StringDecoder.decode(10975)).toString();
			uaidType = jsono.getJSONObject(StringDecoder.decode(10976)).getIntValue(StringDecoder.decode(10977));
			fromChannel = jsono.getJSONObject(StringDecoder.decode(10978)).get(StringDecoder.decode(10979))
					.toString();
			reqCode = jsono.getJSONObject(StringDecoder.decode(10980)).get(StringDecoder.decode(10981)).toString();
			longUrl = jsono.getJSONObject(StringDecoder.decode(10982)).get(StringDecoder.decode(10983)).toString();

		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.gift_auth_code);
		et_code = (EditText) findViewById(R.id.et_code);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is trimmed first, so surrounding spaces never reach the server.
				String et = et_code.getText().toString().trim();
				// A match with this decoded constant shows empty_code and sends nothing; any other
				// text starts the request with the extended info taken from the extras.
				if (StringDecoder.decode(6573).equals(et)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.empty_code);

				} else {

					verifyByCodeTask(et, arsdkExtendedInfo);
				}
			}
		});
		body_layout1 = (LinearLayout) findViewById(R.id.body_layout1);
		body_layout = (LinearLayout) findViewById(R.id.body_layout);
		/** Init interface. */
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// RESULT_CANCELED lets a caller that used startActivityForResult see that the
				// screen closed without a verified code.
				setResult(RESULT_CANCELED);
				finish();

			}
		});
	}

	private void verifyByCodeTask(String result, String arsdkExtendedInfo) {

		// The result parameter is the user's entered code and becomes verifyInfo; the
		// arsdkExtendedInfo parameter shadows the field of the same name, which onCreate's handler
		// passes in.
		final QueryUaidRequestDto dto = new QueryUaidRequestDto();
		final DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(StringDecoder.decode(10950)); // 设备系统

		deviceInfo.setUdid(CustomersApplication.udid); // 设备UDID
		deviceInfo.setModel(android.os.Build.MODEL); // 设备型号
		deviceInfo.setOs_version(android.os.Build.VERSION.RELEASE); // 操作系统版本
		deviceInfo.setBrand(android.os.Build.MANUFACTURER);// 品牌

		dto.setDriveUdid(CustomersApplication.udid);
		// Device details travel as a nested JSON string, not as an object.
		dto.setDriveInfo(JSON.toJSONString(deviceInfo));
		dto.setLongUrl(this.longUrl);
		dto.setDriveType(StringDecoder.decode(10951));
		dto.setFromVerifyId(uaidId);
		dto.setVerifyInfo(result);
		dto.setFromChannel(fromChannel);
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setArsdkExtendedInfo(arsdkExtendedInfo);
		// This starting value is always replaced, because every branch below assigns APIURL.
		String APIURL = StringDecoder.decode(10952);
		// Example: qrresult 3 with the saved preference equal to the decoded constant takes the
		// first apiBuild call and also sends auth; qrresult 2 goes to the else branch and sends no
		// isTrue.
		if (1 == qrresult || 3 == qrresult) {
			if (StringDecoder.decode(10953)
					.equals(preferenceHelper.getSavedData(
							StringDecoder.decode(10954),
							StringDecoder.decode(10955)))) {
				APIURL = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(10956));
			} else {
				APIURL = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(10958));
			}
			dto.setIsTrue(auth);
		}else{
			if (StringDecoder.decode(10959)
					.equals(preferenceHelper.getSavedData(
							StringDecoder.decode(10960),
							StringDecoder.decode(10961)))) {
				APIURL = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(10962));
			} else {
				APIURL = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(10963));
			}
		}
		// The same randomStr goes to the task and later to deCodeJson, so the reply is decoded
		// with the value made for this request.
		final String randomStr = AndroidUtil.getN();
		final BaseEncodeAsynchTask encodeTask = new BaseEncodeAsynchTask(
				mContext, JSON.toJSONString(dto), StringDecoder.decode(10957), APIURL,
				randomStr, true);
		encodeTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response,
						ResponseBasicEncodeDto.class);
				// Only the decoded success code leads to decoding res.getData(); any other code
				// shows the server message as it is.
				if (StringDecoder.decode(6548).equals(res.getCode())) {
					String tokenStr = AndroidUtil.deCodeJson(res.getData(),
							randomStr);
					JSONObject jsono = JSON.parseObject(tokenStr);
					msgCode = jsono.getJSONObject(StringDecoder.decode(6549)).get(StringDecoder.decode(6550))
							.toString();
					List<String> msgCodeList = new ArrayList<String>();
					List<String> authCode = Arrays
							.asList(ActivityUtils.MsgCodeCase8);
					// MsgCodeCase8 lists the message codes that count as accepted; only these open
					// V4UaidInfoActivity, passing the whole decoded token string.
					if (authCode.contains(msgCode)) {
						AndroidUtil.showToastMessage(mContext,
								res.getMessage());
						uaidId = jsono.getJSONObject(StringDecoder.decode(6551)).get(StringDecoder.decode(6552))
								.toString();
						uaidType = jsono.getJSONObject(StringDecoder.decode(6553)).getIntValue(
								StringDecoder.decode(6554));
						fromChannel = jsono.getJSONObject(StringDecoder.decode(6555))
								.get(StringDecoder.decode(6556)).toString();
						Intent i1 = new Intent(mContext,
								V4UaidInfoActivity.class);
						Bundle mBundle1 = new Bundle();
						mBundle1.putString(StringDecoder.decode(6557), tokenStr);
						i1.putExtras(mBundle1);
						startActivityForResult(i1, 6);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						// finish() follows the launch so this screen leaves the back stack once
						// the info screen opens.
						finish();
					} else {
						// The failure text is nested: a JSON string under one key, keyed by the
						// activity's locale, holding one more field with the text; any missing
						// level or bad JSON falls to fail_error.
						try {
							AndroidUtil
									.showToastMessage(
											mContext,
											JSON.parseObject(
													JSON.parseObject(
															jsono.getJSONObject(
																	StringDecoder.decode(6558))
																	.get(StringDecoder.decode(6559))
																	.toString())
															.get(locale)
															.toString()).get(
															StringDecoder.decode(6560))
													.toString());
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.showToastMessage(mContext,
									R.string.fail_error);
						}
					}
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {

			}
		});
		encodeTask.execute();
	}

}
