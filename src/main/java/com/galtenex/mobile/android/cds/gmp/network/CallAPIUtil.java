/*
 * Thin facade that forwards each request method unchanged to the ProductCallAPI singleton, which
 * builds, sends and handles the request. It keeps the first Context it is given, plus that
 * Context's preference helper and language, for as long as the process holds the static instance.
 */
package com.galtenex.mobile.android.cds.gmp.network;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class CallAPIUtil {
    public static CallAPIUtil callAPI = null;
    public Context mContext;
    public PreferenceHelper preferenceHelper = null;
    /**
     * Default value that the constructor replaces with the device language.
     */
    public String locale = StringDecoder.decode(738);
    public ProductCallAPI productCallAPI = null;

    public CallAPIUtil(Context context) {
        mContext = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        locale = AndroidUtil.getLanguage(context);
        productCallAPI = ProductCallAPI.getCallAPIUtil(context);
    }

    /**
     * Builds the instance only when none exists, so the Context passed on later calls is ignored.
     */
    public static CallAPIUtil getCallAPIUtil(Context context) {
        if (callAPI == null) {
            callAPI = new CallAPIUtil(context);
        }
        return callAPI;
    }

    /**
     * GMP申请转换
     */
    public void applyTransferTask(Context overallActivity, String regId, int isSuccess) {
        productCallAPI.applyTransferTask(overallActivity, regId, isSuccess);
    }

    /**
     * GMP 产品注册获取详情
     */
    public void prodRegisterGetTask(Context overallActivity, String id) {
        productCallAPI.prodRegisterGetTask(overallActivity, id);
    }

    /**
     * GMP 产品注册获取详情
     */
    public void prodRegisterGetByUaidIdTask(Context overallActivity, String uaidId) {
        productCallAPI.prodRegisterGetByUaidIdTask(overallActivity, uaidId);
    }
}
