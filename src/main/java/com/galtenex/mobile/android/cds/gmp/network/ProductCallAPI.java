/*
 * Sends GMP product requests through BaseEncodeAsynchTask and acts on the replies. Each method
 * fills a request DTO with its key and the calling Context's language, serializes it with
 * fastjson, and builds the URL from the API base and a per-endpoint path. It also gives the task a
 * fresh random string, which the success branch reuses to decode the reply data. A reply whose
 * code equals the expected constant opens a detail screen with the decoded JSON in a Bundle, or
 * for the UAID lookup chooses between registering and showing details; the transfer call and every
 * other code only show the server message.
 */
package com.galtenex.mobile.android.cds.gmp.network;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegiserDetailActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegisterActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPWarrantyDetailActivity;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPApplyTransferReqDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPGetReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class ProductCallAPI {
    public static ProductCallAPI callAPI = null;
    public Context mContext;
    public PreferenceHelper preferenceHelper = null;
    /**
     * Replaced in the constructor; the request methods read the language from their own Context
     * argument instead of this field.
     */
    public String locale = StringDecoder.decode(1362);

    public ProductCallAPI(Context context) {
        mContext = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        locale = AndroidUtil.getLanguage(context);
    }

    /**
     * Creates the instance only on the first call, keeping that first Context; later arguments are
     * ignored.
     */
    public static ProductCallAPI getCallAPIUtil(Context context) {
        if (callAPI == null) {
            callAPI = new ProductCallAPI(context);
        }
        return callAPI;
    }

    /**
     * GMP申请转换
     */
    public void applyTransferTask(final Context overallActivity, String regId, int isSuccess) {
        final GMPApplyTransferReqDto reqDto = new GMPApplyTransferReqDto();
        reqDto.setRegId(regId);
        reqDto.setIsSuccess(isSuccess);
        reqDto.setLocale(AndroidUtil.getLanguage(overallActivity));
        String url = AndroidUtil.apiBuild(overallActivity, StringDecoder.decode(1363));
        final String randomStr = AndroidUtil.getN();
        // The request JSON, a per-endpoint decoded value, the URL and the random string vary per
        // method; the trailing true and 1 are the same in all four methods.
        BaseEncodeAsynchTask genericTask = new BaseEncodeAsynchTask(overallActivity
                , JSON.toJSONString(reqDto), StringDecoder.decode(1364), url, randomStr, true, 1);
        genericTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String returnStr) {
                // Both branches show the server message as a toast, so the user sees the reply
                // text whatever the code, and no screen opens.
                ResponseBasicEncodeDto responseDTO = JSON.parseObject(returnStr, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(3814).equals(responseDTO.getCode())) {
                    AndroidUtil.showToastMessage(overallActivity, responseDTO.getMessage());
                } else {
                    AndroidUtil.showToastMessage(overallActivity, responseDTO.getMessage());
                }
            }

            // Left empty, so a failed request gets no handling from this class beyond what the
            // task does itself.
            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {

            }
        });
        // The callback is registered before execute, so the reply has a handler when it arrives.
        genericTask.execute();
    }

    /**
     * GMP 产品注册获取详情
     */
    public void prodRegisterGetTask(final Context overallActivity, String id) {
        final GMPGetReqDto reqDto = new GMPGetReqDto();
        reqDto.setId(id);
        reqDto.setLocale(AndroidUtil.getLanguage(overallActivity));
        String url = AndroidUtil.apiBuild(overallActivity, StringDecoder.decode(1369));
        // Captured by the callback, so the value sent with this request is the one deCodeJson
        // later uses on its reply; each call makes its own.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask genericTask = new BaseEncodeAsynchTask(overallActivity
                , JSON.toJSONString(reqDto), StringDecoder.decode(1370), url, randomStr, true, 1);
        genericTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String returnStr) {
                ResponseBasicEncodeDto responseDTO = JSON.parseObject(returnStr, ResponseBasicEncodeDto.class);
                // Only the expected code leads to decoding; any other code, including a missing
                // one, toasts the message and opens nothing.
                if (StringDecoder.decode(3504).equals(responseDTO.getCode())) {
                    Bundle bundle = new Bundle();
                    String decodeStr = AndroidUtil.deCodeJson(responseDTO.getData(), randomStr);
                    bundle.putString(StringDecoder.decode(3505), decodeStr);
                    // The detail screen receives the decoded reply as a single string extra.
                    ActivityUtils.startActivity(overallActivity, GMPProductRegiserDetailActivity.class, bundle);
                } else {
                    AndroidUtil.showToastMessage(overallActivity, responseDTO.getMessage());
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {

            }
        });
        genericTask.execute();
    }

    /**
     * GMP 产品注册获取详情
     */
    public void prodRegisterGetByUaidIdTask(final Context overallActivity, final String uaidId) {
        final GMPGetReqDto reqDto = new GMPGetReqDto();
        // Only uaidId is set; id and company code stay null.
        reqDto.setUaidId(uaidId);
        reqDto.setLocale(AndroidUtil.getLanguage(overallActivity));
        String url = AndroidUtil.apiBuild(overallActivity, StringDecoder.decode(1367));
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask genericTask = new BaseEncodeAsynchTask(overallActivity
                , JSON.toJSONString(reqDto), StringDecoder.decode(1368), url, randomStr, true, 1);
        genericTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String returnStr) {
                ResponseBasicEncodeDto responseDTO = JSON.parseObject(returnStr, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(3506).equals(responseDTO.getCode())) {
                    String decodeStr = AndroidUtil.deCodeJson(responseDTO.getData(), randomStr);
                    Log.d(StringDecoder.decode(3507), StringDecoder.decode(3508) + decodeStr);
                    Log.d(StringDecoder.decode(3509), decodeStr);
                    Bundle bundle = new Bundle();
                    JSONObject jsono = JSON.parseObject(decodeStr);
                    // getIntValue returns 0 when the key is missing, so a reply without the flag
                    // takes the register branch. For example, a flag of 0 opens
                    // GMPProductRegisterActivity with the UAID, while 1 opens the detail screen
                    // with the full decoded JSON.
                    int isReg = jsono.getIntValue(StringDecoder.decode(3510));
                    if(isReg == 0){
                        bundle.putString(StringDecoder.decode(3511), uaidId);
                        // Only this branch passes the extra argument 31 to
                        // ActivityUtils.startActivity.
                        ActivityUtils.startActivity(overallActivity, GMPProductRegisterActivity.class, bundle, 31);
                    }else{
                        bundle.putString(StringDecoder.decode(3512), decodeStr);
                        ActivityUtils.startActivity(overallActivity, GMPProductRegiserDetailActivity.class, bundle);
                    }
                } else {
                    AndroidUtil.showToastMessage(overallActivity, responseDTO.getMessage());
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {

            }
        });
        genericTask.execute();
    }

    /**
     * GMP 获取保修详情
     */
    public void prodMaintainGetTask(final Context overallActivity, String id) {
        // Same flow as prodRegisterGetTask but for a warranty record: a different endpoint, and a
        // successful reply opens GMPWarrantyDetailActivity.
        final GMPGetReqDto reqDto = new GMPGetReqDto();
        reqDto.setId(id);
        reqDto.setLocale(AndroidUtil.getLanguage(overallActivity));
        String url = AndroidUtil.apiBuild(overallActivity, StringDecoder.decode(1365));
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask genericTask = new BaseEncodeAsynchTask(overallActivity
                , JSON.toJSONString(reqDto), StringDecoder.decode(1366), url, randomStr, true, 1);
        genericTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String returnStr) {
                ResponseBasicEncodeDto responseDTO = JSON.parseObject(returnStr, ResponseBasicEncodeDto.class);
                // Success is judged by its own decoded constant, checked the same way as in the
                // other lookups.
                if (StringDecoder.decode(3525).equals(responseDTO.getCode())) {
                    Bundle bundle = new Bundle();
                    String decodeStr = AndroidUtil.deCodeJson(responseDTO.getData(), randomStr);
                    bundle.putString(StringDecoder.decode(3526), decodeStr);
                    ActivityUtils.startActivity(overallActivity, GMPWarrantyDetailActivity.class, bundle);
                } else {
                    AndroidUtil.showToastMessage(overallActivity, responseDTO.getMessage());
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {

            }
        });
        genericTask.execute();
    }
}
