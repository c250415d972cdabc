/*
 * Searches for other users by name and lets the current user send a friend request to one of them.
 * A search, a pull-down refresh or a successful request reloads the first page and replaces the
 * list. Scrolling to the end appends the next page while the server total exceeds the rows loaded.
 * Request builders post encoded DTOs through BaseEncodeAsynchTask, and their callbacks turn the
 * decoded JSON into row maps that AddFriendAdapter shows. The page, total, mData and isRefresh
 * fields are shared by the listeners and callbacks, and the search button and friend request send
 * only while Wi-Fi is connected.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.AddFriendAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.InsertFriendReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2AddFriendActivity extends Base1Activity {
	public ImageView back;
	public ProgressDialogHelper pdHelper;
	public Context mContext;
	public ImageView iv_ok;
	public TextView tv_head;

	public Bitmap bm = null;
	private EditText s_name;
	private TextView tv_btn;
	private MyListView gv_friend;
	private AddFriendAdapter addFriendAdapter = null;
	public List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
	/**
	 * Rows shown by the adapter, each a map built by getData or addData; a first-page load
	 * replaces this list object and a load-more appends to it in place.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Page size: each request asks for this many rows, and the start row sent is this value times
	 * the page index.
	 */
	public static int QUERY_QUANTITY = 20;// 每页条数

	/**
	 * Index of the last page loaded; reset to 0 before every first-page load and advanced only
	 * after a load-more succeeds.
	 */
	public int page = 0;
	public int count = 0;
	/**
	 * Number of matching rows reported by the server in the latest successful response, compared
	 * with mData.size() to decide whether load-more may run.
	 */
	public int total = 0;
	/**
	 * Cleared while a pull-down refresh or load-more runs and set again when any list request
	 * completes, so load-more cannot fire during a refresh or another load-more.
	 */
	public boolean isRefresh=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_add_friend);
		pdHelper = ProgressDialogHelper.getInstance();
		mContext = V2AddFriendActivity.this;
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// preferenceHelper and username are inherited fields; the name is read once here from
		// saved preferences.
		username = preferenceHelper.getSavedData(StringDecoder.decode(9992), StringDecoder.decode(9993));
		s_name = (EditText) findViewById(R.id.s_name);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search restarts paging at page 0 and replaces the list (type 1); without Wi-Fi
				// only a toast is shown and nothing is sent.
				if (NetWorkUtil.isWifiConnected()) {
					s_name.clearFocus();
					// Hides the soft keyboard tied to the search field before the request starts.
					InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(7596));
					imm.hideSoftInputFromWindow(s_name.getWindowToken(), 0);
					page=0;count=0;
				    getFriendListAsynchTask(page,1);
				}else{
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
			}
		});
		addFriendAdapter=new AddFriendAdapter(mContext, mData);
		gv_friend = ((MyListView) findViewById(R.id.gv_friend));
		gv_friend.setAdapter(addFriendAdapter);
		gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps that AndroidUtility.isFastDoubleClick reports as rapid repeats are ignored,
				// so no dialog opens for them.
				if (!AndroidUtility.isFastDoubleClick()) {
					Map<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
					// The row's id is captured as final so the dialog's button listener can still
					// send it after this method returns.
					final String targetId = (String) item.get(StringDecoder.decode(7560));

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					String message = getResources().getString(R.string.add_msg);
					// The row's display name, wrapped in the decoded strings, fills the format
					// placeholder of the add_msg resource.
					String strInput = String.format(message, StringDecoder.decode(7561)+ item.get(StringDecoder.decode(7562)).toString()+ StringDecoder.decode(7563));
					builder.setTitle(getResources().getString(R.string.add_friend));
					builder.setMessage(strInput);
					builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (NetWorkUtil.isWifiConnected()) {
								// Confirming sends the add request for the tapped row; on success
								// its callback reloads the first page.
								insertFriendAsynchTask(targetId);
							}else{
								AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
							}	
						}
					});
					builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		gv_friend.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh blocks load-more until doSomething sets isRefresh again,
				// then reloads page 0 as a replacement.
				isRefresh=false;
				page=0; 
				count=0;
				getFriendListAsynchTask(page,1);
			}
			@Override
			public void onLoading() {
				// Load-more runs only when no refresh is pending and the server total exceeds the
				// loaded row count. Each successful call advances page by one and appends (type 2).
				if(isRefresh){
					// For example, with total 45 and 40 rows loaded after pages 0 and 1, this
					// requests page 2 at start row 40; once all 45 rows are loaded no further
					// request is made.
					if (mData!=null&&total>mData.size()) {
						isRefresh=false;
						getFriendListAsynchTask(page+1,2);
					} 
				}
				
			}
		});
	}
	
	/**
	 * Requests one page of results for the text in s_name. starRow is a page index, not a row:
	 * page 2 with QUERY_QUANTITY 20 sends startRow 40. type 1 replaces mData with the returned
	 * rows; type 2 appends them and advances page. The body always carries type 1, whatever this
	 * argument is.
	 */
	private void getFriendListAsynchTask(int starRow,final int type) {
		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9984));
		GetFriendListReqDto dto = new GetFriendListReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(9985), StringDecoder.decode(9986));
		dto.setTargetId(userid);
		dto.setSize(QUERY_QUANTITY);
		dto.setStartRow(QUERY_QUANTITY * starRow);
		dto.setType(1);
		dto.setSearchName(s_name.getText().toString().trim());
		// The same random string is handed to the task and later used to decode the response data,
		// so one request and its reply share it.
		final String randomStr=AndroidUtil.getN();
		BaseEncodeAsynchTask getLocationAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),StringDecoder.decode(9987),url,randomStr,true);
		getLocationAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(9696), str);
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					if (StringDecoder.decode(9697).equals(responseDto.getCode())) {
						String decodeJson=AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
						// total must arrive as an Integer; a missing or differently typed value
						// throws here and falls to the catch, which shows fail_error and leaves
						// the list as it was.
						total = (Integer) JSON.parseObject(decodeJson).get(StringDecoder.decode(9698));
						if(type==1){
							mData=getData(JSON.parseObject(decodeJson).get(StringDecoder.decode(9699)).toString());
						}else{
							mData=addData(JSON.parseObject(decodeJson).get(StringDecoder.decode(9700)).toString());
							// page advances only after the appended rows arrive, so a failed
							// load-more asks for the same page next time.
							++page;
						}
						// The adapter is handed the current list before the redraw because a
						// first-page load replaces the mData object.
						addFriendAdapter.setList(mData);
						addFriendAdapter.notifyDataSetChanged();
					} else {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}
			@Override
			public void setErr() {
			}
			@Override
			public void doSomething() {
				// Ends the list's refresh indicator and lets onLoading start another load-more.
				gv_friend.onRefreshComplete();
				isRefresh=true;
			}
		});
		getLocationAsynchTask.execute();

	}
	
	/**
	 * Sends a friend request: the saved user id goes in targetId and the tapped row's id in
	 * userId. A success code shows the server message and reloads the first page; any other code
	 * only shows the message.
	 */
	private void insertFriendAsynchTask(String id) {
		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9988));
		InsertFriendReqDto dto = new InsertFriendReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(9989), StringDecoder.decode(9990));
		dto.setTargetId(userid);
		dto.setUserId(id);
		final String randomStr=AndroidUtil.getN();
		BaseEncodeAsynchTask getLocationAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),StringDecoder.decode(9991),url,randomStr,true);
		getLocationAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(9706), str);
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					if (StringDecoder.decode(9707).equals(responseDto.getCode())) {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
						page=0; 
						count=0;
						getFriendListAsynchTask(page,1);
					} else {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}	
			@Override
			public void setErr() {
			}
			@Override
			public void doSomething() {
			}
		});
		getLocationAsynchTask.execute();

	}
	
	/**
	 * Appends one map per DTO row, holding its name, id and image, to mData and returns that same
	 * list; a null DTO or empty row list leaves mData unchanged.
	 */
	private List<Map<String, Object>> addData(GetFriendResponstDto responsDto) {
		if (responsDto != null&&responsDto.getRows().size()>0) {
			for (int i = 0; i < responsDto.getRows().size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put(StringDecoder.decode(9958), responsDto.getRows().get(i).getName());
				item.put(StringDecoder.decode(9959), responsDto.getRows().get(i).getId());
				item.put(StringDecoder.decode(9960), responsDto.getRows().get(i).getImg());
				mData.add(item);
			}
		}
		return mData;
	}
	
	/**
	 * Builds a new list with one map per DTO row, holding its name, id and image; a null DTO or no
	 * rows gives an empty list.
	 */
	private List<Map<String, Object>> getData(GetFriendResponstDto responsDto) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		if (responsDto != null&&responsDto.getRows().size()>0) {
			for (int i = 0; i < responsDto.getRows().size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put(StringDecoder.decode(9971), responsDto.getRows().get(i).getName());
				item.put(StringDecoder.decode(9972), responsDto.getRows().get(i).getId());
				item.put(StringDecoder.decode(9973), responsDto.getRows().get(i).getImg());
				listItem.add(item);
			}
		}
		return listItem;
	}

	/**
	 * Parses a JSON array string into a new list of row maps; null or the decoded sentinel string
	 * yields an empty list. One entry joins two element fields with decoded separators, the other
	 * two copy single fields. A missing field makes toString throw, which reaches the caller's
	 * catch.
	 */
	private List<Map<String, Object>> getData(String items) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		AndroidUtil.getLanguage(mContext);
		if (items != null && !StringDecoder.decode(9974).equals(items)) {
			JSONArray jsonArray = JSON.parseArray(items);
			for (int i = 0; i < jsonArray.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put(StringDecoder.decode(9975), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9976)).toString()+
						StringDecoder.decode(9977)+ JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9978)).toString()+StringDecoder.decode(9979));
				item.put(StringDecoder.decode(9980), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9981)).toString());
				item.put(StringDecoder.decode(9982), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9983)).toString());
				listItem.add(item);
			}
		}
		return listItem;
	}
	/**
	 * Same parsing as getData(String), but each map is appended to mData in place and mData itself
	 * is returned, so earlier pages stay in the list.
	 */
	private List<Map<String, Object>> addData(String items) {
		AndroidUtil.getLanguage(mContext);
		if (items != null && !StringDecoder.decode(9961).equals(items)) {
			JSONArray jsonArray = JSON.parseArray(items);
			for (int i = 0; i < jsonArray.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put(StringDecoder.decode(9962), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9963)).toString()+
						StringDecoder.decode(9964)+ JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9965)).toString()+StringDecoder.decode(9966));
				item.put(StringDecoder.decode(9967), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9968)).toString());
				item.put(StringDecoder.decode(9969), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(9970)).toString());
				mData.add(item);
			}
		}
		return mData;
	}
	
	/**
	 * Empty override; the Base1Activity version is not called for this screen.
	 */
	@Override
	public void setSkin() {
		
	}
    private FriendReceiver mReceiver;
	@Override
	protected void onResume() {
		// A new receiver is registered on each resume and unregistered in onPause, so one
		// registration is live while the screen is in the foreground.
		mReceiver = new FriendReceiver();
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(9994));
		registerReceiver(mReceiver, intentFilter);
		super.onResume();
	} 

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	public class FriendReceiver extends BroadcastReceiver { 
		@Override
		public void onReceive(Context context, Intent intent) { 
			// The broadcast only redraws the list; rows, total and paging are left as they are.
			String userImg = intent.getStringExtra(StringDecoder.decode(2274));
			if (userImg != null &&!StringDecoder.decode(2275).equals(userImg)) {
				addFriendAdapter.notifyDataSetChanged();
			}
		}
	}  
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// No message codes are handled, so every message goes straight to the default Handler
			// processing.
			switch (msg.what) {

			}

			super.handleMessage(msg);
		}
	};
}
