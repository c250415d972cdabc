/*
 * Lists the signed-in user's scanned business cards. onCreate binds a CardAdapter to mData and
 * starts cardsTask once. The task posts the locale through BaseEncodeWithRefreshAsynchTask,
 * decodes the reply with the same random string it sent, and rebuilds mData from it. Tapping a row
 * passes that card's vcard text to VCardActivity under the "result" extra.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.CardAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The business cards the signed-in user has scanned (menu entry "scanned contacts"). A tap
 * shows the card in the card screen.
 */
public class ScannedContactActivity extends Base1Activity {

	/**
	 * cardsTask turns this into the full address with AndroidUtil.apiBuild.
	 */
	public static final String cardsApi = "/apiSimone/user/cards";
	public ListView lv_list;
	public TextView tv_empty;
	public CardAdapter cardAdapter;
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_scanned_contact);
		((TextView) findViewById(R.id.tv_head)).setText(R.string.scanned_contacts_title);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv_list = (ListView) findViewById(R.id.lv_list);
		cardAdapter = new CardAdapter(this, mData);
		lv_list.setAdapter(cardAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rapid repeat taps are dropped, so one tap opens one card screen.
				if (!AndroidUtility.isFastDoubleClick()) {
					Intent intent = new Intent(mContext, VCardActivity.class);
					// Cast to String; a row keeps whatever row.getString returned, null included.
					intent.putExtra("result", (String) mData.get(position).get("vcard"));
					startActivity(intent);
				}
			}
		});
		cardsTask();
	}

	/**
	 * The decoded reply is a JSON array of cards (name, createDate, img, vcard: the scanned
	 * text).
	 */
	private void cardsTask() {
		RequestBacisDto dto = new RequestBacisDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		final String randomStr = AndroidUtil.getN();
		BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext,
				JSON.toJSONString(dto), "", AndroidUtil.apiBuild(mContext, cardsApi),
				randomStr, true, 1, null);
		task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			@Override
			public void setStr(String str, PullToRefreshLayout pullToRefreshLayout) {
				ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
				// A non-zero code keeps the previous list on screen and shows only the server
				// message.
				if (!"0".equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					return;
				}
				// Cleared only once the reply is good, so each load replaces the whole list.
				mData.clear();
				// Decoded with the random string sent in the request; a null parse result leaves
				// the list empty.
				JSONArray rows = JSON.parseArray(AndroidUtil.deCodeJson(res.getData(), randomStr));
				for (int i = 0; rows != null && i < rows.size(); i++) {
					JSONObject row = rows.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", row.getString("name"));
					// createDate is stored under the key "time"; the other keys keep the server's
					// names.
					map.put("time", row.getString("createDate"));
					map.put("img", row.getString("img"));
					map.put("vcard", row.getString("vcard"));
					mData.add(map);
				}
				cardAdapter.notifyDataSetChanged();
				// The empty notice shows only after a good reply with no cards.
				tv_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void setErr(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		task.execute();
	}
}
