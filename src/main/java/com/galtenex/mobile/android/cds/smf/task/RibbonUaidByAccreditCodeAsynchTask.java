/*
 * Looks up a scanned code through the ribbonUaidByLicenseKey web service and opens the
 * product-info screen with the decrypted reply. onPreExecute shows a progress dialog.
 * doInBackground takes a code from the scan text according to the scan format, builds an encrypted
 * request, and reduces the outcome to an integer status. onPostExecute turns that status into
 * navigation or a toast and then closes the dialog. The response DTOs and the response string are
 * written on the worker thread and read afterwards on the UI thread, and AsyncTask runs these
 * steps in that order.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAccreditCodeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAccreditCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAccreditCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.vccard.algorithm.Base64;

import decoder.StringDecoder;

import java.util.Date;

/**
 * Status values are 0 for success, -1 when an exception escapes, -2 when no code could be taken
 * from the scan, -3 when the encoding call returns nothing, -5 for any other envelope error, -6
 * for an error inside the decrypted reply, and -8 for envelope error code 150011.
 */
public class RibbonUaidByAccreditCodeAsynchTask extends AsyncTask<Void, Void, Integer> {

    public ProgressDialogHelper pdHelper;
    public Context mContext;
    public Activity activity;

    /**
     * Set in doInBackground only once the envelope succeeds, and read by onPostExecute only for
     * status -6.
     */
    public RibbonUaidByAccreditCodeResponseDto responseDto;
    /**
     * Set whenever the encoding call returns non-blank text, and read by onPostExecute for
     * statuses -5 and -8.
     */
    public EncodeResponseDto encodeResponseDto;


    public String url;
    public String username;
    public String scanFormat;
    public String gps;
    public String addressStr;

    public String accessCode;
    /**
     * On success this is replaced with the decrypted reply JSON and handed to the next screen; on
     * every other path it keeps its initial value.
     */
    private String response = StringDecoder.decode(3586);

    public static final String qrCodeFormat = "QR_CODE";
    public static final String code128Format = "CODE_128";
    public static final String nfcFormat = "NFC";
    public static final String androidPhoneType = "Android";

    /**
     * QR text is parsed for a code only when it contains one of these two patterns; any other QR
     * text leaves the code empty, which gives status -2.
     */
    public static final String shortUrlPatternQDo = "q.do?u=";
    public static final String shortUrlPatternQ = "q?u=";
    public static final String queryDelimiter = "?";
    public static final String keyValueSeparator = "=";
    public static final String paramSeparator = "&";
    public static final String defaultScanUaid = "";

    public static final String emptyProductType = "";


    public static final String emptyPhoneModel = "";
    public static final String emptyDefaultTag = "";
    public static final String emptyGps = "";
    public static final String emptyAddress = "";
    public static final String emptyScanUaid = "";
    public static final String emptyUrlTemp = "";
    public static final String emptyGpsAddress = "";
    public static final String emptyProductTypeTrim = "";
    public static final String emptyGpsTrimmed = "";
    public static final String emptyUsername = "";
    public static final String emptyUrl = "";
    public static final String emptyDecodeStr = "";

    public static final String apiPath = "/webservice/user/ribbonUaidByLicenseKey";
    public static final String ribbonUaidByLicenseKeyParam = "ribbonUaidByLicenseKey";
    public static final String charsetName = "utf-8";

    static {
        StringDecoder.init(RibbonUaidByAccreditCodeAsynchTask.class, 24);
    }


    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     */
    public RibbonUaidByAccreditCodeAsynchTask(Context context, String username, String url, String scanFormat, String gps, String addressStr, String accessCode) {
        super();
        this.activity = (Activity) context;
        this.mContext = context;
        this.url = url;
        this.scanFormat = scanFormat;
        this.username = username;
        this.gps = gps;
        this.addressStr = addressStr;
        this.accessCode = accessCode;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {

        // Stays -1 if an exception is thrown before a status is assigned, because the catch block
        // only prints the stack trace.
        int result = -1;
        try {
            //获取语言
            String msg = AndroidUtil.getLanguage(mContext);

            String api = apiPath;
            String parameter = ribbonUaidByLicenseKeyParam;

            String scanUaid = defaultScanUaid;

            // Code 128 and NFC scans use the raw text as the code; an unrecognised or null format
            // leaves the code empty.
            if (qrCodeFormat.equals(this.scanFormat)) {
                if (url != null && !emptyUrl.equals(url.trim())&& (url.contains(shortUrlPatternQDo) || url.contains(shortUrlPatternQ))) {

                    String urlTemp = emptyUrlTemp;
                    String productType = emptyProductType;
                    // Takes the text after the first '?', then the first parameter split on '&',
                    // then the text after that parameter's first '='. For example,
                    // "q.do?u=ABC&t=2" becomes "u=ABC&t=2", then "u=ABC", then "ABC". If the first
                    // parameter has no '=', indexOf returns -1 and the whole parameter is used.
                    urlTemp = url.substring(url.indexOf(queryDelimiter) + 1);
                    String[] arrayParam = urlTemp.split(paramSeparator);
                    if ((arrayParam != null) && (arrayParam.length > 0)) {
                        productType = arrayParam[0].substring(arrayParam[0].indexOf(keyValueSeparator) + 1);
                    }
                    // A blank value keeps the code empty, which leads to status -2.
                    if (productType != null && !emptyProductTypeTrim.equals(productType.trim())) {
                        scanUaid = productType;
                    }
                }
            } else if (code128Format.equals(this.scanFormat)) {
                scanUaid = url;
            } else if (nfcFormat.equals(this.scanFormat)) {
                scanUaid = url;
            }

            // A null value comes from a Code 128 or NFC scan with null text. A null or empty code
            // ends with status -2 and makes no network call.
            if (scanUaid != null && !emptyScanUaid.equals(scanUaid)) {
                String phoneModel = Build.MODEL;    // 手机型号

                RibbonUaidByAccreditCodeRequestDto requestDto = new RibbonUaidByAccreditCodeRequestDto();
                requestDto.setPlatformType(1);
                requestDto.setUserName(username);
                requestDto.setUdid(CustomersApplication.udid);
                requestDto.setUaid(scanUaid);
                requestDto.setRecordType(1);
                requestDto.setLocale(msg);

                // When Build.MODEL is empty, the phone type falls back to "Android".
                if (emptyPhoneModel.equals(phoneModel)) {
                    requestDto.setPhoneType(androidPhoneType);
                } else {
                    requestDto.setPhoneType(phoneModel);
                }

                // A null or whitespace-only GPS string is sent as empty.
                if (gps != null && !emptyGpsTrimmed.equals(gps.trim())) {
                    requestDto.setGps(gps);
                } else {
                    requestDto.setGps(emptyGps);
                }

                // The address is tested only for null or exact emptiness, without trimming, so a
                // whitespace-only address is still encoded. It is sent as the Base64 of its UTF-8
                // bytes.
                if (addressStr != null && !emptyAddress.equals(addressStr)) {
                    requestDto.setGpsAddress(new String(Base64.encode(addressStr.getBytes(charsetName))));
                } else {
                    requestDto.setGpsAddress(emptyGpsAddress);
                }

                // Unlike the auth-code task, this request carries the access code given to the
                // constructor.
                requestDto.setAccessCode(accessCode);

                String requestStr = JSON.toJSONString(requestDto);

                // The same random value goes to the encoding call and later to decryptByAESByte
                // with the reply, so both calls must receive this one value.
                String clientRand = AndroidUtil.getN();//随机数
                String userTokenId = emptyDefaultTag;
                String encodeJson = emptyDefaultTag;

                // An empty username uses the general encoding call with no timestamp. Any other
                // value, null included because equals(null) is false, uses the call that also
                // takes the current time in milliseconds.
                if (emptyUsername.equals(username)) {
                    encodeJson = AndroidUtility.getEncodeJsonByGeneral(requestStr, clientRand, api, parameter, mContext);
                } else {
                    // 生成时间戳
                    String clientTimestamp = Long.toString(new Date().getTime());//时间戳
                    encodeJson = AndroidUtility.getEncodeJson(requestStr, clientRand, clientTimestamp, api, parameter, mContext, false);
                }

                // A null or blank result from the encoding call is treated as no network and gives
                // -3.
                if (encodeJson != null && !emptyDecodeStr.equals(encodeJson.trim())) {
                    encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
                    // The envelope's errCode is checked first, and only errCode 0 has a value to
                    // decrypt. The decrypted JSON carries its own errCode, which then decides
                    // between 0 and -6.
                    if (encodeResponseDto.getErrCode() == 0) {
                        //成功，处理后面的东西
                        response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), clientRand);
                        responseDto = JSON.parseObject(response, RibbonUaidByAccreditCodeResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            //返回失败
                            result = -6;
                        }
                    } else {
                        // Envelope errCode 150011 gets its own status, -8, which onPostExecute
                        // handles by logging out; every other nonzero code becomes -5.
                        if (encodeResponseDto.getErrCode() == 150011) {
                            result = -8;
                        } else {
                            result = -5;//其他错误
                        }

                    }
                } else {//网络不可用
                    result = -3;
                }
            } else {
                result = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Runs on the UI thread. Each branch reads only fields that doInBackground set on the path
        // that produced that status.
        if (result == 0) {
            Intent i = new Intent(mContext, V2QueryProductInfoByAccreditCodeActivity.class);
            Bundle bundle = new Bundle();
            // Passes the raw address, not its Base64 form, and the decrypted reply JSON under two
            // fixed keys. The screen is started with request code 6, which comes back to the
            // calling activity's onActivityResult.
            bundle.putString(StringDecoder.decode(3587), addressStr);
            bundle.putString(StringDecoder.decode(3588), response);
            i.putExtras(bundle);
            activity.startActivityForResult(i, 6);
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);

        } else if (result == -2) {
            AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
        } else if (result == -3) {
            AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
        } else if (result == -5) {
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
        } else if (result == -8) {
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            // Calls ActivityUtils.logout first, then opens the login screen with request code 3.
            ActivityUtils.logout(mContext);
            Intent logoutIntent = new Intent(
                    mContext,
                    V2LoginActivity.class);
            activity.startActivityForResult(logoutIntent, 3);
        } else if (result == -6) {
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
        } else {
            // Covers -1, the exception case.
            AndroidUtil.showToastMessage(mContext, R.string.fail);
        }
        // Closes the dialog opened in onPreExecute, whatever the status.
        pdHelper.cancleDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the dialog is showing for the whole
        // request.
        pdHelper.showDialog(mContext, mContext.getString(R.string.pd_query));
    }
}
