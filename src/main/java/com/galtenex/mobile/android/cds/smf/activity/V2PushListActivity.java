package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.PushAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.ReceiveMessageAsyncTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pushed messages of the signed-in user, read and unread, a page at a time (the same request
 * the home screen makes for its unread badge, without the unread filter). A tap opens a message
 * the way the home screen's popup does: type 2 opens its url outside the app and reports it as
 * received, any other type opens the in-app news view.
 */
public class V2PushListActivity extends Base1Activity {

	public static final String messagesApi = "/apiSys/message/findPage";
	public static int QUERY_QUANTITY = 10;
	public ListView lv_list;
	public TextView tv_empty;
	public Button btn_more;
	public PushAdapter pushAdapter;
	public int page = 1;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_push_list);
		((TextView) findViewById(R.id.tv_head)).setText(R.string.push_list_title);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv_list = (ListView) findViewById(R.id.lv_list);
		pushAdapter = new PushAdapter(this, mData, false);
		lv_list.setAdapter(pushAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!AndroidUtility.isFastDoubleClick()) {
					openMessage(mData.get(position));
				}
			}
		});
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messagesTask(page + 1);
			}
		});
		messagesTask(1);
	}

	private void openMessage(Map<String, Object> message) {
		String url = (String) message.get("url");
		if (url == null) {
			url = "";
		}
		Integer msgId = (Integer) message.get("msgId");
		Intent intent;
		if (Integer.valueOf(2).equals(message.get("type"))) {
			new ReceiveMessageAsyncTask(mContext, msgId,
					preferenceHelper.getSavedData("username", "")).execute();
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			intent = new Intent(mContext, WebViewShowNewsByNotifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", (String) message.get("name"));
			bundle.putString("url", url);
			bundle.putString("msgId", String.valueOf(msgId));
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Page 1 replaces the list, a later page is added to it. The decoded reply holds the page's
	 * messages under "data" (sendId, name keyed by language, url, type, status, createDate, img)
	 * and the number of all messages under "total"; "More" shows while some are not loaded.
	 */
	private void messagesTask(final int pageNo) {
		MsgReqDto dto = new MsgReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPageNo(pageNo);
		dto.setPageSize(QUERY_QUANTITY);
		final String randomStr = AndroidUtil.getN();
		BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext,
				JSON.toJSONString(dto), "", AndroidUtil.apiBuild(mContext, messagesApi),
				randomStr, true, 1, null);
		task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			@Override
			public void setStr(String str, PullToRefreshLayout pullToRefreshLayout) {
				ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
				if (!"0".equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					return;
				}
				JSONObject reply = JSON.parseObject(AndroidUtil.deCodeJson(res.getData(), randomStr));
				if (pageNo == 1) {
					mData.clear();
				}
				page = pageNo;
				String locale = AndroidUtil.getLanguage(mContext);
				JSONArray rows = reply.getJSONArray("data");
				for (int i = 0; rows != null && i < rows.size(); i++) {
					JSONObject row = rows.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject names = row.getJSONObject("name");
					map.put("name", names == null ? null : names.getString(locale));
					map.put("msgId", row.getInteger("sendId"));
					map.put("url", row.getString("url"));
					map.put("type", row.getInteger("type"));
					map.put("status", row.getInteger("status"));
					map.put("time", row.getString("createDate"));
					map.put("img", row.getString("img"));
					mData.add(map);
				}
				pushAdapter.notifyDataSetChanged();
				tv_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
				btn_more.setVisibility(mData.size() < reply.getIntValue("total") ? View.VISIBLE : View.GONE);
			}

			@Override
			public void setErr(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		task.execute();
	}
}
