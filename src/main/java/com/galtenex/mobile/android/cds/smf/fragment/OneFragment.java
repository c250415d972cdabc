/*
 * Shows a grid of recommended products and fills it from one encoded request. When the tab becomes
 * visible and firstTime is still set, it asks for the first page on Wi-Fi or only shows a toast
 * otherwise. The reply is parsed as ResponseBasicEncodeDto, its data decoded with the same random
 * string sent with the request, and each JSON row becomes a map in mData, which is handed to the
 * adapter and decides whether the empty text shows. firstTime is cleared only by a reply with code
 * "0".
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.GridViewProductAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.RecommendReqDto;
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
 * The "nice" tab: a grid of the products recommended to the signed-in user. The first page is
 * asked for the first time the tab is shown on Wi-Fi; once a reply has been read, later shows
 * keep the grid as it is.
 */
public class OneFragment extends Fragment {

	public static final String recommendApi = "/apiSimone/product/recommend";
	/**
	 * Public, static and not final, so any code can change the page size used by every instance.
	 */
	public static int QUERY_QUANTITY = 10;
	/**
	 * Cleared only by a reply with code "0"; a failed reply or no Wi-Fi leaves it set, so the next
	 * show tries again.
	 */
	public boolean firstTime = true;
	public GridView gv_product;
	public TextView tv_empty;
	public GridViewProductAdapter productAdapter;
	/**
	 * Replaced by a new list on each good reply and passed to the adapter with setList.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View mBaseView = inflater.inflate(R.layout.fragment_one, container, false);
		tv_empty = (TextView) mBaseView.findViewById(R.id.tv_empty);
		gv_product = (GridView) mBaseView.findViewById(R.id.gv_product);
		// The adapter starts with the empty list, so the grid is blank until a reply arrives.
		productAdapter = new GridViewProductAdapter(mContext, mData);
		gv_product.setAdapter(productAdapter);
		return mBaseView;
	}

	/**
	 * Runs when the hidden state changes; a request starts only when the fragment becomes visible
	 * while firstTime is still set.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && firstTime) {
			// Off Wi-Fi no request is made and firstTime stays set, so the user gets only the
			// toast.
			if (NetWorkUtil.isWifiConnected()) {
				recommendTask();
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			}
		}
	}

	/**
	 * Asks for the first QUERY_QUANTITY recommended products. The decoded reply is a JSON array
	 * of products (id, name, description, img, isRead).
	 */
	private void recommendTask() {
		RecommendReqDto dto = new RecommendReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		// A missing saved user id is sent as an empty string, not null.
		dto.setUserId(PreferenceHelper.getInstance(mContext).getSavedData("userid", ""));
		dto.setSize(QUERY_QUANTITY);
		dto.setStartRow(0);
		// Kept final so the callback decodes with the same random string the task was built with.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext,
				JSON.toJSONString(dto), "", AndroidUtil.apiBuild(mContext, recommendApi),
				randomStr, false, 1, null);
		task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			@Override
			public void setStr(String str, PullToRefreshLayout pullToRefreshLayout) {
				ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
				// Any other code, including a null one, shows the server's message and leaves the
				// grid and firstTime as they were.
				if (!"0".equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					return;
				}
				// Cleared before decoding, so a code "0" reply counts as done even when its data
				// holds no rows.
				firstTime = false;
				mData = new ArrayList<Map<String, Object>>();
				JSONArray rows = JSON.parseArray(AndroidUtil.deCodeJson(res.getData(), randomStr));
				// The null check lets a reply without rows end with an empty list, which shows
				// tv_empty.
				for (int i = 0; rows != null && i < rows.size(); i++) {
					JSONObject row = rows.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// Each value is read as a string; a key missing from the row is stored as
					// null.
					map.put("id", row.getString("id"));
					map.put("name", row.getString("name"));
					map.put("description", row.getString("description"));
					map.put("img", row.getString("img"));
					map.put("isRead", row.getString("isRead"));
					mData.add(map);
				}
				productAdapter.setList(mData);
				productAdapter.notifyDataSetChanged();
				// For example, a reply with zero rows shows the empty text, and one with three
				// rows hides it.
				tv_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void setErr(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		task.execute();
	}
}
