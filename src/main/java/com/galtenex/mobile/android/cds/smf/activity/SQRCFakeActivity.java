/*
 * Shows a screen with a back button, a title and a spacer bar sized to the system status bar.
 * onCreate reads a uaid, a result string and a flag from the launch extras into locals. It then
 * sets rl_bar's height from getStatusBarHeight, and afterwards initSystemBar either makes the
 * status bar translucent on API 19 and above or hides that spacer. queryTask builds a device
 * description and a query request, picks an API path from the saved username, and sends the JSON
 * through BaseEncodeAsynchTask, whose callbacks do nothing.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import decoder.StringDecoder;

/**
* @description 识别码。
*/
public class SQRCFakeActivity extends Base1Activity {


    private TextView tv_head;
    private ImageView back;
    private RelativeLayout rl_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sqrcfake);
        mContext = this;
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_head = (TextView) this.findViewById(R.id.tv_head);
        tv_head.setText(R.string.sqrc_fake_title);
        // Without extras the decoded defaults and false are kept. If extras lack a key, getString
        // yields null and getBoolean yields false.
        android.os.Bundle bundle = getIntent().getExtras();
        String uaidStr = StringDecoder.decode(9503);
        String result = StringDecoder.decode(9504);
        boolean finishFlag = false;
        if (bundle != null) {
            uaidStr = bundle.getString(StringDecoder.decode(9505));
            result =bundle.getString(StringDecoder.decode(9506));
            finishFlag = bundle.getBoolean(StringDecoder.decode(9507), false);
        }

        rl_bar = findViewById(R.id.rl_bar);
        // The cast assumes rl_bar sits in a LinearLayout, otherwise it throws ClassCastException.
        // Sizing must follow setContentView so the view exists.
        LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) rl_bar.getLayoutParams();
        barParams.height = getStatusBarHeight();
        barParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rl_bar.setLayoutParams(barParams);

        // Called after sizing, so on older versions the spacer that was just sized is hidden
        // rather than left showing.
        initSystemBar(this);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up a dimension resource by name. getIdentifier returns 0 when nothing is found,
        // and then the height stays 0.
        int resourceId = getResources().getIdentifier(StringDecoder.decode(9500), StringDecoder.decode(9501), StringDecoder.decode(9502));
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /*
    设置状态栏透明
     */
    @Override
    public void initSystemBar(Activity activity) {
        // KITKAT is API 19, the same level declared by @TargetApi on setTranslucentStatus.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(activity, true);

        }else{
            rl_bar.setVisibility(View.GONE);
        }
    }

    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent-status bit and AND-NOT clears it. setAttributes below
            // applies the changed parameters to the window.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 防伪码验证接口
     */
    private void queryTask(String result,String arsdkExtendedInfo) {
        Log.d(StringDecoder.decode(9489), StringDecoder.decode(9490));
        QueryUaidRequestDto queryUaidRequestDto = new QueryUaidRequestDto();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs(StringDecoder.decode(9491));
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(android.os.Build.MODEL);
        deviceInfo.setOs_version(android.os.Build.VERSION.RELEASE);
        deviceInfo.setBrand(android.os.Build.MANUFACTURER);
        queryUaidRequestDto.setDriveUdid(CustomersApplication.udid); //设备
        queryUaidRequestDto.setDriveInfo(JSON.toJSONString(deviceInfo)); //设备信息
        queryUaidRequestDto.setLongUrl(result);
        queryUaidRequestDto.setGps(V2HomeActivity.gpsStatic);
        queryUaidRequestDto.setDriveType(StringDecoder.decode(9492));
        queryUaidRequestDto.setLocale(AndroidUtil.getLanguage(mContext));
        queryUaidRequestDto.setArsdkExtendedInfo(arsdkExtendedInfo);

        String parameter = StringDecoder.decode(9493);
        String api = "";
        // The saved username picks one of two API paths, depending on whether it equals a decoded
        // marker value.
        String username = preferenceHelper.getSavedData(StringDecoder.decode(9495), StringDecoder.decode(9496));
        if (StringDecoder.decode(9494).equals(username)) {
            // 普通模式
            api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9497));
        } else {
            api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9499));
        }
        // Every setter must run before the JSON.toJSONString call when the task is built, or its
        // value is left out of the request.
        queryUaidRequestDto.setIsTrue(2);
        String reqSn = AndroidUtil.getN();

        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(queryUaidRequestDto), StringDecoder.decode(9498), api, reqSn, false, false);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String decodeStr) {
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {

            }
        });
        // Runs asynchronously, so queryTask returns before any reply, and the empty callbacks
        // discard whatever comes back.
        baseEncodeAsynchTask.execute();
    }
}
