/*
 * Shows a paged list of history records fetched from a server, in one of two query modes (2 or 3)
 * picked by two tab labels. historyAsynchTask sends the current page and QUERY_QUANTITY in an
 * encoded request, decodes the reply with that request's random string, and either replaces
 * listItem or appends to it through addData. On success it then recolors the tabs and adds or
 * removes the empty-list footer. Tapping a row fetches its details and opens V4UaidInfoActivity,
 * and a confirmed long press deletes the row and reloads page 1. The page field is shared by every
 * path: reloads set it to 1, load-more raises it first and lowers it again on failure.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4UaidInfoActivity;
import com.galtenex.mobile.android.cds.smf.adapter.HistoryAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryDelReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import enngcves.P1LZ5UPW;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录
 */
public class ThreeFragment extends Fragment implements MyListener.IOnRefreshListener,
		V2HomeActivity.OnArticleSelectedListener {

	static {
		// registers this class's encoded string table
		P1LZ5UPW.o3RwlmAn(ThreeFragment.class, 254);
	}

	public static final String TAG = null;
	public SimpleDateFormat formatDate = new SimpleDateFormat(P1LZ5UPW.DbmsxSCW(10663));
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Replaced in onCreateView and onHiddenChanged by the saved preference value, which then gates
	 * loading.
	 */
	public String username = P1LZ5UPW.DbmsxSCW(10664);

	private int prepageNum = 10;
	/**
	 * One-based page number sent as pageNo.
	 */
	private int page = 1;

	/**
	 * Rows built by addData, one map per record. A full reload swaps in a new list, so the adapter
	 * must then be given the new list (setList) or be rebuilt, or it keeps showing the old rows.
	 */
	public List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	public ListView listView;
	private View mBaseView;
	public HistoryAdapter listItemAdapter;
	private String uaid;
	private String model;

	/**
	 * Static, so shared by every instance; reset to 1 on view creation and after each successful
	 * load.
	 */
	public static int count = 1;

	private String queryUuid;
	/**
	 * Tracks whether footerParent is attached to listView. It starts true because onCreateView
	 * adds the footer before setting the adapter, and it stops the footer from being added or
	 * removed twice.
	 */
	private boolean result_back = true;

	private Context mContext;

	private Activity activity;
	public ProgressDialogHelper pdHelper;

	/** query模式，2：查礼券，3：扫描历史 **/
	public Integer queryModeInt = 3;
	public static final int QUERY_TRUE = 0;
	public static final int ARGOT_CODE = 0;
	public static final int TYPE_WINE = 0;
	public View footer;
	public LinearLayout footerParent;
	public boolean isFooter = true;
	public TextView tv_scan_history, tv_gift_history;
	public ImageView iv_scan_history, iv_gift_history;
	public V2HomeActivity v2HomeActivity;

	/**
	 * Static, so it survives view re-creation. It is cleared after the first successful load, and
	 * onHiddenChanged only loads automatically while it is still true.
	 */
	public static boolean firstTime = true;
	
	/**
	 * Page size for every listing request, for example page 3 with 10 asks the server for records
	 * 21 to 30.
	 */
	public static int QUERY_QUANTITY = 10;
	/**
	 * Builds the view, reads the saved username, wires the tabs, list taps and pull gestures, and
	 * starts no request itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.v_history, null);
		mContext = getActivity();
		activity = getActivity();
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		username = preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(10702), P1LZ5UPW.DbmsxSCW(10703));
		PullToRefreshLayout pLayout = (PullToRefreshLayout) mBaseView.findViewById(R.id.refresh_view);
		// This fragment is passed as the MyListener.IOnRefreshListener, whose callbacks refeshing
		// and loading are implemented below.
		pLayout.setOnRefreshListener(new MyListener(mContext, this));
		count = 1;
		// The footer is wrapped in footerParent, and the wrapper is what gets added to and removed
		// from the list.
		footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
		footerParent = new LinearLayout(mContext);
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(footerLayoutParams);
		footerParent.addView(footer);
		// The host activity must be a V2HomeActivity, or this cast throws ClassCastException.
		v2HomeActivity = (V2HomeActivity) getActivity();
		tv_scan_history = (TextView) mBaseView.findViewById(R.id.tv_scan_history);
		tv_gift_history = (TextView) mBaseView.findViewById(R.id.tv_gift_history);
		iv_scan_history = (ImageView) mBaseView.findViewById(R.id.iv_scan_history);
		iv_gift_history = (ImageView) mBaseView.findViewById(R.id.iv_gift_history);
		tv_scan_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the side menu is open, a tap only closes it and loads nothing.
				if (v2HomeActivity.mMenu.getIsOpen()) {
					v2HomeActivity.mMenu.toggle();
				} else {
					if (NetWorkUtil.isWifiConnected()) {
						// No request is sent while the saved username equals this fixed value;
						// otherwise the scan tab (type 3) loads from page 1.
						if (!P1LZ5UPW.DbmsxSCW(2629).equals(username)) {
							page = 1;
							historyAsynchTask(3, 0, null);
						}

					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}
			}

		});

		tv_gift_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v2HomeActivity.mMenu.getIsOpen()) {
					v2HomeActivity.mMenu.toggle();
				} else {
					if (NetWorkUtil.isWifiConnected()) {
						if (!P1LZ5UPW.DbmsxSCW(2643).equals(username)) {
							page = 1;
							// Gift tab loads type 2 from page 1, with no pull layout to finish.
							historyAsynchTask(2, 0, null); // 0:主页切换,1：下划加载更多
						}

					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}
			}
		});

		listView = (ListView) mBaseView.findViewById(R.id.content_view);
		listItemAdapter = new HistoryAdapter(mContext, listItem);
		// The footer is added before setAdapter and marked not selectable, so it cannot be tapped
		// as a row.
		listView.addFooterView(footerParent, null, false);
		listView.setFooterDividersEnabled(false); 
		listView.setAdapter(listItemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (v2HomeActivity.mMenu.getIsOpen()) {
					v2HomeActivity.mMenu.toggle();
				} else {
					// Ignores a second tap that arrives too soon after the previous one.
					if (!AndroidUtility.isFastDoubleClick()) {
						Log.d(P1LZ5UPW.DbmsxSCW(2669), P1LZ5UPW.DbmsxSCW(2670) + position + P1LZ5UPW.DbmsxSCW(2671));
						if (listItem != null && listItem.size() > 0) {
							// Only rows that carry this key can open details, and its value is
							// sent as the record id to queryTask.
							if (listItem.get(position).get(P1LZ5UPW.DbmsxSCW(2672)) != null) {
								String argot = (String) listItem.get(position).get(P1LZ5UPW.DbmsxSCW(2673));
								queryTask(argot);
							}
						}
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItem != null && listItem.size() > 0) {
					// Rows without this key are ignored. For the others the id is captured and
					// deletion runs only if the user confirms the dialog.
					if (listItem.get(position).get(P1LZ5UPW.DbmsxSCW(2682)) != null) {
						final String idStr = (String) listItem.get(position).get(P1LZ5UPW.DbmsxSCW(2683));
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle(R.string.delete_history_title);
						builder.setMessage(R.string.delete_history_msg);
						builder.setPositiveButton(R.string.sure,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										deleteHistoryAsynchTask(idStr);
									}
								});
						builder.setNegativeButton(R.string.cancle,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					}

				}
				// Always consumes the long press, even on ignored rows, so a normal item click
				// does not also fire.
				return true;
			}
		});
		return mBaseView;
	}

	/**
	 * Replaces listItem with a fresh list, fills it and returns a new adapter over it; the caller
	 * has to set that adapter on listView.
	 */
	public HistoryAdapter setlistAdapter(String data, int modeInt) {
		listItem = new ArrayList<Map<String, Object>>();
		addData(data, modeInt);
		listItemAdapter = new HistoryAdapter(mContext, listItem);
		return listItemAdapter;
	}

	/**
	 * 为列表添加数据
	 */
	private void addData(String data, int modeInt) {
		// Data must be a JSON array string. Each element is re-parsed from its text for every
		// field read below.
		JSONArray txt = JSON.parseArray(data);
		String locale = AndroidUtil.getLanguage(mContext);
		for (int i = 0; i < txt.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// If the element lacks this field, or the field equals a fixed value, the row gets a
			// fixed default. Otherwise the field is itself a JSON object keyed by language, and
			// the entry for the current language is stored.
			if (JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10665)) == null
					|| P1LZ5UPW.DbmsxSCW(10666).equals(JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10667)))) {
				map.put(P1LZ5UPW.DbmsxSCW(10687), P1LZ5UPW.DbmsxSCW(10688));
			} else {
				map.put(P1LZ5UPW.DbmsxSCW(10668),JSON.parseObject(JSON.parseObject(txt.get(i).toString())
						.getString(P1LZ5UPW.DbmsxSCW(10669))).getString(locale));
			}
			map.put(P1LZ5UPW.DbmsxSCW(10670), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10671)));
			map.put(P1LZ5UPW.DbmsxSCW(10672), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10673)));
			map.put(P1LZ5UPW.DbmsxSCW(10674), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10675)));
			map.put(P1LZ5UPW.DbmsxSCW(10676),
					JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10677)));
			map.put(P1LZ5UPW.DbmsxSCW(10678), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10679)));
			// Records on each row which query mode (2 or 3) it was loaded under.
			map.put(P1LZ5UPW.DbmsxSCW(10680), modeInt);
			// getInteger yields null when the field is absent, so these row values may be null.
			map.put(P1LZ5UPW.DbmsxSCW(10681), JSON.parseObject(txt.get(i).toString()).getInteger(P1LZ5UPW.DbmsxSCW(10682)));
			map.put(P1LZ5UPW.DbmsxSCW(10683), JSON.parseObject(txt.get(i).toString()).getInteger(P1LZ5UPW.DbmsxSCW(10684)));
			map.put(P1LZ5UPW.DbmsxSCW(10685), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(10686)));
			// Appends, so on load-more the new page follows the rows already shown.
			listItem.add(map);
		}
	}

	/**
	 * 查询历史记录
	 */
	private void historyAsynchTask(final int type, final int optType,
			final PullToRefreshLayout pullToRefreshLayout) {
		// Lists one page of history records for the given type. optType 0 replaces the list and
		// optType 1 appends to it. The pull layout is null when the call does not come from a pull
		// gesture.
		String api = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(10691));
		HistoryReqDto dto = new HistoryReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		String userid = preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(10692), P1LZ5UPW.DbmsxSCW(10693));
		dto.setUserId(userid);
		dto.setType(type);
		dto.setPageNo(page);
		dto.setPageSize(QUERY_QUANTITY);
		// The same random string is given to the task and later to deCodeJson, so it is kept final
		// for the callback.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext,
				JSON.toJSONString(dto), P1LZ5UPW.DbmsxSCW(10694), api, randomStr, true, 0,
				pullToRefreshLayout);
		task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {

			@Override
			public void setErr(PullToRefreshLayout pullToRefreshLayout) {
				// With no pull layout (tab tap, deletion, visibility change) a failure finishes
				// nothing.
				if (pullToRefreshLayout != null) {
					if (optType != 1) {
						pullToRefreshLayout.refreshFinish(1);
					} else {
						// Undoes the increment made in loading, so the next load-more asks for the
						// same page again, for example 3 back to 2.
						page--;
						pullToRefreshLayout.loadmoreFinish(1);
					}
				}

			}

			@Override
			public void setStr(String info, PullToRefreshLayout pullToRefreshLayout) {
				Log.d(P1LZ5UPW.DbmsxSCW(2697), info);
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(info,
							ResponseBasicEncodeDto.class);
					// Only this response code counts as success; any other code shows the server
					// message and takes the failure path.
					if (P1LZ5UPW.DbmsxSCW(2698).equals(responseDto.getCode())) {
						if (pullToRefreshLayout != null) {
							if (optType != 1) {
								pullToRefreshLayout.refreshFinish(0);
							} else {
								pullToRefreshLayout.loadmoreFinish(0);
							}
						}
						String decode = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
						// After the first success, onHiddenChanged stops loading automatically.
						firstTime = false;
						count = 1;
						// Type 3 maps to mode 3, and any other type maps to mode 2.
						int modeInt = 2;
						if (type == 3) {
							modeInt = 3;
						}
						if (optType != 1) {
							// A decoded payload equal to this fixed value clears the list instead
							// of being parsed. The new empty list is handed to the existing
							// adapter.
							if (!P1LZ5UPW.DbmsxSCW(2699).equals(decode)) {
								listView.setAdapter(setlistAdapter(
										JSON.parseObject(decode).getString(P1LZ5UPW.DbmsxSCW(2700)), modeInt));
							} else {
								listItem = new ArrayList<Map<String, Object>>();
								listItemAdapter.setList(listItem);
								listItemAdapter.notifyDataSetChanged();
							}
						} else {
							// On load-more the same fixed value appends nothing, and the list is
							// left as it was.
							if (!P1LZ5UPW.DbmsxSCW(2701).equals(decode)) {
								addData(JSON.parseObject(decode).getString(P1LZ5UPW.DbmsxSCW(2702)), modeInt);
								listItemAdapter.setList(listItem);
								listItemAdapter.notifyDataSetChanged();
							}
						}

						// The tab styling and queryModeInt change only after a successful load, so
						// refresh and load-more keep using the mode that last loaded. setTypeBtn
						// runs after the colors are set, so it overrides the selected tab's
						// colors.
						if (type == 3) {
							iv_gift_history.setVisibility(View.GONE);
							iv_scan_history.setVisibility(View.VISIBLE);
							tv_scan_history.setTextColor(mContext.getResources().getColor(
									R.color.main_red));
							tv_gift_history.setTextColor(mContext.getResources().getColor(
									R.color.tv_child));
							queryModeInt = 3;
							setTypeBtn(1);
						} else {
							iv_gift_history.setVisibility(View.VISIBLE);
							iv_scan_history.setVisibility(View.GONE);
							tv_scan_history.setTextColor(mContext.getResources().getColor(
									R.color.tv_child));
							tv_gift_history.setTextColor(mContext.getResources().getColor(
									R.color.main_red));
							queryModeInt = 2;
							setTypeBtn(2);
						}

						// An empty result puts the footer back, and the first non-empty result
						// removes it. For example, deleting the last row reloads zero rows and
						// re-adds the footer.
						if (listItem != null && listItem.size() > 0) {
							if (isFooter) {
								listView.removeFooterView(footerParent);
								isFooter = false;
							}
						} else {
							if (!isFooter) {
								listView.addFooterView(footerParent, null, false);
								isFooter = true;
							}
						}
					} else {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
						if (pullToRefreshLayout != null) {
							if (optType != 1) {
								pullToRefreshLayout.refreshFinish(1);
							} else {
								page--;
								pullToRefreshLayout.loadmoreFinish(1);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
					if (pullToRefreshLayout != null) {
						if (optType != 1) {
							pullToRefreshLayout.refreshFinish(1);
						} else {
							page--;
							pullToRefreshLayout.loadmoreFinish(1);
						}
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * 查询单条历史记录详情
	 */
	private void queryTask(final String id) {
		// Fetches the details of one record by id and, on success, opens V4UaidInfoActivity with
		// the decoded JSON text and the current mode.
		HistoryQueryReqDto dto = new HistoryQueryReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setId(id);
		String api = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(10695));
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
				P1LZ5UPW.DbmsxSCW(10696), api, randomStr, true, 0);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void doSomething() {
			}

			@Override
			public void setStr(String info) {
				ResponseBasicEncodeDto res = JSON.parseObject(info, ResponseBasicEncodeDto.class);
				if (P1LZ5UPW.DbmsxSCW(2217).equals(res.getCode())) {
					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
					JSON.parseObject(decodeStr);
					Intent i = new Intent(mContext, V4UaidInfoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(P1LZ5UPW.DbmsxSCW(2218), decodeStr);
					// The mode is sent as text: queryModeInt joined to a fixed suffix.
					mBundle.putString(P1LZ5UPW.DbmsxSCW(2219), queryModeInt + P1LZ5UPW.DbmsxSCW(2220));
					i.putExtras(mBundle);
					// Started from the activity, so request code 6 is delivered to the activity's
					// onActivityResult, not to this fragment's.
					activity.startActivityForResult(i, 6);

				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					return;
				}
			}

			@Override
			public void setErr() {

			}

		});
		task.execute();
	}

	/**
	 * 删除历史记录
	 */
	private void deleteHistoryAsynchTask(final String id) {
		// Deletes one record by sending its id as a one-element list. On success it shows the
		// server message and reloads page 1 of the current mode.
		HistoryDelReqDto dto = new HistoryDelReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		dto.setIds(ids);
		String api = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(10689));
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
				P1LZ5UPW.DbmsxSCW(10690), api, randomStr, true, 2);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void doSomething() {

			}

			@Override
			public void setStr(String info) {
				ResponseBasicEncodeDto res = JSON.parseObject(info, ResponseBasicEncodeDto.class);
				if (P1LZ5UPW.DbmsxSCW(2240).equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					page = 1;
					historyAsynchTask(queryModeInt, 0, null);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					return;
				}
			}

			@Override
			public void setErr() {

			}

		});
		task.execute();
	}

	/**
	 * When the fragment becomes visible it rereads the username, but loads only while firstTime is
	 * still true and Wi‑Fi is on.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d(P1LZ5UPW.DbmsxSCW(10704), hidden + P1LZ5UPW.DbmsxSCW(10705));
		if (!hidden) {
			username = preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(10706), P1LZ5UPW.DbmsxSCW(10707));
			if (firstTime) {
				username = preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(10708), P1LZ5UPW.DbmsxSCW(10709));
				if (NetWorkUtil.isWifiConnected()) {
					if (!P1LZ5UPW.DbmsxSCW(10710).equals(username)) {
						page = 1;
						historyAsynchTask(queryModeInt, 0, null);// 0：进入扫码张，1：下划加载更多
					}

				} else {
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
			}
		}
	}

	/**
	 * Reloads page 1 of the current mode when Wi‑Fi is on, without the username check used by the
	 * tabs.
	 */
	@Override
	public void onArticleSelected() {
		if (NetWorkUtil.isWifiConnected()) {
			page = 1;
			historyAsynchTask(queryModeInt, 0, null);
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	@Override
	public void refreshDown() {
	}

	@Override
	public void loadDown() {

	}

	/**
	 * Pull-down reload: resets to page 1 and passes the layout so the callback can end the refresh
	 * animation.
	 */
	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isWifiConnected()) {
			page = 1;
			historyAsynchTask(queryModeInt, 0, pullToRefreshLayout);
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	/**
	 * Pull-up load-more: raises the page before sending, for example 2 to 3, and the callback
	 * drops it back to 2 if the request fails.
	 */
	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isWifiConnected()) {
			page++;
			historyAsynchTask(queryModeInt, 1, pullToRefreshLayout);
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	/**
	 * Replaces the rows and points the existing adapter at them.
	 */
	public void setListItem(ArrayList<Map<String, Object>> listItem) {
		this.listItem = listItem;
		listItemAdapter.setList(listItem);
		listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Last highlighted tab, 1 for scan and 2 for gift, reapplied in onResume.
	 */
	private int typeId = 1;

	/**
	 * Colors only the selected tab's label and marker. If a saved preference equals a fixed value,
	 * main_red is used; otherwise another saved string is parsed with Color.parseColor, which
	 * throws IllegalArgumentException for a string that is not a color. Ids other than 1 and 2
	 * change nothing.
	 */
	private void setTypeBtn(int id) {
		typeId = id;
		String blackTheme;
		if (P1LZ5UPW.DbmsxSCW(10697).equals(preferenceHelper.getSavedData(
				P1LZ5UPW.DbmsxSCW(10698), P1LZ5UPW.DbmsxSCW(10699)))) {
			switch (id) {
			case 1:
				tv_scan_history.setTextColor(getResources().getColor(R.color.main_red));
				iv_scan_history.setBackgroundColor(getResources().getColor(R.color.main_red));
				break;
			case 2:
				tv_gift_history.setTextColor(getResources().getColor(R.color.main_red));
				iv_gift_history.setBackgroundColor(getResources().getColor(R.color.main_red));
				break;
			}
		} else {
			blackTheme = preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(10700),
					P1LZ5UPW.DbmsxSCW(10701));
			switch (id) {
			case 1:
				tv_scan_history.setTextColor(Color.parseColor(blackTheme));
				iv_scan_history.setBackgroundColor(Color.parseColor(blackTheme));
				break;
			case 2:
				tv_gift_history.setTextColor(Color.parseColor(blackTheme));
				iv_gift_history.setBackgroundColor(Color.parseColor(blackTheme));
				break;
			}
		}

	}

	/**
	 * Reapplies the tab highlight each time the fragment resumes, using the saved preferences as
	 * they are then.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setTypeBtn(typeId);

	}
}
