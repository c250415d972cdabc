/*
 * Gift-type chooser with two routes, both driven by results from child screens. The authorization
 * row opens V2DialogGiftTypeActivity with request 15. When that returns RESULT_OK,
 * authorizationTask sends registerId and locale through BaseEncodeAsynchTask. A successful reply
 * is decoded and one field is passed to V2GiftAuthorizationActvity, and then this page reports
 * RESULT_OK and finishes. The name row passes registerId to V2GiftFriendActivity with request 17,
 * and on RESULT_OK this page passes the result up and finishes. registerId, taken from the extras,
 * is the state both routes share.
 */
package com.galtenex.mobile.android.cds.smf.activity.simone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.V2DialogGiftTypeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftAuthorizationActvity;
import com.galtenex.mobile.android.cds.smf.activity.V2GiftFriendActivity;
import com.galtenex.mobile.android.cds.smf.content.model.simone.AuthorizationCodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

/**
 * 赠送类型选择页面
 */
public class SimoneGiftTypeActivity extends Base1Activity {

    public RelativeLayout rl_type_authorization;
    public RelativeLayout rl_type_name;
    public TextView tv_head;
    public ProgressDialogHelper pdHelper;

    /**
     * Starts as a decoded default and is replaced by the extra in onCreate whenever any extras
     * exist.
     */
    public String registerId = StringDecoder.decode(5404);
    public String uuid =  StringDecoder.decode(5405);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_gift_type);
        pdHelper = ProgressDialogHelper.getInstance();

        //接收传递值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the key is absent, and that null replaces the default.
            registerId = bundle.getString(StringDecoder.decode(5408));
        }
        rl_type_authorization = (RelativeLayout) findViewById(R.id.rl_type_authorization);
        rl_type_authorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext,
                        V2DialogGiftTypeActivity.class);
                // Only the result code matters: RESULT_OK for code 15 starts authorizationTask,
                // and no data is read from the returned Intent.
                startActivityForResult(mIntent, 15);


            }
        });
        rl_type_name = (RelativeLayout) findViewById(R.id.rl_type_name);
        rl_type_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext,
                        V2GiftFriendActivity.class);
                Bundle mBundle = new Bundle();
                // registerId is forwarded so the friend screen can work on the same registration.
                mBundle.putString(StringDecoder.decode(3023), registerId);//利用Bundle携带数据
                mIntent.putExtras(mBundle); //传参
                startActivityForResult(mIntent,17);// on RESULT_OK this page finishes as well

            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_type_title));
    }

    /**
     * Called only from onActivityResult after the dialog returns RESULT_OK.
     */
    private void authorizationTask() {
        AuthorizationCodeReqDto authorizationCodeReqDto = new AuthorizationCodeReqDto();
        authorizationCodeReqDto.setRegisterId(registerId);
        authorizationCodeReqDto.setLocale(AndroidUtil.getLanguage(mContext));

        String action = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5406));

//      参数加密
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask mBaseEncodeAsynchTask = new BaseEncodeAsynchTask(
                mContext, JSON.toJSONString(authorizationCodeReqDto),
                StringDecoder.decode(5407), action, randomStr, true);
        mBaseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto reDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(3018).equals(reDto.getCode())) {
                    // The server message is shown before the data is decoded, on success as well.
                    AndroidUtil.showToastMessage(mContext, reDto.getMessage());

                    String decodeStr = AndroidUtil.deCodeJson(reDto.getData(), randomStr);

                    JSONObject jsono = JSON.parseObject(decodeStr);

                    Intent mIntent = new Intent(mContext, V2GiftAuthorizationActvity.class);
                    Bundle mBundle = new Bundle();
                    // Only one field of the decoded reply is forwarded to the authorization
                    // screen.
                    mBundle.putString(StringDecoder.decode(3019), jsono.getString(StringDecoder.decode(3020)));//利用Bundle携带数据
                    mIntent.putExtras(mBundle); //传参
                    startActivity(mIntent);

                    // Set before finish so that whoever opened this page receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }else {
                    // On failure this page stays open, and choosing the authorization row again
                    // repeats the dialog and the request.
                    AndroidUtil.showToastMessage(mContext, reDto.getMessage());
                }

            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        mBaseEncodeAsynchTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 15 and 17 match the two startActivityForResult calls in onCreate.
        switch (requestCode) {

            case 15:
                if(resultCode == RESULT_OK){
                    authorizationTask();
                }
                break;
            case 17:
                // Passing RESULT_OK up lets the caller close its own page as well.
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Other codes, and any result other than RESULT_OK, leave the page open without
            // action.
            default:
                break;
        }
    }

}
