/*
 * Shows a paged list of feedback history and opens a detail screen for a tapped entry. getListTask
 * sends a page request through BaseEncodeAsynchTask with a fresh random string and decodes the
 * reply with that same string. The first page replaces the list through getData, and later pages
 * are appended through addData. mData is the shared list that FeedbackAdapter renders and the
 * click handler indexes. pageNo is the shared page counter: the pull-to-refresh callbacks move it
 * and the response callback rolls it back on failure. A footer view appears only while the list is
 * empty.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPRegistersReqDto;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.FeedbackAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V4FeedbacksActivity extends Base1Activity implements MyListener.IOnRefreshListener {

    /**
     * Sent as the page size with every list request, so each pull-up load asks for the next block
     * of this many records.
     */
    public static int QUERY_QUANTITY = 10;// 默认显示条数

    public TextView tv_head;
    public ListView listView;
    public ImageView back;
    /**
     * Backs both the adapter and the click handler. getData swaps in a new list while addData
     * appends to this one in place, so the adapter is handed the reference again after each
     * response.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    public FeedbackAdapter listItemAdapter;
    public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(5043));
    public int pageNo = 1;
    public View footer;
    public LinearLayout footerParent;
    /**
     * These redeclare names that Base1Activity also exposes to its subclasses; inside this class
     * they refer to these fields, which onCreate sets before anything reads them.
     */
    public Activity mActivity;
    public Context mContext;
    public boolean isFooter = true;
    public ProgressDialogHelper pdHelper;

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_push);
        // 刷新控件
        PullToRefreshLayout view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        view.setOnRefreshListener(new MyListener(mContext, this));
        pdHelper = ProgressDialogHelper.getInstance();
        // The empty-state view is wrapped in a LinearLayout that becomes the list footer, so
        // toggling the inner view between GONE and VISIBLE shows or collapses it while the
        // ListView's footer stays registered.
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(footerLayoutParams);
        footerParent.addView(footer);

        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        tv_head = (TextView) findViewById(R.id.tv_head);

        listView = (ListView) findViewById(R.id.content_view);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(AndroidUtility.dip2px(mContext,StringDecoder.decode(5082)));
        tv_head.setText(R.string.title_feedback_history);
        // The footer is added as non-selectable and before setAdapter, which older Android
        // versions require for a footer to appear at all.
        listView.addFooterView(footerParent, null, false);
        listItemAdapter = new FeedbackAdapter(mContext, mData);
        listView.setAdapter(listItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // A second tap in quick succession is ignored so the detail screen opens once.
                // arg2 indexes mData directly, which holds because the only extra row is the
                // non-selectable footer at the end.
                if (AndroidUtility.isFastDoubleClick()) {
                    return;
                }
                if (mData != null && mData.size() > 0) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString(StringDecoder.decode(2079),(String) mData.get(arg2).get(StringDecoder.decode(2080)));
                    ActivityUtils.startActivity(mContext, V4FeedbackDetailActivity.class, mBundle);
                }
            }
        });
        // Initial load asks for page 1 with optType 1, which replaces the list.
        pageNo = 1;
        getListTask(1);
    }

    /**
     * Builds a new list from a JSON array string and leaves mData untouched; null or a fixed
     * marker value gives an empty list. Each element becomes a map with several entries: a
     * localized text read from a nested JSON object keyed by language using the current locale,
     * the locale itself, five copied fields and the element's full JSON text.
     */
    private List<Map<String, Object>> getData(String data) {
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        String locale = AndroidUtil.getLanguage(mContext);
        if (data != null && !StringDecoder.decode(5061).equals(data)) {
            JSONArray txt = JSON.parseArray(data);
            for (int i = 0; i < txt.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // If the nested field is missing or is not a JSON object, a fixed fallback entry
                // is stored instead and the rest of the record is still filled.
                try {
                    map.put(StringDecoder.decode(5062), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5063))).getString(locale));
                } catch (Exception e) {
                    map.put(StringDecoder.decode(5076), StringDecoder.decode(5077));
                    e.printStackTrace();
                }
                map.put(StringDecoder.decode(5064), locale);
                map.put(StringDecoder.decode(5065), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5066)));
                map.put(StringDecoder.decode(5067), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5068)));
                map.put(StringDecoder.decode(5069), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5070)));
                map.put(StringDecoder.decode(5071), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5072)));
                map.put(StringDecoder.decode(5073), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5074)));
                map.put(StringDecoder.decode(5075), txt.get(i).toString());
                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * Uses the same per-element mapping as getData, but appends each map to mData and returns
     * mData itself, so earlier pages stay in place; null or the marker value leaves mData
     * unchanged.
     */
    private List<Map<String, Object>> addData(String data) {
        String locale = AndroidUtil.getLanguage(mContext);
        if (data != null && !StringDecoder.decode(5044).equals(data)) {
            JSONArray txt = JSON.parseArray(data);
            for (int i = 0; i < txt.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                try {
                    map.put(StringDecoder.decode(5045), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5046))).getString(locale));
                } catch (Exception e) {
                    map.put(StringDecoder.decode(5059), StringDecoder.decode(5060));
                    e.printStackTrace();
                }
                map.put(StringDecoder.decode(5047), locale);
                map.put(StringDecoder.decode(5048), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5049)));
                map.put(StringDecoder.decode(5050), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5051)));
                map.put(StringDecoder.decode(5052), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5053)));
                map.put(StringDecoder.decode(5054), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5055)));
                map.put(StringDecoder.decode(5056), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(5057)));
                map.put(StringDecoder.decode(5058), txt.get(i).toString());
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


    /**
     * Pull-down restarts at page 1 and replaces the list; refreshFinish is called right after
     * starting the request, without waiting for its callback.
     */
    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        pageNo = 1;
        getListTask(1);
        pullToRefreshLayout.refreshFinish(0);
    }


    /**
     * Pull-up advances pageNo before the request so that it asks for the next page. If the
     * response fails, the callback steps pageNo back, e.g. 3 becomes 4 and returns to 3, so the
     * next pull asks for page 4 again.
     */
    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        pageNo++;
        getListTask(2);
        pullToRefreshLayout.refreshFinish(0);
    }

    /**
     * 历史记录列表查询
     *
     * @param optType
     */
    private void getListTask(int optType) {
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5078));
        GMPRegistersReqDto dto = new GMPRegistersReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setPageNo(pageNo);
        dto.setPageSize(QUERY_QUANTITY);
        dto.setUdid(CustomersApplication.udid);

        // A new random string is made per request; it goes to the task and is the same one used to
        // decode res.getData in the callback.
        String randomStr = AndroidUtil.getN();

        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringDecoder.decode(5079), api, randomStr, true, 0);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            public void setStr(String str) {
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // Only a response whose code equals the fixed expected value is decoded. Its data
                // is unpacked with randomStr, and the array field is passed to getData or addData
                // according to optType.
                if (StringDecoder.decode(2157).equals(res.getCode())) {
                    try {
                        String str2 = AndroidUtil.deCodeJson(res.getData(), randomStr);
                        Log.d(StringDecoder.decode(2158), str2);
                        if (optType == 1) {// 第一次查询
                            mData = getData(JSON.parseObject(str2).getString(StringDecoder.decode(2159)));
                        } else {
                            mData = addData(JSON.parseObject(str2).getString(StringDecoder.decode(2160)));
                        }
                        // getData returns a new list, so the adapter is pointed at mData again
                        // before it is told to redraw.
                        listItemAdapter.setList(mData);
                        listItemAdapter.notifyDataSetChanged();

                        // The footer shows only when no records are held, e.g. after a first page
                        // that came back as an empty array.
                        if (mData != null && mData.size() > 0) {
                            footer.setVisibility(View.GONE);
                        } else {

                            footer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        pageNo--;
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // For other codes, only paged loads (optType not 1) roll pageNo back, so
                        // page 1 stays at 1. The server's message is then shown as a toast.
                        if (optType != 1) {
                            pageNo--;
                        }
                        AndroidUtil.showToastMessage(V4FeedbacksActivity.this.mContext, res.getMessage());
                    } catch (Exception e) {
                        pageNo--;
                        e.printStackTrace();
                    }
                }
            }

            public void setErr() {
            }

            public void doSomething() {
            }
        });
        task.execute();
    }

    /**
     * Requests one history record by id and, on the expected code, opens V4UaidInfoActivity for a
     * result with request code 6, passing the decoded JSON and a fixed second extra. The reply is
     * read with the login package's ResponseBasicEncodeDto, not the gmp one that getListTask uses.
     */
    private void queryTask(String id) {
        HistoryQueryReqDto dto = new HistoryQueryReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setId(id);
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5080));
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringDecoder.decode(5081), api, randomStr, true, 0);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            public void setStr(String str) {
                com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto res = JSON.parseObject(str,
                        com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(2072).equals(res.getCode())) {
                    String str2 = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    // The parsed object is not kept; a malformed string throws here, before the
                    // intent is built.
                    JSON.parseObject(str2);

                    Intent i = new Intent(V4FeedbacksActivity.this.mContext, V4UaidInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(StringDecoder.decode(2073), str2);
                    mBundle.putString(StringDecoder.decode(2074), StringDecoder.decode(2075));
                    i.putExtras(mBundle);
                    V4FeedbacksActivity.this.startActivityForResult(i, 6);
                } else {
                    AndroidUtil.showToastMessage(V4FeedbacksActivity.this.mContext, res.getMessage());
                }
            }

            public void setErr() {

            }

            public void doSomething() {

            }
        });
        task.execute();
    }
}
