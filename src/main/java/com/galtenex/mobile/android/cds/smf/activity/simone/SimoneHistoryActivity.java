/*
 * Shows a paged list of history entries loaded from an encrypted server endpoint, and opens a
 * detail screen when an entry is tapped. onCreate builds the list, adds an empty-state view as a
 * non-selectable header and requests the first page. Pull-to-refresh resets to page 1 and replaces
 * the rows, while pull-to-load advances the page and appends to them. Each request is sent as JSON
 * with a fresh random string, and the response data is decoded with that same string before being
 * turned into row maps for HistoryAdapter. The page counter and mData are shared between the pull
 * handlers and the task callbacks.
 */
package com.galtenex.mobile.android.cds.smf.activity.simone;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.adapter.HistoryAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.simone.GetRegisterReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives pull gestures through MyListener, which calls back into refeshing and loading.
 */
public class SimoneHistoryActivity extends Base1Activity implements MyListener.IOnRefreshListener {

    public Activity mActivity;

    /**
     * Row maps backing the adapter; a refresh replaces this list with a new one, and a load-more
     * appends to it in place.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    public HistoryAdapter listItemAdapter;

    public ListView content_view;

    public TextView tv_head;

    public ProgressDialogHelper pdHelper;

    /**
     * Empty-state view, placed in the list as a header; it is shown only while there are no rows.
     */
    public View footer;

    public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(5845));

    //总的页数
    public int count = 1;

    /**
     * Page size sent with every list request.
     */
    public static int QUERY_QUANTITY = 10;
    //定义一个起始页（本例中设置为第一页）
    public int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already set during the base class setup.
        mActivity = this;
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        setContentView(R.layout.v_push);

        PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Wraps this activity so the layout's pull-down and pull-up gestures reach refeshing and
        // loading.
        refreshLayout.setOnRefreshListener(new MyListener(mContext,this));

        pdHelper = ProgressDialogHelper.getInstance();

        // Inflated without a parent, so its layout params are set by hand and it is wrapped in its
        // own LinearLayout before it goes into the list.
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        LinearLayout footerParent  = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(layoutParams);
        footerParent.addView(footer);

        tv_head = (TextView) findViewById(R.id.tv_head);
        content_view = (ListView) findViewById(R.id.content_view);
        tv_head.setText(R.string.history);
        //分割线的高度
        int height = AndroidUtility.dip2px(mContext,StringDecoder.decode(5878));
        content_view.setDividerHeight(height);
        // Added with isSelectable false, so the header cannot be clicked, but it still takes
        // adapter position 0.
        content_view.addHeaderView(footerParent, null, false);

        content_view.setHeaderDividersEnabled(false);

        listItemAdapter = new HistoryAdapter(mContext, mData);
        content_view.setAdapter(listItemAdapter);
        content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores rapid repeat taps so that a single tap does not start two detail
                // requests.
                if (!AndroidUtility.isFastDoubleClick()) {
                    // Removes the header offset; a tap on the first data row arrives as position 1
                    // and reads mData index 0.
                    i -= 1;
                    String id = mData.get(i).get(StringDecoder.decode(10633)).toString();
                    //请求详情
                    getDetailTask(id);
                }
            }
        });

        // Initial load: type 3 is not 1, so the result replaces the rows, and the null layout
        // means no pull animation has to be finished.
        getPushTask(3,null);
    }

    /**
     * 数据填充
     */
    private List<Map<String, Object>> getData(String jsonResult) {
        // Builds a new list, so a refresh drops the old rows; null or sentinel input yields an
        // empty list and the empty-state view is shown.
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        String locale = AndroidUtil.getLanguage(mContext);
        if (null != jsonResult && !StringDecoder.decode(5860).equals(jsonResult)) {
            // Each array element is parsed again from its string form for every field it reads.
            JSONArray txt = JSON.parseArray(jsonResult);
            for (int i = 0; i < txt.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();

                // When the condition field is present and not the excluded value, one field is
                // parsed as a JSON object and read by the current language code, which gives null
                // if that language is missing; otherwise a fixed fallback pair is stored.
                if (JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5861)) != null && !StringDecoder.decode(5862).equals(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5863)))) {
                    map.put(StringDecoder.decode(5864), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5865))).getString(locale));
                } else {
                    map.put(StringDecoder.decode(5872), StringDecoder.decode(5873));
                }
                // Three more fields are copied across as plain strings.
                map.put(StringDecoder.decode(5866), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5867)));
                map.put(StringDecoder.decode(5868), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5869)));
                map.put(StringDecoder.decode(5870), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5871)));

                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * 数据填充
     */
    private List<Map<String, Object>> addData(String jsonResult) {
        // Appends straight into mData and returns that same list, so the callback's assignment
        // keeps the existing rows; null or sentinel input leaves mData unchanged.
        String locale = AndroidUtil.getLanguage(mContext);
        if (null != jsonResult && !StringDecoder.decode(5846).equals(jsonResult)) {
            JSONArray txt = JSON.parseArray(jsonResult);

            for (int i = 0; i < txt.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();

                if (JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5847)) != null && !StringDecoder.decode(5848).equals(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5849)))) {
                    map.put(StringDecoder.decode(5850), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5851))).getString(locale));
                } else {
                    map.put(StringDecoder.decode(5858), StringDecoder.decode(5859));
                }
                map.put(StringDecoder.decode(5852), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5853)));
                map.put(StringDecoder.decode(5854), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5855)));
                map.put(StringDecoder.decode(5856), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5857)));

                mData.add(map);

            }
        }
        return mData;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void refreshDown() {

    }

    @Override
    public void loadDown() {

    }

    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        // Requests are only made on Wi-Fi; otherwise a toast is shown and no task runs.
        if (NetWorkUtil.isWifiConnected()) {
            // Reset before the request so that the server is asked for page 1 again.
            page = 1;
            getPushTask(0, pullToRefreshLayout);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
        }
    }

    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isWifiConnected()) {
            // Advanced before the request and rolled back by the callback if it fails; for
            // example, page 2 becomes 3 and goes back to 2 on an error.
            page += 1;
            getPushTask(1, pullToRefreshLayout);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
        }
    }

    /**
     * A type of 1 means append a further page, and any other value replaces the rows;
     * pullToRefreshLayout is null for the first load.
     */
    private void getPushTask(int type,PullToRefreshLayout pullToRefreshLayout) {
        MsgReqDto mMsgReqDto = new MsgReqDto();
        mMsgReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        mMsgReqDto.setPageNo(page);
        mMsgReqDto.setPageSize(QUERY_QUANTITY);
        //加密请求
        String apiUrl = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5876));
        // A new random string is made for each request, and the callback captures it to decode
        // that request's response.
        String randomStr = AndroidUtil.getN();
        BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext,JSON.toJSONString(mMsgReqDto),StringDecoder.decode(5877),apiUrl,randomStr,true,0,pullToRefreshLayout);

        task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
            @Override
            public void setStr(String result, PullToRefreshLayout pullToRefreshLayout) {
                ResponseBasicEncodeDto res = JSON.parseObject(result, ResponseBasicEncodeDto.class);
                // Only a matching response code leads to decoding; any other code shows the server
                // message.
                if (StringDecoder.decode(10750).equals(res.getCode())) {
                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    Log.d(StringDecoder.decode(10751), decodeStr);
                    // Stops whichever pull animation is running, passing 0 on this success path
                    // and 1 on the failure paths below.
                    if (pullToRefreshLayout != null) {
                        if(type != 1){
                            pullToRefreshLayout.refreshFinish(0);
                        }else {
                            pullToRefreshLayout.loadmoreFinish(0);
                        }
                    }
                    // The replace or append choice mirrors the caller: refreshes and the first
                    // load rebuild the list, and load-more extends it.
                    if(type != 1){
                        mData = getData(JSON.parseObject(decodeStr).getString(StringDecoder.decode(10752)));
                    }else {
                        mData = addData(JSON.parseObject(decodeStr).getString(StringDecoder.decode(10753)));
                    }
                    // The empty-state header is toggled rather than removed, so position 0 is
                    // always taken by it.
                    if (mData == null || mData.size() <= 0) {
                        footer.setVisibility(View.VISIBLE);
                    }else {
                        footer.setVisibility(View.GONE);
                    }
                    // The adapter gets the current list reference, because a refresh replaces
                    // mData with a new object.
                    listItemAdapter.setList(mData);
                    listItemAdapter.notifyDataSetChanged();
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                    if (pullToRefreshLayout != null) {
                        if(type != 1){
                            pullToRefreshLayout.refreshFinish(1);
                        }else {
                            // Rolls back the page advanced in loading, so the next pull-up asks
                            // for the same page again.
                            page=page-1;
                            pullToRefreshLayout.loadmoreFinish(1);
                        }
                    }
                }
            }

            @Override
            public void setErr(PullToRefreshLayout pullToRefreshLayout) {
                if (pullToRefreshLayout != null) {
                    if(type != 1){
                        pullToRefreshLayout.refreshFinish(1);
                    }else {
                        page=page-1;
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Fetches one entry by id and the current language, then passes the decoded JSON to
     * SimoneHistoryDetailActivity.
     */
    private void getDetailTask(String id) {
        GetRegisterReqDto mGetRegisterReqDto = new GetRegisterReqDto();
        mGetRegisterReqDto.setId(id);
        mGetRegisterReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        //加密请求
        String apiUrl = AndroidUtil.apiBuild(mContext,StringDecoder.decode(5874));
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,JSON.toJSONString(mGetRegisterReqDto),StringDecoder.decode(5875),apiUrl,randomStr,true,0);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String response) {
                // The start time is used to log how long it took to handle this response.
                long starTime = System.currentTimeMillis();
                Log.d(StringDecoder.decode(10756), response+StringDecoder.decode(10757));
                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                if(StringDecoder.decode(10758).equals(res.getCode())){
                    String decodeStr = AndroidUtil.deCodeJson(res.getData(),randomStr);
                    Log.d(StringDecoder.decode(10759), decodeStr+StringDecoder.decode(10760));
                    Bundle mBundle = new Bundle();
                    // The whole decoded JSON goes to the detail screen as a single string extra.
                    mBundle.putString(StringDecoder.decode(10761),decodeStr);
                    ActivityUtils.startActivity(mContext,SimoneHistoryDetailActivity.class,mBundle,6);
                }else {
                    AndroidUtil.showToastMessage(mContext,res.getMessage());
                }
                Log.d(StringDecoder.decode(10762), StringDecoder.decode(10763)+(System.currentTimeMillis() - starTime)+StringDecoder.decode(10764));
            }

            @Override
            public void setErr() {

            }
            @Override
            public void doSomething() {

            }
        });
        task.execute();
    }
}
