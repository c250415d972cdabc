/*
 * Shows the user's history records as a paged list fetched from a server, with pull-to-refresh and
 * load-more. onCreate builds the list and an empty-state footer, then calls historyAsynchTask: a
 * refresh resets page to 1 and replaces the rows, while load-more increments page and appends rows
 * through addData, undoing the increment on failure. Tapping a row calls the one-argument
 * queryTask, which opens V4UaidInfoActivity with request code 6, and onActivityResult reloads the
 * first page when that screen returns. Each request sends a DTO serialized with fastjson along
 * with a fresh value from AndroidUtil.getN(), and decodes the response data with that same value.
 * A receiver registered in onResume and unregistered in onPause makes the adapter redraw when a
 * matching broadcast arrives.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.HistoryAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.BarcodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryDelReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPurchaseActivity extends Base1Activity implements
		MyListener.IOnRefreshListener {

	/**
	 * Row maps that back the adapter. setlistAdapter swaps in a new list instead of clearing this
	 * one, so any code that replaces it must also hand the new list to the adapter or build a new
	 * adapter.
	 */
	private List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private FriendReceiver mReceiver;
	
	
	/**
	 * Sent as pageSize in every history request, so one load-more adds at most this many rows.
	 */
	public static int QUERY_QUANTITY = 10;	// 查询条数
	public SimpleDateFormat formatDate = new SimpleDateFormat(
			StringDecoder.decode(10014));
	public Context mContext;
	public Activity mActivity;

	/**
	 * Set to 1 after every successful history response.
	 */
	public int count = 1;
	public ListView listView;
	public View footer;
	public LinearLayout footerParent;
	/**
	 * True while footerParent is attached to the list view. It starts true because onCreate adds
	 * the footer before any data arrives. The response callback flips it so the footer is never
	 * added or removed twice.
	 */
	public boolean isFooter = true;
	/**
	 * One-based page number sent as pageNo. Refresh and reloads set it to 1, load-more increments
	 * it before the request, and a failed load-more decrements it again.
	 */
	public int page = 1;

	public String url = StringDecoder.decode(10015);

	public String category;

	/* 布局定义 */
	public ImageView back;
	public HistoryAdapter listItemAdapter;
	public TextView tv_head;

		public String scanFormat = StringDecoder.decode(10016);

	public ProgressDialogHelper pdHelper;


	/**
	 * 初始化刷新
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_push);

		// 获取刷新View
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));

		// 设置刷新监听器
		ptrl.setOnRefreshListener(new MyListener(mContext, this));
		pdHelper = ProgressDialogHelper.getInstance();
		footer = LayoutInflater.from(mContext).inflate(
				R.layout.v_not_data_view, null);
		// LinearLayout中的参数需要是 RelativeLayout的
		footerParent = new LinearLayout(mContext);
		// The wrapper footerParent, not footer itself, is what gets added to and removed from the
		// list view, so isFooter describes the wrapper.
		RelativeLayout.LayoutParams FooterLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(FooterLayoutParams);
		footerParent.addView(footer);

		// 返回按钮
		back = (ImageView) findViewById(R.id.back);
		// 返回按钮监听器
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});

		tv_head = (TextView) findViewById(R.id.tv_head);
		listView = (ListView) findViewById(R.id.content_view);
		listView.setFooterDividersEnabled(false);// 去除Footerview分割线

		// The divider height is a dp value converted to pixels for this device's density.
		listView.setDividerHeight(AndroidUtility.dip2px(mContext,
				StringDecoder.decode(10076)));
		
		tv_head.setText(R.string.menu_purchase);
		
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set. The final false makes it non-selectable, so
		// tapping the empty-state view does not reach the item click handler.
		listView.addFooterView(footerParent, null, false);
		// The adapter starts on the empty listItem, so the footer is the only thing visible until
		// the first response arrives.
		listItemAdapter = new HistoryAdapter(mContext, listItem);

		listView.setAdapter(listItemAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isFastDoubleClick drops rapid repeat taps, so one row does not start two detail
				// requests.
				if(!AndroidUtility.isFastDoubleClick()) {
					if (listItem != null && listItem.size() > 0) {
						// A detail query runs only when the row holds a non-null value under one
						// key. The id passed on is read from the row under a separate key.
						if (listItem.get(position).get(StringDecoder.decode(6808)) != null) {
							String id1 = (String) listItem.get(position).get(
									StringDecoder.decode(6809));
								queryTask(id1);
						}
					} 
				}
			}

		});

		// 初始化刷新
		historyAsynchTask(0, null);
	}


	/**
	 * 用来适配列表
	 * 
	 * @param json
	 *            String Json格式
	 * @return list中的信息
	 */
	public HistoryAdapter setlistAdapter(String json) {

		// A new list is created and filled, and the old adapter keeps pointing at the previous
		// list. The caller must install the returned adapter, which the refresh branch does with
		// listView.setAdapter.
		listItem = new ArrayList<Map<String, Object>>();
		addData(json);

		listItemAdapter = new HistoryAdapter(mContext, listItem);
		
		return listItemAdapter;

	}

	/**
	 * 添加数据
	 */
	private void addData(String json) {
		// Parses a JSON array and appends one map per element to the current listItem. Load-more
		// therefore extends the existing rows, while setlistAdapter calls this on a fresh list.
		// Each element is re-parsed from its string form for every field it reads.
		JSONArray txt = JSON.parseArray(json);
		String locale = AndroidUtil.getLanguage(mContext);
		for (int i = 0; i < txt.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// This field is nested. The element's value under one key is itself a JSON object
			// keyed by language, and only the entry for the device language is stored. A language
			// missing from that object stores null.
			map.put(StringDecoder.decode(10017), JSON
					.parseObject(
							JSON.parseObject(txt.get(i).toString()).getString(
									StringDecoder.decode(10018))).getString(
							locale));

			map.put(StringDecoder.decode(10019), JSON.parseObject(
					txt.get(i).toString()).getString(
					StringDecoder.decode(10020)));

			map.put(StringDecoder.decode(10021), JSON.parseObject(
					txt.get(i).toString()).getString(
					StringDecoder.decode(10022)));

			map.put(StringDecoder.decode(10023), JSON.parseObject(
					txt.get(i).toString()).getString(
					StringDecoder.decode(10024)));
			

			map.put(StringDecoder.decode(10025), JSON.parseObject(
					txt.get(i).toString()).getString(
					StringDecoder.decode(10026)));

			map.put(StringDecoder.decode(10027), JSON.parseObject(
					txt.get(i).toString()).getString(
					StringDecoder.decode(10028)));

			// A constant 1 is stored for every row rather than read from the response.
			map.put(StringDecoder.decode(10029), 1);

			// getInteger keeps the value boxed, so a field missing from the element is stored as
			// null rather than 0.
			map.put(StringDecoder.decode(10030), JSON.parseObject(
					txt.get(i).toString()).getInteger(
					StringDecoder.decode(10031)));

			map.put(StringDecoder.decode(10032), JSON.parseObject(
					txt.get(i).toString()).getInteger(
					StringDecoder.decode(10033)));

			map.put(StringDecoder.decode(10034), JSON.parseObject(
					txt.get(i).toString()).getString(
					StringDecoder.decode(10035)));

			listItem.add(map);
		}
	}
	

	/**
	 * 广播注册
	 */
	@Override
	public void onResume() {
		// A new receiver is created on each resume and unregistered in the matching onPause, so
		// each registration is removed before the next one is made.
		mReceiver = new FriendReceiver();
		IntentFilter filter = new IntentFilter(StringDecoder.decode(10077));
		mContext.registerReceiver(mReceiver, filter);
		super.onResume();
	}

	/**
	 * 广播解注册
	 */
	@Override
	public void onPause() {
		mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}

	/**
	 * Required by MyListener.IOnRefreshListener. This screen takes no action when the pull gesture
	 * ends.
	 */
	@Override
	public void refreshDown() {

	}

	/**
	 * Also required by the listener interface and left empty. Loading starts in loading() instead.
	 */
	@Override
	public void loadDown() {

	}

	@Override
	public void refeshing(PullToRefreshLayout ptrl) {
		// Refreshing runs only on Wi-Fi. Resetting page to 1 makes the first page replace the
		// whole list.
		if (NetWorkUtil.isWifiConnected()) {
			page = 1;
			historyAsynchTask(0, ptrl);
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}

	}

	@Override
	public void loading(PullToRefreshLayout ptrl) {
		if (NetWorkUtil.isWifiConnected()) {
			// page is advanced before the request is sent. If the request fails, the callbacks
			// step it back, so page 3 becomes 4 and then returns to 3.
			page++;
			historyAsynchTask(1, ptrl);
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	/** 初始化刷新用的数据 */
	private void historyAsynchTask(final int optType,
			final PullToRefreshLayout ptrl) {
		// 初始化刷新
		final String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(10040));
		// 实例化 ReqDto
		// 上传数据

		HistoryReqDto reqDto = new HistoryReqDto();
		// optType 0 replaces the list and optType 1 appends to it. ptrl is null for the initial
		// load and for reloads after a detail screen or a delete, which is why every callback
		// branch checks it.
		reqDto.setLocale(AndroidUtil.getLanguage(mContext));
		// The user id comes from saved preferences, with a default used when nothing is stored.
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(10041),
				StringDecoder.decode(10042));
		reqDto.setUserId(userid);
		// The record type is fixed at 1 for this screen.
		reqDto.setType(1);
		reqDto.setPageNo(page);
		reqDto.setPageSize(QUERY_QUANTITY);

		// 加密串
		final String n = AndroidUtil.getN();

		// The task receives the serialized request, the per-request n and ptrl, and passes ptrl
		// back to setStr or setErr.
		BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(
				mContext, JSON.toJSONString(reqDto),
				StringDecoder.decode(10043), api, n, true, 0, ptrl);

		task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {

			public void setStr(String code, PullToRefreshLayout ptrl) {

				Log.d(StringDecoder.decode(6779), code);
				try {
					ResponseBasicEncodeDto res = JSON.parseObject(code,
							ResponseBasicEncodeDto.class);

					// On the success code the pull view is finished with 0, then the data is
					// decoded with the n created for this request.
					if (StringDecoder.decode(6780).equals(res.getCode())) {
						if (ptrl != null) {
							if (optType != 1) {
								ptrl.refreshFinish(0);
							} else {
								ptrl.loadmoreFinish(0);
							}
						}

						String jsonStr = res.getData();
						jsonStr = AndroidUtil.deCodeJson(jsonStr, n);
						count = 1;

						// For a refresh, one sentinel string means no rows: the list is emptied in
						// place on the existing adapter. Any other payload is parsed, and one
						// field of it is turned into a new adapter.
						if (optType != 1) {
							if (!StringDecoder.decode(6781).equals(jsonStr)) {
								// 适配器中添加内容
								listView.setAdapter(setlistAdapter(JSON.parseObject(jsonStr)
										.getString(StringDecoder.decode(6782))));
							} else {
								// The new empty list is given to the adapter with setList, so the
								// field and the adapter share the same list again.
								listItem = new ArrayList<Map<String, Object>>();
								listItemAdapter.setList(listItem);
								listItemAdapter.notifyDataSetChanged();
							}

						} else {
							// For load-more, the sentinel means no further rows and the list is
							// left unchanged. Otherwise the page's rows are appended and the
							// adapter is refreshed.
							if (!StringDecoder.decode(6783).equals(jsonStr)) {
								String str = JSON.parseObject(jsonStr)
										.getString(StringDecoder.decode(6784));

								addData(str);
								listItemAdapter.setList(listItem);
								listItemAdapter.notifyDataSetChanged();
							}
						}

						// The footer is shown only when the list is empty. For example, if a
						// refresh returns no rows while isFooter is false, the footer is added and
						// isFooter becomes true. A later non-empty page removes it once.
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
						// On a server error code the server's message is shown and the pull view
						// finishes with 1. For load-more, page is also rolled back so the same
						// page is requested again next time.
						AndroidUtil.showToastMessage(mContext, res.getMessage());

						if (ptrl != null) {
							if (optType != 1) {
								ptrl.refreshFinish(1);
							} else {
								page--;
								ptrl.loadmoreFinish(1);
							}
						}

					}
				} catch (Exception e) {
					// Any parse or decode failure is handled like a server error, but with a
					// generic message.
					e.printStackTrace();

					AndroidUtil
							.showToastMessage(mContext, R.string.fail_error);

					if (ptrl != null) {
						if (optType != 1) {
							ptrl.refreshFinish(1);
						} else {
							page--;
							ptrl.loadmoreFinish(1);
						}
					}

				}

			}

			// The request failed without a response. Only the pull-view state and page are rolled
			// back, and no message is shown.
			public void setErr(PullToRefreshLayout ptrl) {

				if (ptrl != null) {
					if (optType != 1) {
						ptrl.refreshFinish(1);
					} else {
						page--;
						ptrl.loadmoreFinish(1);
					}
				}
			}
		});

		task.execute();

	}

	/**
	 * 判断是否Vcard
	 */
	public static boolean vcard(String str) {
		// Returns true if the text starts with the first prefix, or if it starts with the second
		// prefix and ends with the suffix. Only the end is checked after trim, so trailing
		// whitespace is tolerated but leading whitespace is not. A null string throws.
		return str.startsWith(StringDecoder.decode(10071))
				|| (str.startsWith(StringDecoder.decode(10072)) && str.trim()
						.endsWith(StringDecoder.decode(10073)));
	}

	/**
	 * 扫描结果显示
	 */
	private void scanQRCode(String str, int isTrue, int qrresult,
			String arsdkExtendedInfo) {

		if (vcard(str)) {
			// vCard text opens VCardActivity only when this boolean preference is set, and the
			// preference defaults to false. Otherwise a scan-failure toast is shown.
			if (preferenceHelper.getSavedData(StringDecoder.decode(10067), false)) {
				Intent i = new Intent(mContext, VCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringDecoder.decode(10068), str);
				bundle.putInt(StringDecoder.decode(10069), 0);
				i.putExtras(bundle);
				startActivity(i);
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
			}
		} else {
			scanAfter(str, 0, 0, arsdkExtendedInfo);
		}

	}

	/**
	 * 扫描后操作
	 */
	private void scanAfter(String str, int isTrue, int qrresult,
			String arsdkExtendedInfo) {
		String language = AndroidUtil.getLanguage(mContext);
		// 检查二维码合法
		if (str.contains(StringDecoder.decode(10063))) {
			// Quick login opens only when username differs from the decoded value. Otherwise the
			// user gets a not-logged-in toast.
			if (!StringDecoder.decode(10064).equals(username)) { // 若已经登陆
				// 无鉴伪扫码--快速登陆
				Intent intent = new Intent(MyPurchaseActivity.this,
						V2EasyLoginActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(10065), str);// 压入网址
				intent.putExtras(mBundle);
				startActivity(intent);
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.scan_not_login);
			}
		} else if (str.contains(StringDecoder.decode(10066))) {
			AndroidUtil.showToastMessage(mContext, R.string.scan_login_wrong);
		} else {  // 其他二维码用户情况
			// All other scanned text goes to the four-argument queryTask for verification.
			queryTask(str, isTrue, qrresult, arsdkExtendedInfo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 扫描二维码结果
			if (resultCode == RESULT_OK) {

				// 获得扫描结果
				String mScanResult = data.getStringExtra(StringDecoder.decode(10074));
				if (mScanResult == null) {
					 StringDecoder.decode(10075);
				}
			}
			break;
		// Request code 6 is used by both detail launches. A result of RESULT_OK or 2 reloads the
		// first page without a pull view, and any other result leaves the list as it is.
		case 6:// 记录返回结果
			if (resultCode == RESULT_OK) {
				page = 1;
				historyAsynchTask(0, null);
			} else if (resultCode == 2) {
				page = 1;
				historyAsynchTask(0, null);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 条形码的URL请求
	 */
	private void barcodeGetUrlTask(String str) {
		// Asks the server for a URL for this code. On success the decoded data is parsed as a Uri
		// and opened with an intent action, and the server message is shown in both outcomes.
		BarcodeReqDto reqDto = new BarcodeReqDto();
		reqDto.setCode(str);
		reqDto.setLocale(AndroidUtil.getLanguage(mContext));
		// 获得URL
		final String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(10036));
		final String n = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(reqDto), StringDecoder.decode(10037), api, n,
				true);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			
			@Override
			public void setStr(String codeStr) {
				ResponseBasicEncodeDto res = JSON.parseObject(codeStr,
				ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(6743).equals(res.getCode())) {// 行为状态码
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					String json = res.getData();
					json = AndroidUtil.deCodeJson(json, n);
					Uri uri = Uri.parse(json);
					Intent intent = new Intent(StringDecoder.decode(6744), uri);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void doSomething() {

			}

			@Override
			public void setErr() {

			}

		});

		task.execute();
	}

	/**
	 * 检证机能
	 */
	private void queryTask(String str, final int isTrue, final int qrresult,
			String arsdkExtendedInfo) {

		final String id = AndroidUtil.getUaid(str);

		QueryUaidRequestDto reqDto = new QueryUaidRequestDto();
		// The device description is serialized to JSON and sent as a string field alongside the
		// device id.
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(StringDecoder.decode(10049));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);// 型号
		deviceInfo.setOs_version(Build.VERSION.RELEASE);// 系统版本
		deviceInfo.setBrand(Build.MANUFACTURER);// 设备制造商

		reqDto.setDriveUdid(CustomersApplication.udid);
		reqDto.setDriveInfo(JSON.toJSONString(deviceInfo));
		reqDto.setLongUrl(str);
		// GPS comes from a static field of V2HomeActivity, so it holds whatever that screen last
		// stored.
		reqDto.setGps(V2HomeActivity.gpsStatic);
		reqDto.setDriveType(StringDecoder.decode(10050));
		reqDto.setLocale(AndroidUtil.getLanguage(mContext));
		// 拓展信息
		reqDto.setArsdkExtendedInfo(arsdkExtendedInfo);

		
		
		// Both branches below overwrite this initial value.
		String api = StringDecoder.decode(10051);
		
		// For qrresult 1 or 3, a saved preference picks between two endpoints and isTrue is sent.
		// For any other qrresult, a saved barcode type picks the endpoint and isTrue is not set on
		// the request.
		if (qrresult == 1 || qrresult ==3) {
			if (StringDecoder.decode(10052).equals(preferenceHelper.getSavedData(
						StringDecoder.decode(10053), StringDecoder.decode(10054)))) {

					api = AndroidUtil.apiBuild(mContext,
							StringDecoder.decode(10055));
				} else {

					api = AndroidUtil.apiBuild(mContext,
							StringDecoder.decode(10057));

				}

			
			reqDto.setIsTrue(isTrue);
		} else {

			String barcodeType = preferenceHelper.getSavedData(
					StringDecoder.decode(10059), StringDecoder.decode(10060));

			if (StringDecoder.decode(10058).equals(barcodeType)) {

				api = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(10061));
			} else {
				api = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(10062));
			}
		}

		final String n = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(reqDto), StringDecoder.decode(10056), api, n,
				true);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			
			// KEY_VERIFY, KEY_VERIFY_TYPE and KEY_VERIFY_MSG are all "verify", so msgCode,
			// uaidType and msg are all read from the same nested object.
			private static final String KEY_VERIFY = "verify";
			private static final String KEY_MSG_CODE = "msgCode";
			private static final String KEY_VERIFY_TYPE = "verify";
			private static final String KEY_UAID_TYPE = "uaidType";
			private static final String KEY_VERIFY_MSG = "verify";
			private static final String KEY_MSG = "msg";
			private static final String PARAM_SQRC_TYPE = "&sqrcType=";
			private static final String PARAM_GPS = "&gps=";
			private static final String KEY_RESPONSE = "response";
			private static final String CODE_REDIRECT = "170015";
			private static final String PARAM_LOCALE = "&isApp=9&locale=";
			private static final String PARAM_AUTH = "&auth=";
			private static final String KEY_AUTH = "auth";
			private static final String KEY_QRRESULT = "qrresult";
			private static final String KEY_CONTENT = "content";
			private static final String EMPTY_TEXT = "";
			private static final String NULL_TEXT = "null";
			private static final String KEY_AD_URL = "adUrl";
			private static final String CODE_SUCCESS = "0";
			
			@Override
			public void setStr(String codeStr) {
				ResponseBasicEncodeDto res = JSON.parseObject(codeStr,
						ResponseBasicEncodeDto.class);

				if (CODE_SUCCESS.equals(res.getCode())) {// 行为状态码
					String jsonStr = res.getData();
					jsonStr = AndroidUtil.deCodeJson(jsonStr, n);

					JSONObject jsono = JSON.parseObject(jsonStr);
					// Reading msgCode with toString throws if the "verify" object or its msgCode
					// field is missing.
					String msgCode = jsono.getJSONObject(KEY_VERIFY)
							.get(KEY_MSG_CODE).toString();
					int uaidType = jsono.getJSONObject(KEY_VERIFY_TYPE)
							.getIntValue(KEY_UAID_TYPE);

					List<?> msgCodeList = new ArrayList<Object>();
					msgCodeList = Arrays.asList(ActivityUtils.MsgCodeCase1);
					// Codes listed in ActivityUtils.MsgCodeCase1 only show a message. msg is a
					// JSON string keyed by language whose value holds "content". For example, with
					// language "en" and msg {"en":{"content":"X"}}, the toast shows X.
					if (msgCodeList.contains(msgCode)) {
						try {
							String message = jsono.getJSONObject(KEY_VERIFY_MSG)
									.get(KEY_MSG).toString();
							String language = AndroidUtil
									.getLanguage(mContext);
							String result = JSON.parseObject(message)
									.get(language).toString();
							String content = JSON.parseObject(result)
									.get(KEY_CONTENT).toString();
							AndroidUtil.showToastMessage(mContext, content);
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.showToastMessage(mContext,
									R.string.fail_error);
						}

					} else { // 其他情况 ,跳转验证界面
						// Every other code opens the detail screen with the decoded JSON, isTrue
						// under "auth" and qrresult. Request code 6 makes the history reload when
						// that screen returns.
						Intent i3 = new Intent(mContext,
								V4UaidInfoActivity.class);
						Bundle mBundle3 = new Bundle();
						mBundle3.putString(KEY_RESPONSE, jsonStr);
						mBundle3.putInt(KEY_AUTH, isTrue);
						mBundle3.putInt(KEY_QRRESULT, qrresult);
						i3.putExtras(mBundle3);
						startActivityForResult(i3, 6);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				} else if (CODE_REDIRECT.equals(res.getCode())) {
					// 获得跳转URL
					String uaidUrl = res.getData();
					uaidUrl = AndroidUtil.deCodeJson(uaidUrl, n);

					// The decoded URL gets app, locale, auth and scan-type parameters appended
					// with "&", so it must already contain a query string. For example, base U
					// with language en, isTrue 1 and qrresult 3 becomes
					// U&isApp=9&locale=en&auth=1&sqrcType=3.
					uaidUrl = uaidUrl + PARAM_LOCALE + AndroidUtil.getLanguage(mContext) 
							+ PARAM_AUTH + isTrue + PARAM_SQRC_TYPE + qrresult;

					// GPS is appended only when the stored location is non-null, non-empty and not
					// the literal text "null".
					if (V2HomeActivity.locations != null
							&& !EMPTY_TEXT.equals(V2HomeActivity.locations)
							&& !NULL_TEXT.equals(V2HomeActivity.locations)) {
						uaidUrl += PARAM_GPS + V2HomeActivity.locations;
					}
					// 将url传给下一个页面
					String msg = mContext.getString(R.string.product_information);

					Intent intent = new Intent(mContext, WebViewActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(KEY_AD_URL, uaidUrl);// 压入网址
					intent.putExtras(mBundle);
					startActivity(intent);
					// 界面跳转
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void doSomething() {

			}

			@Override
			public void setErr() {

			}

		});

		task.execute();

	}

	/**
	 * 历史记录查询
	 */
	private void queryTask(String str) {
		// Fetches details of a tapped history row by id. On success it opens V4UaidInfoActivity
		// with request code 6, so returning from it reloads the list.
		HistoryQueryReqDto reqDto = new HistoryQueryReqDto();
		reqDto.setLocale(AndroidUtil.getLanguage(mContext));
		reqDto.setId(str);
		String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(10047));
		final String n = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(reqDto), StringDecoder.decode(10048), api, n,
				true, 0);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			public void setStr(String code) {
				ResponseBasicEncodeDto res = JSON.parseObject(code,
						ResponseBasicEncodeDto.class);

				if (StringDecoder.decode(6785).equals(res.getCode())) {// 行为状态码
					String jsonStr = res.getData();
					jsonStr = AndroidUtil.deCodeJson(jsonStr, n);
					// The parse result is discarded. It only checks the payload, and invalid JSON
					// throws here before the detail screen opens.
					JSON.parseObject(jsonStr);

					Intent i = new Intent(mContext, V4UaidInfoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(6786), jsonStr);
					mBundle.putString(StringDecoder.decode(6787),
							StringDecoder.decode(6788));
					i.putExtras(mBundle);
					startActivityForResult(i, 6);

				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void doSomething() {

			}

			@Override
			public void setErr() {

			}

		});

		task.execute();
	}

	/**
	 * 删除消息Json
	 * 
	 * @param id
	 *            消息id
	 */
	private void deleteHistoryAsynchTask(String id) {
		// Deletes a single record by wrapping its id in a one-element list. On success it shows
		// the server message and reloads the first page without a pull view.
		HistoryDelReqDto reqDto = new HistoryDelReqDto();

		reqDto.setLocale(AndroidUtil.getLanguage(mContext));
		List<String> list = new ArrayList<String>();
		list.add(id);
		reqDto.setIds(list);

		String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(10038));
		final String n = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(reqDto), StringDecoder.decode(10039), api, n,
				true, 2);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			public void setStr(String code) {
				ResponseBasicEncodeDto res = JSON.parseObject(code,
						ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(6892).equals(res.getCode())) {// 行为状态码
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					page = 1;
					historyAsynchTask(0, null);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			public void doSomething() {

			}

			public void setErr() {

			}

		});

		task.execute();

	}

	/**
	 * 显示dialog消息
	 */
	private void showStrDialog(String sharemsg) {

		// Both short overloads delegate to the three-argument version with the size span turned
		// off.
		showStrDialog(sharemsg, false);

	}

	/**
	 * 显示dialog消息
	 */
	private void showStrDialog(int sharemsgId) {

		showStrDialog(getString(sharemsgId), false);

	}

	/**
	 * 显示dialog消息
	 */
	private void showStrDialog(String sharemsg, boolean isSetSpan) {
		LayoutInflater factory = (LayoutInflater) getSystemService(StringDecoder
				.decode(10070));
		View view = factory.inflate(R.layout.layout_dialog_textview, null);
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setView(view);
		TextView tv = (TextView) view.findViewById(android.support.v4.R.id.text);

		SpannableString msp = new SpannableString(sharemsg);
		if (isSetSpan) {
			tv.setTextColor(getResources().getColor(R.color.red));
			// With isSetSpan, the text turns red and the last five characters are set to 20 dp. A
			// message shorter than five characters gives a negative start index, and setSpan then
			// throws.
			msp.setSpan(new AbsoluteSizeSpan(20, true), msp.length() - 5,
					msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(msp);
		ab.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The dialog cannot be cancelled, so only the confirm button closes it.
		ab.setCancelable(false);
		ab.show();
	}



	/**
	 * Packs the scanned text, its extended info and the flag into a bundle and opens
	 * SQRCFakeActivity without waiting for a result.
	 */
	private void onFake(String str, String extendedInfo, boolean isOne) {
		Bundle bundle = new Bundle();
		bundle.putString(StringDecoder.decode(10044), str);
		bundle.putString(StringDecoder.decode(10045), extendedInfo);
		bundle.putBoolean(StringDecoder.decode(10046), isOne);

		Intent i = new Intent(mContext, SQRCFakeActivity.class);
		i.putExtras(bundle);
		startActivity(i);

	}
	
	/**
	 * Only redraws the current adapter and does not fetch anything. It reads listItemAdapter when
	 * the broadcast arrives, so it also works after setlistAdapter has replaced the adapter.
	 */
	public class FriendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			listItemAdapter.notifyDataSetChanged();
		}

	}
}
