/*
 * Performs the same encrypted request flow as BaseEncodeAsynchTask, but maps the reply through
 * ResBasicDto and passes a PullToRefreshLayout to every callback. doInBackground posts once,
 * retries once on a null or constant-matching reply, and maps the reply's code to 0, -7, -8 or -1.
 * onPostExecute first hides the optional dialog, then calls setStr or setErr with the layout. It
 * also handles toasts, a preference flag and, for -7, logout and a relaunch of V2HomeActivity.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResBasicDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class BaseEncodeWithRefreshAsynchTask extends AsyncTask<Void, Void, Integer> {
    public Activity activity;
    public Context mContext;
    public String json;
    public String parameter;
    public String api;
    /**
     * Holds the raw reply from doInBackground for onPostExecute, which passes it to setStr and
     * logs it.
     */
    public String response;
    public EncodeResponseDto encodeResponseDto;
    /**
     * The parsed reply, read in onPostExecute for the -7 and -8 toasts. It stays null when the
     * request fails before parsing, and only the -1 branch runs in that case.
     */
    public ResBasicDto responseDto;
    public String decodeStr;
    public boolean isLogin;
    public ProgressDialogHelper pdHelper;
    public String randomStr;
    public CallBack callBack;
    public boolean isShowMsg = true;
    public int reqType = 1;
    /**
     * This class only passes the layout on to the callbacks, and it may be null.
     */
    public PullToRefreshLayout pullToRefreshLayout = null;
    public PreferenceHelper preferenceHelper = null;

    public BaseEncodeWithRefreshAsynchTask(Context context, String json, String parameter, String api,
                                           String randomStr, boolean isLogin, int reqType, PullToRefreshLayout pullToRefreshLayout) {
        // Both overloads cast context to Activity, so a non-Activity context throws
        // ClassCastException. The first overload leaves isShowMsg at true.
        response = StringDecoder.decode(8425);
        decodeStr = StringDecoder.decode(8426);
        activity = (Activity) context;
        mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.pullToRefreshLayout = pullToRefreshLayout;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }


    public BaseEncodeWithRefreshAsynchTask(Context context, String json, String parameter, String api,
                                           String randomStr, boolean isLogin, boolean isShowMsg, int reqType, PullToRefreshLayout pullToRefreshLayout) {
        response = StringDecoder.decode(8427);
        decodeStr = StringDecoder.decode(8428);
        activity = (Activity) context;
        mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.isShowMsg = isShowMsg;
        this.pullToRefreshLayout = pullToRefreshLayout;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }


    @Override
    protected Integer doInBackground(Void... params) {
        try {
            int result = -1;
            // The key argument and the encoded body are both derived from randomStr.
            final String keyStr = AndroidUtil.RSAEncrypt(mContext, randomStr);
            Log.d(StringDecoder.decode(8429), StringDecoder.decode(8430) + json + StringDecoder.decode(8431));
            Log.d(StringDecoder.decode(8432), StringDecoder.decode(8433) + json);
            long starTime = System.currentTimeMillis();
            response = HttpUtil.postToServerByHttpClient(api, StringDecoder.decode(8434),
                    AndroidUtil.enCodeJson(json, randomStr), keyStr, reqType);
            Log.d(StringDecoder.decode(8435), StringDecoder.decode(8436) + (System.currentTimeMillis() - starTime) + StringDecoder.decode(8437) + api);
            // Sends one retry on a null or constant-matching reply. If the retry is empty too,
            // result stays -1.
            if (response == null || StringDecoder.decode(8438).equals(response.trim())) {
                // A preference flag is saved before every retry.
                preferenceHelper.setDataSave(StringDecoder.decode(8444), StringDecoder.decode(8445));
                String keyStr1 = AndroidUtil.RSAEncrypt(mContext, randomStr);
                Log.d(StringDecoder.decode(8446), StringDecoder.decode(8447) + json + StringDecoder.decode(8448));
                response = HttpUtil.postToServerByHttpClient(api, StringDecoder.decode(8449),
                        AndroidUtil.enCodeJson(json, randomStr), keyStr1, reqType);
                if (response != null && !StringDecoder.decode(8450).equals(response.trim())) {
                    // If the reply has no code, getCode() returns null, which matches none of the
                    // constants and so maps to 0.
                    responseDto = JSON.parseObject(response, ResBasicDto.class);
                    if (StringDecoder.decode(8451).equals(responseDto.getCode()) || StringDecoder.decode(8452).equals(responseDto.getCode()) || StringDecoder.decode(8453).equals(responseDto.getCode())) {
                        result = -7;
                    } else if (StringDecoder.decode(8454).equals(responseDto.getCode()) || StringDecoder.decode(8455).equals(responseDto.getCode())) {
                        result = -8;
                    } else {
                        result = 0;
                    }
                }
                return result;
            }
            // A code equal to any of the three decoded values gives -7, either of the next two
            // gives -8, and anything else gives 0. A reply fastjson cannot parse throws and yields
            // -1.
            responseDto = JSON.parseObject(response, ResBasicDto.class);
            if (StringDecoder.decode(8439).equals(responseDto.getCode()) || StringDecoder.decode(8440).equals(responseDto.getCode()) || StringDecoder.decode(8441).equals(responseDto.getCode())) {
                result = -7;
            } else if (StringDecoder.decode(8442).equals(responseDto.getCode()) || StringDecoder.decode(8443).equals(responseDto.getCode())) {
                result = -8;
            } else {
                result = 0;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The dialog is cancelled before any callback or toast, on every outcome.
        if (isLogin) {
            pdHelper.cancleDialog();
        }
        if (result == 0) {
            if (callBack != null) {
                this.callBack.setStr(response, pullToRefreshLayout);
                Log.d(StringDecoder.decode(8456), StringDecoder.decode(8457) + response);
            }
        } else if (result == -7) {
            // The -7 toast ignores isShowMsg and uses the message from the parsed reply.
            AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
            if (callBack != null) {
                callBack.setErr(pullToRefreshLayout);
                Log.d(StringDecoder.decode(8458), StringDecoder.decode(8459) + response);
            }
            // Clearing V2HomeActivity.isLogin before logging out means later -7 results skip the
            // logout and relaunch.
            if (V2HomeActivity.isLogin) {
                V2HomeActivity.isLogin = false;
                ActivityUtils.logout(mContext);
                MyApplication.getAppManager().finishAllActivityIncludeHome();
                Intent intent = new Intent(mContext, V2HomeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(8460), StringDecoder.decode(8461));
                intent.putExtras(mBundle);
                // All activities, including home, were finished first, so the relaunched
                // V2HomeActivity starts alone with a decoded extra.
                mContext.startActivity(intent);
            }
        } else if (result == -8) {
            if (isShowMsg) {
                AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
            }
            // The -8 case saves a preference flag instead of logging out.
            preferenceHelper.setDataSave(StringDecoder.decode(8462), StringDecoder.decode(8463));
            if (callBack != null) {
                callBack.setErr(pullToRefreshLayout);
                Log.d(StringDecoder.decode(8464), StringDecoder.decode(8465) + response);
            }
        } else {
            // Covers -1 and any unexpected status: a generic fail_error toast when isShowMsg
            // allows it, then setErr.
            if (isShowMsg) {
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
            }
            if (callBack != null) {
                callBack.setErr(pullToRefreshLayout);
                Log.d(StringDecoder.decode(8466), StringDecoder.decode(8467) + response);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLogin) {
            pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
        }
    }

    /**
     * Must be set before onPostExecute runs. With no callback set, the layout receives nothing
     * from this task.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * setStr receives the raw reply and the layout on status 0, and setErr receives the layout on
     * every other status.
     */
    public interface CallBack {
        void setStr(String str, PullToRefreshLayout pullToRefreshLayout);

        void setErr(PullToRefreshLayout pullToRefreshLayout);
    }
}
