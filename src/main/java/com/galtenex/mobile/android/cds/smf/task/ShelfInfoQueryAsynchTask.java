/*
 * Runs a shelf lookup for a scanned code in the background and, on success, opens a web page for
 * the result. doInBackground picks a shelf identifier by scan format and builds an
 * IsShelfRequestDto. It encodes the request through AndroidUtility and decrypts the reply with the
 * same random string, then returns an integer flag. onPostExecute turns that flag into navigation,
 * a logout or a toast. It reads encodeResponseDto and responseDto, which only doInBackground
 * fills, so the two run in that order. onPreExecute shows the progress dialog that onPostExecute
 * dismisses.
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
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.shelf.IsShelfRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.shelf.IsShelfResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

import java.util.Date;

public class ShelfInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {
    
    public static final String defaultType = "0";
    public static final String defaultScanUaid = "";
    public static final String defaultGps= "";
    public static final String emptyUsername = "";
    /**
     * The API path and parameter name always travel together into both encoding helpers.
     */
    public static final String shelfApiPath = "/webservice/user/ribbonShelfByQRCode";
    public static final String ribbonShelfParameter = "ribbonShelfByQRCode";
    
    public static final String qrCodeFormat = "QR_CODE";
    public static final String code128Format = "CODE_128";
    public static final String nfcFormat = "NFC";
    
    public static final String emptyUrl = "";
    public static final String emptyScanUaid = "";
    public static final String emptyGpsParam = "";
    
    public static final String emptyRandomStr = "";
    public static final String emptyEncodedResponse = "";
    
    public static final String paramSeparator = "&";
    public static final String queryStart = "?";
    public static final String keyValueSeparator = "=";
    
    public static final String qDoUrlMarker = "q.do?u=";
    public static final String qUrlMarker = "q?u=";
    public static final String emptyProductType = "";
    public static final String emptyProductTypeParam = "";
    public static final String emptyPlaceholder = "";

    static {
        // A static initializer runs before any instance is built, so the registration is in place
        // before the field initializer and methods call decode.
        StringDecoder.register(ShelfInfoQueryAsynchTask.class, 30);
    }
    
    
    
    /**
     * Both reply objects are written on the background thread and read in onPostExecute; each
     * stays null until its reply is parsed.
     */
    public  EncodeResponseDto encodeResponseDto ;
    public IsShelfResponseDto responseDto;
    public  Activity activity;
    public  Context mContext;
    public String accessCode;
    public String addressStr;
    public String gps;
    public String url;
    public String username;
    public String scanFormat;
    private String response = StringDecoder.decode(4361);
    public ProgressDialogHelper pdHelper = null;

    public ShelfInfoQueryAsynchTask(Context context, String username, String url, String scanFormat, String gps, String addressStr, String accessCode) {
        // The context must be an Activity, or this cast throws ClassCastException; it is needed
        // for startActivity and the transition animation.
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
    protected Integer doInBackground(Void... voids) {
        // Flag codes: 0 success, -2 no identifier, -3 empty encoded reply, -5 outer error, -8
        // outer error 150011, -6 inner error, and -1 left by any exception.
        int flag = -1;
        try {

            String msg = AndroidUtil.getLanguage(mContext);
            String api= shelfApiPath;
            String parameter= ribbonShelfParameter;
            String scanUaid = defaultScanUaid;

            //If the format of the code is the QR code, extract uaid from url
            if (qrCodeFormat.equals(scanFormat)) {
                if (url != null && !emptyUrl.equals(url.trim())) {
                    if (url.contains(qDoUrlMarker)|| url.contains(qUrlMarker)) {
                        String placeHolder = emptyPlaceholder;
                        String productType = emptyProductType;
                        // Takes the value of the first query parameter. For example,
                        // "host/q.do?u=AB12&x=1" gives "u=AB12&x=1", then "u=AB12", then "AB12". A
                        // first token with no '=' is kept whole, because indexOf returns -1 and
                        // adding 1 makes the start 0.
                        String tempStr = url.substring(url.indexOf(queryStart) + 1);
                        String arrayParam[] = tempStr.split(paramSeparator);
                        if (arrayParam != null && arrayParam.length > 0) {
                            productType = arrayParam[0].substring(arrayParam[0].indexOf(keyValueSeparator)+1);
                        }
                        if (productType != null && !emptyProductTypeParam.equals(productType.trim())) {
                            scanUaid = productType;
                        }
                    }
                }
            }else if (code128Format.equals(scanFormat)) {
                // For CODE_128 and NFC the raw scanned value is the identifier; any other format
                // leaves it empty and leads to -2.
                scanUaid = url;
            }else if (nfcFormat.equals(scanFormat)) {
                scanUaid = url;
            }

            //Check the uaid
            if (scanUaid != null && !emptyScanUaid.equals(scanUaid)) {
                String model = Build.MODEL;
                IsShelfRequestDto requestDto = new IsShelfRequestDto();
                requestDto.setPlatformType(1);
                requestDto.setUserName(username);
                requestDto.setType(defaultType);
                requestDto.setUdid(CustomersApplication.udid);
                requestDto.setUaid(scanUaid);
                requestDto.setLocale(msg);

                // A null or blank gps is replaced by defaultGps rather than sent as is.
                if (gps != null && !emptyGpsParam.equals(gps.trim())) {
                    requestDto.setGps(gps);
                }else{
                    requestDto.setGps(defaultGps);
                }

                String json = JSON.toJSONString(requestDto);

                // The same randomStr goes into the encoding call and later into the AES
                // decryption, so one value must be used for both.
                String randomStr = AndroidUtil.getN();

                String decodeStr = emptyRandomStr;
                // An empty username takes the general encoding path without a timestamp; otherwise
                // the current time in milliseconds is sent along.
                if (emptyUsername.equals(username)) {
                    decodeStr = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
                }else {
                    String timeStr = Long.toString(new Date().getTime());
                    decodeStr = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext, false);
                }

                // A null or blank encoded reply gives -3, which is shown as the not_effective_ip
                // message.
                if (decodeStr != null && !emptyEncodedResponse.equals(decodeStr.trim())) {

                    encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);

                    if (encodeResponseDto.getErrCode() == 0) {

                        response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                        responseDto = JSON.parseObject(response, IsShelfResponseDto.class);

                        if (responseDto.getErrCode() == 0) {
                            flag = 0;
                        }else {
                            flag = -6;
                        }
                    }else if(encodeResponseDto.getErrCode() == 150011){
                        flag = -8;
                    }else {
                        flag = -5;
                    }
                }else {
                    flag = -3;
                }
            }else{
                flag = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Integer result){
        super.onPostExecute(result);
        
        // Unboxing is safe because doInBackground always returns a non-null int.
        if (result == 0) {
            Intent i = new Intent(mContext, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            String msg = AndroidUtil.getLanguage(mContext);
            // The target URL is the server URL with the current language appended after a
            // separator.
            mBundle.putString(StringDecoder.decode(4362), responseDto.getUrl() + StringDecoder.decode(4363) + msg);
            mBundle.putString(StringDecoder.decode(4364), mContext.getString(R.string.product_information));
            i.putExtras(mBundle);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        else if (result == -2) {
            AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
        }
         else if (result == -3) {
            AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
        }else if (result == -5) {
            // For -5 the outer envelope's own error message is shown; for -6 the inner response's
            // message is used.
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
        }else if (result == -8) {
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // The session is cleared before the login screen opens; request code 3 is what the
                // calling activity's onActivityResult receives.
                ActivityUtils.logout(mContext);
                Intent intent = new Intent(mContext, V2LoginActivity.class);
                activity.startActivityForResult(intent, 3);
         } else if (result == -6) {
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
         } else {
            AndroidUtil.showToastMessage(mContext, R.string.fail);
        }

        // The dialog is dismissed after every branch, including after navigation.
        pdHelper.cancleDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
            pdHelper.showDialog(mContext,  mContext.getString(R.string.pd_query));
    }
}
