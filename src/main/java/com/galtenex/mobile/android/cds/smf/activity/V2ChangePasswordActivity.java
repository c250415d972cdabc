/*
 * Changes the password after the user enters the old one. init binds the views. The OK handler
 * reads the stored user name and the three trimmed fields, checks them in order and, on Wi-Fi,
 * calls changePwdAsynchTask. That method sends a ChangePwdByOldPwdReqDto through
 * BaseEncodeAsynchTask and closes the screen on the success code. ResetPasswordAsynchTask holds a
 * second request path that encodes a ChanPwforCustomerRequestDto itself, decrypts the reply with
 * its own random string, and maps each outcome to an int that onPostExecute turns into a toast, a
 * close or a logout flag; setSkin tints the OK button from a saved color.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.ChanPwforCustomerRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ChangePwdByOldPwdReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONDeserializer;

import java.util.Date;

/**
 * Change password, to enter the original password.
 */
public class V2ChangePasswordActivity extends Base1Activity {

    /** Common value. */
    public static final String TAG = null;
    public Context mContext;
    public ProgressDialogHelper pdHelper;
    /**
     * Stays null until onCreate assigns it, and both the click handler and setSkin dereference it.
     */
    public PreferenceHelper preferenceHelper = null;
    
    /** Common. */
    private ImageView back;
    public TextView tv_head;
    private EditText old_password,new_password,confirm_password;
    private Button ok;
    /**
     * name and the three password fields are refreshed on every OK tap; ResetPasswordAsynchTask
     * reads name, oldPassword and newPassword from its background thread.
     */
    public String name = StringDecoder.decode(1606);
    public String oldPassword = StringDecoder.decode(1607);
    public String newPassword = StringDecoder.decode(1608);
    public String confirmPassword = StringDecoder.decode(1609);

    static {
        // A static initializer runs when the class is loaded, before any instance exists, so it
        // precedes every field initializer here that calls StringDecoder.decode.
        StringDecoder.init(V2ChangePasswordActivity.class, 329);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_change_password);
        mContext = this;

        // Both helpers are assigned before init() so they are ready when its listeners fire.
        preferenceHelper = PreferenceHelper.getInstance(this);
        pdHelper = ProgressDialogHelper.getInstance();
        init();
    }

    // Init interface.
    public void init() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.change_password);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The user name comes from saved preferences, not from a field on this screen.
                name = preferenceHelper.getSavedData(StringDecoder.decode(9616), StringDecoder.decode(9617));
                newPassword = new_password.getText().toString().trim();
                confirmPassword = confirm_password.getText().toString().trim();
                oldPassword = old_password.getText().toString().trim();
                Log.d(StringDecoder.decode(9618), StringDecoder.decode(9619)+name);
                // Checks run in this order and stop at the first failure: old password against a
                // decoded constant, empty new password, then a mismatch; e.g. new "abc" with
                // confirmation "abd" shows msg_twice_pwd, while "abc " and "abc" pass because both
                // were trimmed.
                if (StringDecoder.decode(9623).equals(oldPassword)) {
                    AndroidUtil.showToastMessage(mContext, R.string.msg_old_password);
                } else if (TextUtils.isEmpty(newPassword)) {
                    AndroidUtil.showToastMessage(mContext,  R.string.msg_new_password);
                } else if (!confirmPassword.equals(newPassword)) {
                    AndroidUtil.showToastMessage(mContext,  R.string.msg_twice_pwd);
                } else {
                    // The request goes out only when NetWorkUtil.isWifiConnected() is true;
                    // otherwise is_wifi_close is shown and nothing is sent.
                    if (NetWorkUtil.isWifiConnected()) {
                        changePwdAsynchTask();
                    } else {
                        AndroidUtil.showToastMessage(mContext,  R.string.is_wifi_close);
                    }
                }
            }
        });
    }
    
    
    /**
     * doInBackground returns a status that onPostExecute maps to feedback: 0 success, -3 empty
     * encoded reply, -5 or -8 a non-zero outer error code, -6 a decrypted reply without the
     * success code, and the starting -1 when an exception is caught.
     */
    private class ResetPasswordAsynchTask extends AsyncTask<Void, Void, Integer> {
        public static final String API_PATH = "/webservice/user/chanPwforCustomer";
        public static final String EMPTY_STRING = "";
        public static final String API_METHOD = "chanPwforCustomer";
        public EncodeResponseDto encodeResponseDto;
        public ResponseBasicDto responseDto;
        private String response = StringDecoder.decode(10262);

        static {
            StringDecoder.init(ResetPasswordAsynchTask.class, 76);
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            // Stays -1 if an exception escapes any step below, which onPostExecute shows as
            // fail_error.
            int result = -1;
            try {
                ChanPwforCustomerRequestDto cpDto = new ChanPwforCustomerRequestDto();
                String msg = AndroidUtil.getLanguage(mContext);
                cpDto.setLocale(msg);
                cpDto.setChangeType(2);
                cpDto.setUserName(name);
                cpDto.setOldPassword(oldPassword);
                cpDto.setNewPassword(newPassword);
               
                final String json = JSON.toJSONString(cpDto);
                final String parameter = API_METHOD;
                String api = API_PATH;

                // randomStr goes to getEncodeJson and later to decryptByAESByte, so both ends of
                // this call use the same value; timeStr is the current time in epoch milliseconds
                // as text.
                final String randomStr = AndroidUtil.getN();
                final String timeStr = Long.toString(new Date().getTime());
                final String decodeStr = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext, false);
                // A null or blank result yields -3.
                if (decodeStr != null && !EMPTY_STRING.equals(decodeStr.trim())) {
                    encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
                    // 判断返回是否正常
                    if(!(encodeResponseDto.getErrCode()==0)){
                    	// 150011 is singled out as -8, which onPostExecute handles by setting
                    	// V2HomeActivity.isLogout; every other non-zero code yields -5.
                    	if(encodeResponseDto.getErrCode()==150011){
                    		result = -8;
                    	}else{
                    		result = -5;
                    	}
                    }else{// 解密AES
                    	// Only an outer errCode of 0 leads to decryption; responseDto is set only
                    	// on this path, which is why only results 0 and -6 read it.
                    	response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                         responseDto = new JSONDeserializer<ResponseBasicDto>().deserialize(response, ResponseBasicDto.class);
                         // Example: outer errCode 0 and decrypted errCode 140500 gives 0; any
                         // other decrypted code gives -6.
                         if (responseDto.getErrCode() == 140500) {
                             result = 0;
                         }else{
                        	 result=-6;
                         }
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
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(10263), StringDecoder.decode(10264) + result + StringDecoder.decode(10265));
            // Every branch cancels the progress dialog opened in onPreExecute; only result 0 calls
            // finish() directly.
            if (result == 0) {
            	
            	AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
                pdHelper.cancleDialog();
                finish();
            } else if(result == -6){
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
            }else if(result == -4){
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
            }else if(result == -5){
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            }else if (result == -8) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
				// -8 sets the flag and calls finishAllActivity with V2HomeActivity.class.
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(
						V2HomeActivity.class);
			}else if(result == -3){
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
            }else{
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here stays up until onPostExecute cancels it.
            pdHelper.showDialog(mContext, getString(R.string.pd_change_password));
        }
    }
    
    /**
     * Sends old and new password through BaseEncodeAsynchTask; unlike ResetPasswordAsynchTask it
     * sends no user name, and randomStr is passed to the task along with the serialized DTO.
     */
    private void changePwdAsynchTask() {
        String APIURL = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1610));
        ChangePwdByOldPwdReqDto dto = new ChangePwdByOldPwdReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setNewPwd(newPassword);
        dto.setOldPwd(oldPassword);
        final String randomStr = AndroidUtil.getN();
        final BaseEncodeAsynchTask encodeTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1611), APIURL, randomStr, true);
        encodeTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String response) {
            	Log.d(StringDecoder.decode(9605), response);
                try {
	                 ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
	                 // Both branches toast the server message; only the decoded success code also
	                 // closes the screen, and a reply that fails to parse shows fail_error.
	                 if (StringDecoder.decode(9606).equals(responseDto.getCode())) {
		            	 AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
		            	 finish();
	                 }else {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
	                 }
            }catch(Exception e){
        		e.printStackTrace();
        		AndroidUtil.showToastMessage(mContext, R.string.fail_error);}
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

    /** Set the skin. */
    @Override
    public void setSkin() {
        super.setSkin();
        // The button is recolored only when the saved preference differs from a decoded constant;
        // the saved color must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException, and ok must already be bound by init.
        if (!StringDecoder.decode(1612).equals(preferenceHelper.getSavedData(StringDecoder.decode(1613), StringDecoder.decode(1614)))) {
            String main_red = preferenceHelper.getSavedData(StringDecoder.decode(1615), StringDecoder.decode(1616));
            ok.setBackgroundColor(Color.parseColor(main_red));
        }
    }

}
