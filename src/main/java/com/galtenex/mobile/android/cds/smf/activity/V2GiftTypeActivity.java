/*
 * Lets the user choose how a gift is given and drives each choice to its next screen. Tapping the
 * authorization row opens a dialog screen for a result (request 15). A confirmed result runs
 * authorizationTask, which sends an encoded request and, on a success code, opens
 * V2GiftAuthorizationActvity with a value from the decrypted reply. Tapping the name row opens
 * V2GiftFriendActivity with uaid (request 17). A confirmed gift on either path sets RESULT_OK and
 * finishes this screen, so the caller learns the gift went through. The inner AsyncTask is a
 * second request path for the same hand-off that maps each failure to a negative code.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.GiftReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;

import decoder.StringDecoder;

import java.util.Date;

/**
 * Activity for choosing how a gift is given: by authorization or to a named friend.
 *
 */

public class V2GiftTypeActivity extends Base1Activity {
    public ImageView back;
    public TextView tv_head;
    public RelativeLayout rl_type_authorization, rl_type_name;
    public ProgressDialogHelper pdHelper;
    public Context mContext;

    /**
     * Starts from a decoded default and is replaced in onCreate whenever the launching intent has
     * extras; if extras exist but lack the key, Bundle.getString yields null and uaid becomes
     * null.
     */
    public String uaid = StringDecoder.decode(6789);
    /**
     * Read only by AuthorizationAsynchTask, where it is sent as the query uuid.
     */
    public String uuid = StringDecoder.decode(6790);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_gift_type);

        mContext = this;
        pdHelper = ProgressDialogHelper.getInstance();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uaid = bundle.getString(StringDecoder.decode(6793));
        }

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_type_authorization = (RelativeLayout) findViewById(R.id.rl_type_authorization);
        rl_type_authorization.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 15 is matched in onActivityResult, where only a RESULT_OK reply
                // starts authorizationTask.
                Intent intent = new Intent(mContext, V2DialogGiftTypeActivity.class);
                startActivityForResult(intent, 15);
            }
        });


        rl_type_name = (RelativeLayout) findViewById(R.id.rl_type_name);
        rl_type_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, V2GiftFriendActivity.class);
                Bundle bundle = new Bundle();
                // The friend screen gets the same uaid this screen received, so both gift paths
                // act on one item.
                bundle.putString(StringDecoder.decode(3022), uaid);
                intent.putExtras(bundle);
                // Request code 17: a RESULT_OK reply from the friend screen is passed straight
                // back to this screen's caller.
                startActivityForResult(intent, 17);
            }
        });

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_type_title));

    }

    /**
     * Builds a GiftReqDto with uaid as the verify id, gift type 2 and the device language, then
     * sends its JSON through BaseEncodeAsynchTask to the built API path. The reply arrives in the
     * callback, which must decrypt it with the same random string made here.
     */
    private void authorizationTask() {
        GiftReqDto maReqDto = new GiftReqDto();
        maReqDto.setVerifyId(uaid);
        maReqDto.setGiftType(2);
        String locale = AndroidUtil.getLanguage(mContext);
        maReqDto.setLocale(locale);
        String apiPath = AndroidUtil.apiBuild(mContext, StringDecoder.decode(6791));
        // Declared final because the callback captures it; the reply's data can only be decrypted
        // with this same value.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask mTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(maReqDto), StringDecoder.decode(6792),
                apiPath, randomStr, true);
        mTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String response) {
                ResponseBasicEncodeDto rDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                // Success is a match of the reply code against a fixed decoded value; any other
                // code only shows the server message and leaves this screen open.
                if (StringDecoder.decode(3014).equals(rDto.getCode())) {
                    AndroidUtil.showToastMessage(mContext, rDto.getMessage());
                    // The data field is encrypted, so it is decrypted with randomStr before it is
                    // parsed as a JSON object.
                    String json = AndroidUtil.deCodeJson(rDto.getData(), randomStr);
                    JSONObject jsono = JSON.parseObject(json);
                    Intent intent = new Intent(mContext, V2GiftAuthorizationActvity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(3015), jsono.get(StringDecoder.decode(3016)).toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Setting RESULT_OK before finish lets the screen that opened this one also
                    // close once the authorization screen is shown.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AndroidUtil.showToastMessage(mContext, rDto.getMessage());
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }

        });
        mTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 15 and 17 fall through with no action.
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK) {
                    authorizationTask();
                }
                break;
            case 17:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Alternative hand-off path. onPreExecute shows the progress dialog, doInBackground builds and
     * encrypts a ToGiveRequestDto and reduces the outcome to an integer code, and onPostExecute
     * dismisses the dialog and acts on that code.
     */
    private class AuthorizationAsynchTask extends AsyncTask<Void, Void, Integer> {

        public static final String EMPTY = "";
        public static final String API_PATH = "/webservice/user/toGive";
        public static final String PARAMETER_NAME = "toGive";
        public EncodeResponseDto encodeResponseDto;
        public ToGiveResponseDto rResponseDto;
        private String rResponse = StringDecoder.decode(6405);

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 if any step throws, which lands in the generic failure toast.
            int result = -1;
            String rJsonStr = EMPTY;
            String dencodeJsonStr = EMPTY;
            String eJsonStr = EMPTY;
            try {
                //手机语言
                String language = AndroidUtil.getLanguage(mContext);

                ToGiveRequestDto dto = new ToGiveRequestDto();
                dto.setUaid(uaid);
                dto.setQueryUuid(uuid);
                dto.setLocale(language);

                //接口入参对象转json字符串
                String result_js = JSON.toJSONString(dto);

                String apiPath = API_PATH;
                String parameterName = PARAMETER_NAME;
                String randomStr = AndroidUtil.getN();
                // Milliseconds since the epoch, passed to the encoder together with the random
                // string.
                String timeStampStr = Long.toString(new Date().getTime());
                //加密处理
                eJsonStr = AndroidUtility.getEncodeJson(result_js, randomStr, timeStampStr, apiPath, parameterName, mContext, false);
                // A null or blank reply becomes -3, shown as the not_effective_ip message.
                if (eJsonStr != null && !EMPTY.equals(eJsonStr.trim())) {
                    encodeResponseDto = JSON.parseObject(eJsonStr, EncodeResponseDto.class);
                    // The outer envelope's errCode 0 means its value holds the encrypted response;
                    // 150011 becomes -8 and any other code becomes -5.
                    if (encodeResponseDto.getErrCode() == 0) {
                        rJsonStr = encodeResponseDto.getValue();
                        //解密处理
                        dencodeJsonStr = rResponse = AndroidUtility.decryptByAESByte(rJsonStr, randomStr);
                        rResponseDto = JSON.parseObject(dencodeJsonStr, ToGiveResponseDto.class);
                        // The inner response has its own errCode, so a good envelope can still
                        // yield -6.
                        if (rResponseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            result = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
                        result = -8;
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
            super.onPostExecute(result);
            // Dismissed before branching so the dialog closes whatever the outcome.
            pdHelper.cancleDialog();

            if (result == 0) {
                Intent intent = new Intent(mContext, V2GiftAuthorizationActvity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(6406), rResponseDto.getAccessCode());
                intent.putExtras(bundle);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            } else if (result == -3) {

                AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);

            } else if (result == -5) {

                // -5 shows the envelope's message, while -6 below shows the inner response's
                // message, because each code is set where its source object was parsed.
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());

            } else if (result == -8) {
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // -8 shows the message, flags logout on V2HomeActivity and asks the app manager to
                // finish activities, passing V2HomeActivity.
                V2HomeActivity.isLogout = true;
                MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
            } else if (result == -6) {

                AndroidUtil.showToastMessage(mContext, rResponseDto.getErrMsg());

            } else {
                AndroidUtil.showToastMessage(mContext, R.string.fail);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
        }

    }

}
