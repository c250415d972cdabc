/*
 * Runs one encrypted POST request off the UI thread and reports the outcome to an optional
 * CallBack on the UI thread. onPreExecute may show a progress dialog. doInBackground RSA-encrypts
 * randomStr as the key, sends json encoded with randomStr, and retries once when the reply is null
 * or matches a decoded constant. It then reduces the reply to an integer status: 0, -7, -8, or -1
 * for anything else. onPostExecute branches on that status to call setStr or setErr, show toasts,
 * save a preference flag, or log out and relaunch V2HomeActivity, and it hides the dialog last.
 * The raw reply passes from the background step to the UI step through the response field.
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
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class BaseEncodeAsynchTask extends AsyncTask<Void, Void, Integer> {
    public Activity activity;
    public Context mContext;
    public String json;
    public String parameter;
    public String api;
    /**
     * Starts as a decoded constant and is overwritten by doInBackground with the server reply.
     * onPostExecute reads it, so this field is the hand-off between the two threads.
     */
    public String response;
    public EncodeResponseDto encodeResponseDto;
    public String decodeStr;
    public boolean isLogin;
    public ProgressDialogHelper pdHelper;
    public String randomStr;
    /**
     * Optional. Every call on it is guarded by a null check, so a task without one still shows
     * toasts and still handles logout.
     */
    public CallBack callBack;
    /**
     * Gates the -8 toast and the generic failure toast only. The -7 toast is shown regardless of
     * this flag.
     */
    public boolean isShowMsg = true;
    /**
     * Passed unchanged to HttpUtil on both attempts. It stays 1 for the constructors that don't
     * take it.
     */
    public int reqType = 1;
    public PullToRefreshLayout pullToRefreshLayout = null;
    public PreferenceHelper preferenceHelper = null;
    // isLogin  请求时，是否显示等待的dialog
    public BaseEncodeAsynchTask(Context context, String json, String parameter, String api,
                                String randomStr, boolean isLogin) {
        // The five overloads differ only in which of reqType, isShowMsg and pullToRefreshLayout
        // they set. The others keep their field defaults: reqType 1, isShowMsg true, layout null.
        response = StringDecoder.decode(2162);
        decodeStr = StringDecoder.decode(2163);
        // The cast requires an Activity context, so any other Context throws ClassCastException
        // during construction.
        activity = (Activity) context;
        mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    public BaseEncodeAsynchTask(Context context, String json, String parameter, String api,
                                String randomStr, boolean isLogin, int reqType) {
        response = StringDecoder.decode(2164);
        decodeStr = StringDecoder.decode(2165);
        activity = (Activity) context;
        mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    public BaseEncodeAsynchTask(Context context, String json, String parameter, String api,
                                String randomStr, boolean isLogin, int reqType, PullToRefreshLayout pullToRefreshLayout) {
        response = StringDecoder.decode(2166);
        decodeStr = StringDecoder.decode(2167);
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

    public BaseEncodeAsynchTask(Context context, String json, String parameter, String api,
                                String randomStr, boolean isLogin, boolean isShowMsg) {
        response = StringDecoder.decode(2168);
        decodeStr = StringDecoder.decode(2169);
        activity = (Activity) context;
        mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.isShowMsg = isShowMsg;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    public BaseEncodeAsynchTask(Context context, String json, String parameter, String api,
                                String randomStr, boolean isLogin, boolean isShowMsg, int reqType) {
        response = StringDecoder.decode(2170);
        decodeStr = StringDecoder.decode(2171);
        activity = (Activity) context;
        mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.isShowMsg = isShowMsg;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }


    @Override
    protected Integer doInBackground(Void... params) {
        try {
            int result = -1;
            // The key argument and the encoded body are both derived from the same randomStr.
            final String keyStr = AndroidUtil.RSAEncrypt(mContext, randomStr);
            Log.d(StringDecoder.decode(2172), StringDecoder.decode(2173) + json + StringDecoder.decode(2174));
            Log.d(StringDecoder.decode(2175), StringDecoder.decode(2176) + json);
            // starTime is only used to log the round-trip time of the first attempt.
            long starTime = System.currentTimeMillis();
            response = HttpUtil.postToServerByHttpClient(api, StringDecoder.decode(2177),
                    AndroidUtil.enCodeJson(json, randomStr), keyStr, reqType);
            Log.d(StringDecoder.decode(2178), StringDecoder.decode(2179) + (System.currentTimeMillis() - starTime) + StringDecoder.decode(2180) + api);
            // A null reply, or one that trims to the decoded constant, triggers exactly one retry.
            // If the retry is empty as well, result stays -1 and is returned without any parsing.
            if (response == null || StringDecoder.decode(2181).equals(response.trim())) {
                // A preference flag is written on every empty first reply, before the retry is
                // sent.
                preferenceHelper.setDataSave(StringDecoder.decode(2189), StringDecoder.decode(2190));
                String keyStr1 = AndroidUtil.RSAEncrypt(mContext, randomStr);
                Log.d(StringDecoder.decode(2191), StringDecoder.decode(2192) + json + StringDecoder.decode(2193));
                response = HttpUtil.postToServerByHttpClient(api, StringDecoder.decode(2194),
                        AndroidUtil.enCodeJson(json, randomStr), keyStr1, reqType);
                if (response != null && !StringDecoder.decode(2195).equals(response.trim())) {
                    // If this lookup finds nothing, result stays -1 even though a reply arrived.
                    if (JSON.parseObject(response).get(StringDecoder.decode(2196)) != null) {
                        String code = JSON.parseObject(response).get(StringDecoder.decode(2197)).toString();
                        // A code equal to any of these three decoded values maps to -7, either of
                        // the next two maps to -8, and any other code maps to 0.
                        if (StringDecoder.decode(2198).equals(code) || StringDecoder.decode(2199).equals(code) || StringDecoder.decode(2200).equals(code)) {
                            result = -7;
                        } else if (StringDecoder.decode(2201).equals(code) || StringDecoder.decode(2202).equals(code)) {
                            result = -8;
                        } else {
                            result = 0;
                        }
                    }
                }
                return result;
            }
            // This uses the same mapping as the retry branch. Unparseable JSON, or a null result
            // from the second lookup (which makes toString throw), lands in the catch and yields
            // -1.
            if (JSON.parseObject(response).get(StringDecoder.decode(2182)) != null) {
                String code = JSON.parseObject(response).get(StringDecoder.decode(2183)).toString();
                if (StringDecoder.decode(2184).equals(code) || StringDecoder.decode(2185).equals(code) || StringDecoder.decode(2186).equals(code)) {
                    result = -7;
                } else if (StringDecoder.decode(2187).equals(code) || StringDecoder.decode(2188).equals(code)) {
                    result = -8;
                } else {
                    result = 0;
                }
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
        Log.d(StringDecoder.decode(2203), StringDecoder.decode(2204) + response);
        // doSomething runs first on every outcome, before setStr or setErr.
        if (callBack != null) {
            callBack.doSomething();
        }
        // doInBackground always returns a non-null value, so unboxing result in these comparisons
        // never sees null.
        if (result == 0) {
            if (callBack != null) {
                this.callBack.setStr(response);
            }
        } else if (result == -7) {
            // The reply is parsed a second time here, on the UI thread, to read the message for
            // the toast.
            AndroidUtil.showToastMessage(mContext, JSON.parseObject(response).getString(StringDecoder.decode(2205)));
            if (callBack != null) {
                callBack.setErr();
                Log.d(StringDecoder.decode(2206), StringDecoder.decode(2207) + response);
            }
            // The logout only runs while V2HomeActivity.isLogin is set. Clearing it first means a
            // second -7 task finishing afterwards skips the logout and relaunch.
            if (V2HomeActivity.isLogin) {
                V2HomeActivity.isLogin = false;
                ActivityUtils.logout(mContext);
                // All activities, including home, are finished before a fresh V2HomeActivity is
                // started with a decoded extra.
                MyApplication.getAppManager().finishAllActivityIncludeHome();
                Intent intent = new Intent(mContext, V2HomeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(2208), StringDecoder.decode(2209));
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }
        } else if (result == -8) {
            if (isShowMsg) {
                AndroidUtil.showToastMessage(mContext, JSON.parseObject(response).getString(StringDecoder.decode(2210)));
            }
            // Unlike -7, the -8 case stores a preference flag and does not log out.
            preferenceHelper.setDataSave(StringDecoder.decode(2211), StringDecoder.decode(2212));
            if (callBack != null) {
                callBack.setErr();
                Log.d(StringDecoder.decode(2213), StringDecoder.decode(2214) + response);
            }
        } else {
            // Covers -1 and any other status with a generic fail_error toast.
            if (isShowMsg) {
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
            }
            if (callBack != null) {
                callBack.setErr();
                Log.d(StringDecoder.decode(2215), StringDecoder.decode(2216) + response);
            }
        }
        // The dialog is cancelled after all callbacks have run, under the same isLogin flag that
        // made onPreExecute show it.
        if (isLogin) {
            pdHelper.cancleDialog();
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
     * Must be set before onPostExecute runs. A callback set later receives nothing.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * setStr receives the raw reply on status 0, setErr is called on every other status, and
     * doSomething runs before either.
     */
    public interface CallBack {
        void setStr(String str);

        void setErr();

        void doSomething();
    }
}
