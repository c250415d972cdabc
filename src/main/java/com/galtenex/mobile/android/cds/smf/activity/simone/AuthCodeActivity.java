/*
 * Screen where the user types a code, which is sent with device details, a link passed in as an
 * extra, GPS and locale to a server action. A tap on ok checks the input and calls scanfCodeTask.
 * That method builds a ScanfCodeReqDto and runs a BaseEncodeAsynchTask with a random string. The
 * callback parses the reply as ResponseBasicEncodeDto and decodes its data with that same random
 * string. On success it opens SimoneProdInfoActivity with the decoded JSON, and it either keeps or
 * finishes this page depending on two reply fields.
 */
package com.galtenex.mobile.android.cds.smf.activity.simone;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.simone.ScanfCodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import decoder.StringDecoder;

/**
 * 领取验证码
 */
public class AuthCodeActivity extends Base1Activity {

    public ImageView back;
    private TextView tv_head;
    private EditText et_code;
    private Button ok;
    /**
     * Parsed from an incoming extra. The success callback declares its own local jsono, which
     * hides this field there.
     */
    public JSONObject jsono = null;
    /**
     * Sent as the request's longUrl. The decoded default is replaced whenever extras exist, and
     * becomes null if that key is absent.
     */
    public String result = StringDecoder.decode(568);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which the no-title feature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_authorization_code);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String repsonseStr = bundle.getString(StringDecoder.decode(573));
            result = bundle.getString(StringDecoder.decode(574));
            jsono = JSON.parseObject(repsonseStr);
        }
        init();
    }

    private void init(){
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.gift_auth_code);
        et_code = (EditText) findViewById(R.id.et_code);
        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {//确定

                    @Override
                    public void onClick(View v) {
                        // Trimmed input that matches the decoded constant shows an empty-code
                        // toast; any other value is sent.
                        String str = et_code.getText().toString().trim();
                        if (StringDecoder.decode(7948).equals(str)) {
                            AndroidUtil.showToastMessage(mContext,
                                    R.string.empty_code);
                        } else {
                            scanfCodeTask(str);
                        }
                    }
                });
    }

    private void scanfCodeTask(String str) {
        ScanfCodeReqDto scanfCodeReqDto = new ScanfCodeReqDto();
        DeviceInfo mDeviceInfo = new DeviceInfo();
        //设备信息
        mDeviceInfo.setOs(StringDecoder.decode(569));
        mDeviceInfo.setUdid(CustomersApplication.udid);
        mDeviceInfo.setModel(Build.MODEL);
        mDeviceInfo.setOs_version(Build.VERSION.RELEASE);
        mDeviceInfo.setBrand(Build.MANUFACTURER);

        // The device details are serialized to a JSON string and stored as one string field of the
        // request.
        scanfCodeReqDto.setDriveInfo(JSON.toJSONString(mDeviceInfo));//设置设备信息
        //二维码信息
        scanfCodeReqDto.setLongUrl(result);
        //gps信息
        scanfCodeReqDto.setGps(V2HomeActivity.gpsStatic);
        scanfCodeReqDto.setDriveType(StringDecoder.decode(570));
        //语言
        scanfCodeReqDto.setLocale(AndroidUtil.getLanguage(mContext));

        scanfCodeReqDto.setVerifyInfo(str);

        String action = AndroidUtil.apiBuild(mContext, StringDecoder.decode(571));

        // Final so the callback can capture it; the reply's data is decoded with the same value
        // the request was built with.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask mBaseEncodeAsynchTask = new BaseEncodeAsynchTask(
                mContext, JSON.toJSONString(scanfCodeReqDto),
                StringDecoder.decode(572), action, randomStr, true);
        mBaseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {

                // Times only this callback's parsing and branching, not the network call.
                long starTime = System.currentTimeMillis();
                Log.d(StringDecoder.decode(7961),str+StringDecoder.decode(7962));
                ResponseBasicEncodeDto reDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // Only a matching code leads to decoding; any other code just shows the server's
                // message, and the page stays open.
                if (StringDecoder.decode(7963).equals(reDto.getCode())) {
                    String decodeStr = AndroidUtil.deCodeJson(reDto.getData(),randomStr);
                    Log.d(StringDecoder.decode(7964),decodeStr+StringDecoder.decode(7965));
                    Bundle mBundle = new Bundle();
                    mBundle.putString(StringDecoder.decode(7966), decodeStr);
                    JSONObject jsono = JSON.parseObject(decodeStr);
                    // Both decoded fields must equal their constants to keep this page; otherwise
                    // the same screen opens with request code 6 and this page finishes.
                    if (StringDecoder.decode(7967).equals(jsono.getString(StringDecoder.decode(7968))) && StringDecoder.decode(7969).equals(jsono.getString(StringDecoder.decode(7970)))){
                        // Open the product info page and keep this page
                        ActivityUtils.startActivity(mContext, SimoneProdInfoActivity.class,
                                mBundle,
                                6);
                        // Returning here skips the timing log below.
                        return;
                    }else {
                        ActivityUtils.startActivity(mContext, SimoneProdInfoActivity.class,
                                mBundle,
                                6);
                        finish();
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, reDto.getMessage());
                }
                // Reached only from the finish branch and the error branch.
                Log.d(StringDecoder.decode(7971),StringDecoder.decode(7972)+(System.currentTimeMillis() - starTime)+StringDecoder.decode(7973));
            }

            // Neither setErr nor doSomething takes any action on this screen.
            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        mBaseEncodeAsynchTask.execute();
    }
}
