/*
 * Resolves a scanned code through the ribbonUaidByAuthCode web service and, on success, opens the
 * auth-code product-info screen with the decrypted reply. A progress dialog is shown in
 * onPreExecute. The worker step pulls a code out of the scan text by format, sends an encrypted
 * request, and returns an integer status. onPostExecute maps that status to a screen change or a
 * toast before closing the dialog. The fields holding the two response DTOs and the reply string
 * carry results from the worker thread to the UI thread.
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
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.vccard.algorithm.Base64;

import decoder.StringDecoder;

import java.util.Date;

/**
 * Statuses are 0 for success, -1 after an exception, -2 for no usable code, -3 for an empty
 * encoding result, -5 for another envelope error, -6 for an error in the decrypted reply, and -8
 * for envelope code 150011.
 */
public class RibbonUaidByAuthCodeAsynchTask extends AsyncTask<Void, Void, Integer> {

    public ProgressDialogHelper pdHelper;
    public Context mContext;
    public Activity activity;

    /**
     * Assigned only after the envelope reports success, and read in onPostExecute for status -6.
     */
    public RibbonUaidByAuthCodeResponseDto responseDto;
    /**
     * Assigned whenever the encoding call returns non-blank text, and read in onPostExecute for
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
     * Overwritten with the decrypted reply JSON on success and then put into the next screen's
     * bundle; otherwise it keeps its initial value.
     */
    private String response = StringDecoder.decode(1877);

    public static final String qrCodeFormat = "QR_CODE";
    public static final String code128Format = "CODE_128";
    public static final String nfcFormat = "NFC";
    public static final String androidPhoneType = "Android";

    /**
     * Only QR text containing one of these patterns is parsed, so other QR content ends in status
     * -2.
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

    public static final String apiPath = "/webservice/user/ribbonUaidByAuthCode";
    public static final String ribbonUaidByAuthCodeParam = "ribbonUaidByAuthCode";
    public static final String charsetName = "utf-8";

    static {
        StringDecoder.init(RibbonUaidByAuthCodeAsynchTask.class, 9);
    }


    /**
     * The context must be an Activity, because it is cast here and throws ClassCastException
     * otherwise.
     */
    public RibbonUaidByAuthCodeAsynchTask(Context context, String username, String url, String scanFormat, String gps, String addressStr, String accessCode) {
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

        // Remains -1 when an exception interrupts the work, since the catch block only prints the
        // trace.
        int result = -1;
        try {
            //获取语言
            String msg = AndroidUtil.getLanguage(mContext);

            String api = apiPath;
            String parameter = ribbonUaidByAuthCodeParam;

            String scanUaid = defaultScanUaid;

            // Code 128 and NFC scans pass the raw text through as the code; any other or null
            // format leaves it empty.
            if (qrCodeFormat.equals(this.scanFormat)) {
                if (url != null && !emptyUrl.equals(url.trim())&& (url.contains(shortUrlPatternQDo) || url.contains(shortUrlPatternQ))) {

                    String urlTemp = emptyUrlTemp;
                    String productType = emptyProductType;
                    // Keeps the part after the first '?', splits it on '&', and takes what follows
                    // the first '=' in the first piece. For example, "q?u=XY9&k=1" gives
                    // "u=XY9&k=1", then "u=XY9", then "XY9". With no '=', indexOf returns -1, so
                    // the whole first piece is taken.
                    urlTemp = url.substring(url.indexOf(queryDelimiter) + 1);
                    String[] arrayParam = urlTemp.split(paramSeparator);
                    if ((arrayParam != null) && (arrayParam.length > 0)) {
                        productType = arrayParam[0].substring(arrayParam[0].indexOf(keyValueSeparator) + 1);
                    }
                    // A blank extracted value leaves the code empty, giving status -2.
                    if (productType != null && !emptyProductTypeTrim.equals(productType.trim())) {
                        scanUaid = productType;
                    }
                }
            } else if (code128Format.equals(this.scanFormat)) {
                scanUaid = url;
            } else if (nfcFormat.equals(this.scanFormat)) {
                scanUaid = url;
            }

            // The code is null only for a Code 128 or NFC scan with null text. A null or empty
            // code gives status -2 and sends nothing.
            if (scanUaid != null && !emptyScanUaid.equals(scanUaid)) {
                String phoneModel = Build.MODEL;    // 手机型号

                RibbonUaidByAuthCodeRequestDto requestDto = new RibbonUaidByAuthCodeRequestDto();
                requestDto.setPlatformType(1);
                requestDto.setUserName(username);
                requestDto.setUdid(CustomersApplication.udid);
                requestDto.setUaid(scanUaid);
                requestDto.setRecordType(1);
                requestDto.setLocale(msg);

                // An empty Build.MODEL is replaced by "Android" as the phone type.
                if (emptyPhoneModel.equals(phoneModel)) {
                    requestDto.setPhoneType(androidPhoneType);
                } else {
                    requestDto.setPhoneType(phoneModel);
                }

                // The GPS string is sent as empty when it is null or only whitespace.
                if (gps != null && !emptyGpsTrimmed.equals(gps.trim())) {
                    requestDto.setGps(gps);
                } else {
                    requestDto.setGps(emptyGps);
                }

                // The address is not trimmed before the emptiness test, so whitespace alone is
                // still sent. The value sent is the Base64 of the address's UTF-8 bytes.
                if (addressStr != null && !emptyAddress.equals(addressStr)) {
                    requestDto.setGpsAddress(new String(Base64.encode(addressStr.getBytes(charsetName))));
                } else {
                    requestDto.setGpsAddress(emptyGpsAddress);
                }

                String requestStr = JSON.toJSONString(requestDto);

                // This random value must be the same one later passed to decryptByAESByte, since
                // both the encoding call and the decryption receive it.
                String clientRand = AndroidUtil.getN();//随机数
                String userTokenId = emptyDefaultTag;
                String encodeJson = emptyDefaultTag;

                // Only an exactly empty username takes the general encoding call without a
                // timestamp. Anything else, null included, takes the call given the current epoch
                // milliseconds.
                if (emptyUsername.equals(username)) {
                    encodeJson = AndroidUtility.getEncodeJsonByGeneral(requestStr, clientRand, api, parameter, mContext);
                } else {
                    // 生成时间戳
                    String clientTimestamp = Long.toString(new Date().getTime());//时间戳
                    encodeJson = AndroidUtility.getEncodeJson(requestStr, clientRand, clientTimestamp, api, parameter, mContext, false);
                }

                // Null or blank output from the encoding call is reported as an unavailable
                // network, status -3.
                if (encodeJson != null && !emptyDecodeStr.equals(encodeJson.trim())) {
                    encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
                    // Two errCodes are checked in turn: the envelope's, which must be 0 before its
                    // value is decrypted, and then the one inside the decrypted JSON, which
                    // decides between 0 and -6.
                    if (encodeResponseDto.getErrCode() == 0) {
                        //成功，处理后面的东西
                        response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), clientRand);
                        responseDto = JSON.parseObject(response, RibbonUaidByAuthCodeResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            //返回失败
                            result = -6;
                        }
                    } else {
                        // Envelope code 150011 maps to -8, which triggers logout in onPostExecute;
                        // any other nonzero envelope code maps to -5.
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

        // Each branch reads only fields that were assigned on the path that produced its status.
        if (result == 0) {
            Intent i = new Intent(mContext, V2QueryProductInfoByAuthCodeActivity.class);
            Bundle bundle = new Bundle();
            // Sends the plain address, not the Base64 copy, together with the decrypted reply
            // JSON. The screen is started with request code 6, which the calling activity's
            // onActivityResult receives.
            bundle.putString(StringDecoder.decode(1878), addressStr);
            bundle.putString(StringDecoder.decode(1879), response);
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
            // ActivityUtils.logout runs before the login screen is started with request code 3.
            ActivityUtils.logout(mContext);
            Intent logoutIntent = new Intent(
                    mContext,
                    V2LoginActivity.class);
            activity.startActivityForResult(logoutIntent, 3);
        } else if (result == -6) {
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
        } else {
            // Reached for -1, after an exception in doInBackground.
            AndroidUtil.showToastMessage(mContext, R.string.fail);
        }
        // Runs after every branch, so the progress dialog never stays open.
        pdHelper.cancleDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before the background work starts, and closed at the end of
        // onPostExecute.
        pdHelper.showDialog(mContext, mContext.getString(R.string.pd_query));
    }
}
