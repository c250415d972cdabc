/*
 * Loads the signed-in user's friends and shows them in a ListView whose CircleAdapter reads mData.
 * Being shown while firstTime is set, or a call to onArticleSelected, starts friendListTask, but
 * only on Wi-Fi. The task's callback decodes the reply with the same random string the request
 * used. It builds a fresh list of id/name/portrait maps and passes it to setmData, which swaps the
 * adapter's list and toggles the empty text.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.adapter.CircleAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts tab: the signed-in user's friends. The list is loaded the first time the tab is
 * shown (firstTime, static, so logout can ask for a reload) and again whenever the home screen
 * calls onArticleSelected, e.g. after a friend was added.
 */
public class TwoFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener {

	public static final String friendListApi = "/apiSimone/user/friends";
	/**
	 * Static, so every instance shares it; it is cleared only after a reply with code "0", so a
	 * failed load or a missing Wi-Fi connection leaves it true and the next showing retries.
	 */
	public static boolean firstTime = true;
	/**
	 * Sent as the page size; the request always starts at row 0, so only this first page is asked
	 * for.
	 */
	public static int QUERY_QUANTITY = 50;
	public ListView lv_contact;
	public TextView tv_empty;
	public CircleAdapter circleAdapter;
	/**
	 * setmData replaces this reference, which is why it also hands the new list to the adapter
	 * with setList.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View mBaseView = inflater.inflate(R.layout.fragment_two, container, false);
		tv_empty = (TextView) mBaseView.findViewById(R.id.tv_empty);
		lv_contact = (ListView) mBaseView.findViewById(R.id.lv_contact);
		// A list stored by setmData before the view exists is still shown, because the adapter is
		// built from mData here.
		circleAdapter = new CircleAdapter(mContext, mData);
		lv_contact.setAdapter(circleAdapter);
		return mBaseView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only a change to shown loads, and only until one load has succeeded.
		if (!hidden && firstTime) {
			onArticleSelected();
		}
	}

	@Override
	public void onArticleSelected() {
		// Any connection other than Wi-Fi gets a toast and no request.
		if (NetWorkUtil.isWifiConnected()) {
			friendListTask();
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	/** Replaces the shown contacts. */
	public void setmData(ArrayList<Map<String, Object>> data) {
		mData = data;
		// Before onCreateView the adapter is null, so only mData is updated and the views are left
		// alone.
		if (circleAdapter != null) {
			circleAdapter.setList(mData);
			circleAdapter.notifyDataSetChanged();
			tv_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Asks for the friends of the saved user, as the gift screen does. The decoded reply is a
	 * JSON array of friends (id, name, portrait).
	 */
	private void friendListTask() {
		GetFriendListReqDto dto = new GetFriendListReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		// The saved user id, or an empty string when none was saved.
		dto.setTargetId(PreferenceHelper.getInstance(mContext).getSavedData("userid", ""));
		dto.setSize(QUERY_QUANTITY);
		dto.setStartRow(0);
		dto.setType(2);
		// The task receives this key and the callback decodes the reply data with it, so both must
		// use the same value.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext,
				JSON.toJSONString(dto), "", AndroidUtil.apiBuild(mContext, friendListApi),
				randomStr, false, 1, null);
		task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			@Override
			public void setStr(String str, PullToRefreshLayout pullToRefreshLayout) {
				ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
				// On any code other than "0" the server's message is shown and both the list and
				// firstTime stay as they were.
				if (!"0".equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					return;
				}
				firstTime = false;
				ArrayList<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
				JSONArray rows = JSON.parseArray(AndroidUtil.deCodeJson(res.getData(), randomStr));
				// A null array from decoding gives an empty list, so tv_empty is shown.
				for (int i = 0; rows != null && i < rows.size(); i++) {
					JSONObject row = rows.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", row.getString("id"));
					map.put("name", row.getString("name"));
					map.put("portrait", row.getString("portrait"));
					friends.add(map);
				}
				setmData(friends);
			}

			@Override
			public void setErr(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		task.execute();
	}
}
