/*
 * Lists the user's friends in pages of QUERY_QUANTITY rows, lets one be selected, and sends an
 * authorization request for that friend. onCreate wires the views and, on Wi-Fi, loads the first
 * page with type 1, which replaces mData and preselects row 0; scrolling to the bottom loads
 * further pages with type 0, which append to mData. A click or the preselection copies the row's
 * name and id into accessName and accessId. iv_ok opens a dialog with request code 16, whose
 * RESULT_OK runs authorizationTask; the add button uses request code 19, whose return reloads the
 * list from page 0.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.AddFriendAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.model.simone.AuthorizationCodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2GiftFriendActivity extends Base1Activity {
	/**
	 * Page size: a request starts at QUERY_QUANTITY * page, so page 2 starts at row 40.
	 */
	public static int QUERY_QUANTITY = 20;
	public Bitmap bm = null;
	// 添加好友
	public ImageView iv_more;
	public ImageView iv_ok;
	private ListView gv_friend;
	private AddFriendAdapter circleAdapter = null;
	public List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
	private FriendReceiver mReceiver;
	// Map集合
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	public ProgressDialogHelper pdHelper;
	public int count = 0;
	public Context mContext;
	/**
	 * Row count reported by the server on the last successful load; paging stops once mData holds
	 * this many rows.
	 */
	public int total = 0;
	public int page = 0;
	/**
	 * True while a next-page request is in flight; both callbacks clear it, so at most one
	 * scroll-triggered load runs at a time.
	 */
	private boolean loading = false;
	public Integer choosed = 0;
	/**
	 * accessName and accessId keep these defaults until a row is preselected or clicked;
	 * authorizationTask sends accessId.
	 */
	public String accessName = StringDecoder.decode(4253);
	public String accessId = StringDecoder.decode(4254);
	public String registerId = StringDecoder.decode(4255);
	// 标题
	public TextView tv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_gift_friend);
		pdHelper = ProgressDialogHelper.getInstance();
		mContext = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without this key sets registerId to null, and authorizationTask sends that
			// null.
			registerId = bundle.getString(StringDecoder.decode(4296));
		}
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.head_add);
		// 打开添加好友画面
		iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, V2AddFriendActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringDecoder.decode(3847), StringDecoder.decode(3848));
				intent.putExtras(bundle);
				// Request code 19 makes onActivityResult reload the list from page 0.
				startActivityForResult(intent, 19);
			}
		});

		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		iv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing while the list is empty, so the dialog only opens once at least one
				// row exists.
				if (mData.size() > 0) {
					Intent intent = new Intent(mContext, V2DialogGiftTypeByFriendActivity.class);
					Bundle b = new Bundle();
					b.putString(StringDecoder.decode(3850), accessName);
					intent.putExtras(b);
					// Request code 16: only a RESULT_OK reply starts authorizationTask.
					startActivityForResult(intent, 16);
				}
			}
		});

		// 标题
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.tv_title_gift_friend));

		gv_friend = (ListView) findViewById(R.id.gv_friend);
		// A transparent selector hides the default press highlight; the selection is drawn by the
		// adapter from the row maps instead.
		gv_friend.setSelector(new ColorDrawable(0));

		circleAdapter = new AddFriendAdapter(mContext, mData);
		gv_friend.setAdapter(circleAdapter);
		gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Writes the clicked position into its row and a fixed value into every other row;
				// the adapter reads these to draw one selected row.
				for (int i = 0; i < mData.size(); i++) {
					if (position == i) {
						mData.get(i).put(StringDecoder.decode(3955), position);
					} else {
						mData.get(i).put(StringDecoder.decode(3956), StringDecoder.decode(3957));
					}
				}

				// The clicked row becomes the friend the authorization request is sent for.
				accessName = mData.get(position).get(StringDecoder.decode(3958)).toString();
				accessId = mData.get(position).get(StringDecoder.decode(3959)).toString();
				circleAdapter.setList(mData);
				circleAdapter.notifyDataSetChanged();

			}
		});

		gv_friend.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fires only after scrolling stops with the last row visible; e.g. 20 rows
					// loaded and last visible position 19 equals count - 1.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 防止快速滚动时重复调用
						if (!AndroidUtility.isFastDoubleClick(200L)) {

							// For example, with total 45 and 40 rows loaded, page becomes 2 and
							// rows from 40 are requested; after 45 rows are loaded nothing more is
							// requested.
							if (!loading && mData != null && total > mData.size()) {
								loading = true;
								page++;
								// 加载下一页
								getFriendListAsynchTask(page, 0);
							}
						}
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// 查询所有好友
		if (NetWorkUtil.isWifiConnected()) {
			// Resetting page makes the reload start at row 0, and type 1 discards the old rows.
			page = 0;
			count = 0;
			getFriendListAsynchTask(page, 1);
		} else {
			// Without Wi-Fi no request is sent and the list stays as it is.
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}

	}

	private List<Map<String, Object>> getData(GetFriendResponstDto responseDto) {
		// Map集合
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		if (responseDto != null && responseDto.getRows().size() > 0) {
			for (int i = 0; i < responseDto.getRows().size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(StringDecoder.decode(4275), responseDto.getRows().get(i).getName());
				map.put(StringDecoder.decode(4276), responseDto.getRows().get(i).getId());
				map.put(StringDecoder.decode(4277), responseDto.getRows().get(i).getImg());
				map.put(StringDecoder.decode(4278), StringDecoder.decode(4279));
				listItem.add(map);
			}
		}

		return listItem;

	}

	/**
	 * Builds a new row list from a JSON array string. Each element's display text joins two fields
	 * with fixed separators; two more fields and a fixed marker are stored beside it. Null or
	 * sentinel input gives an empty list. A missing field makes toString throw, which the caller's
	 * catch turns into an error toast.
	 */
	private List<Map<String, Object>> getData(String date) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		AndroidUtil.getLanguage(mContext);
		if (date != null && !StringDecoder.decode(4280).equals(date)) {
			JSONArray contentJson2 = JSON.parseArray(date);
			for (int i = 0; i < contentJson2.size(); i++) {
				String text = "";
				Map<String, Object> map = new HashMap<String, Object>();
				text = JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4282)).toString() + StringDecoder.decode(4283)
						+ JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4284)).toString() + StringDecoder.decode(4285);

				map.put(StringDecoder.decode(4281), text);
				map.put(StringDecoder.decode(4286), JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4287)).toString());
				map.put(StringDecoder.decode(4288), JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4289)).toString());
				map.put(StringDecoder.decode(4290), StringDecoder.decode(4291));
				listItem.add(map);
			}
		}

		return listItem;

	}

	/**
	 * 追加数据
	 * 
	 * @param date
	 */
	private List<Map<String, Object>> addData(String date) {
		// Same row building as getData(String), but it appends to mData and returns that same
		// list, so the caller's reassignment keeps the existing rows.
		AndroidUtil.getLanguage(mContext);
		if (date != null && !StringDecoder.decode(4261).equals(date)) {
			JSONArray contentJson2 = JSON.parseArray(date);
			for (int i = 0; i < contentJson2.size(); i++) {
				String text = "";
				Map<String, Object> map = new HashMap<String, Object>();
				text = JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4263)).toString() + StringDecoder.decode(4264)
						+ JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4265)).toString() + StringDecoder.decode(4266);

				map.put(StringDecoder.decode(4262), text);
				map.put(StringDecoder.decode(4267), JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4268)).toString());
				map.put(StringDecoder.decode(4269), JSON.parseObject(contentJson2.get(i).toString()).getString(StringDecoder.decode(4270)).toString());
				map.put(StringDecoder.decode(4271), StringDecoder.decode(4272));
				this.mData.add(map);
			}
		}

		return this.mData;

	}

	/**
	 * 追加数据
	 * 
	 * @param responseDto
	 */
	private List<Map<String, Object>> addData(GetFriendResponstDto responseDto) {

		if (responseDto != null && responseDto.getRows().size() > 0) {
			for (int i = 0; i < responseDto.getRows().size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(StringDecoder.decode(4256), responseDto.getRows().get(i).getName());
				map.put(StringDecoder.decode(4257), responseDto.getRows().get(i).getId());
				map.put(StringDecoder.decode(4258), responseDto.getRows().get(i).getImg());
				map.put(StringDecoder.decode(4259), StringDecoder.decode(4260));
				this.mData.add(map);
			}
		}

		return this.mData;

	}

	/**
	 * Requests one page of friends for the saved user id. On success, type 1 replaces the list and
	 * preselects row 0, while any other type appends rows. In both cases total is then refreshed
	 * from the response.
	 */
	private void getFriendListAsynchTask(final int page, final int type) {

		// 取得通讯地址
		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4292));
		// 设置请求参数
		GetFriendListReqDto dto = new GetFriendListReqDto();
		// 设置语言
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		// 设置用户ID
		String userid = this.preferenceHelper.getSavedData(StringDecoder.decode(4293), StringDecoder.decode(4294));
		dto.setTargetId(userid);
		// 查询数量
		dto.setSize(QUERY_QUANTITY);
		// 查询开始行
		dto.setStartRow(QUERY_QUANTITY * page);
		dto.setType(2);
		// 生成随机数
		final String randomStr = AndroidUtil.getN();
		// 把DTO转换成JSON格式放入params中
		final BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(4295), api, randomStr, true);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				Log.d(StringDecoder.decode(3464), response);
				loading = false;

				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					if (StringDecoder.decode(3465).equals(responseDto.getCode())) {
						// 取得data部分并解密
						String date = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);

						if (type == 1) {
							// 查询
							mData = getData(JSON.parseObject(date).get(StringDecoder.decode(3466)).toString());

							if (mData.size() > 0) {
								// Preselecting row 0 keeps accessName and accessId in step with
								// the highlighted row even if the user never clicks.
								mData.get(0).put(StringDecoder.decode(3467), 0);
								accessName = mData.get(0).get(StringDecoder.decode(3468)).toString();
								accessId = mData.get(0).get(StringDecoder.decode(3469)).toString();
							}

							circleAdapter.setList(mData);
							circleAdapter.notifyDataSetInvalidated();
						} else {
							// 添加
							mData = addData(JSON.parseObject(date).get(StringDecoder.decode(3471)).toString());
							circleAdapter.setList(mData);
							circleAdapter.notifyDataSetChanged();
						}
						// Read after either branch. A value that is not an Integer makes the cast
						// throw, and the catch below reports it as an error toast.
						total = (Integer) JSON.parseObject(date).get(StringDecoder.decode(3470));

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
				// Clearing the flag on failure lets the next scroll to the bottom request the same
				// page again.
				loading = false;
			}

			@Override
			public void doSomething() {

			}
		});

		task.execute();
	}

	/**
	 * Sends registerId and the selected friend's accessId. On the success code it shows the server
	 * message, returns RESULT_OK to the caller and finishes; otherwise it only shows the message
	 * and stays open.
	 */
	private void authorizationTask() {
		AuthorizationCodeReqDto dto = new AuthorizationCodeReqDto();
		dto.setRegisterId(registerId);
		dto.setFriendUserId(accessId);
		// 设置语言
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4273));
		// 生成随机数
		final String randomStr = AndroidUtil.getN();
		// 把DTO转换成JSON格式放入params中
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(4274), api, randomStr, true);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(3484).equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					setResult(RESULT_OK);
					finish();
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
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

	@Override
	protected void onResume() {
		// The receiver is registered here and unregistered in onPause, so it only listens while
		// the screen is in the foreground; each resume creates a new instance.
		mReceiver = new FriendReceiver();
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(4297));
		registerReceiver(mReceiver, intentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The list reloads whatever result the add-friend screen returned.
		case 19:
			// 刷新好友列表
			if (NetWorkUtil.isWifiConnected()) {
				page = 0;
				count = 0;
				getFriendListAsynchTask(page, 1);
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			}
			break;
		case 16:
			// 授权给选中的好友
			if (resultCode == RESULT_OK) {
				authorizationTask();
			}
			break;
		}
	}

	/**
	 * 广播刷新
	 * 
	 */
	public class FriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A non-empty extra only redraws the rows from data already loaded; nothing is fetched
			// again.
			String pic = intent.getStringExtra(StringDecoder.decode(3527));
			if (pic != null && !StringDecoder.decode(3528).equals(pic)) {
				circleAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		// Back always reports RESULT_CANCELED and consumes the key; any other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	/**
	 * 设置皮肤
	 */
	@Override
	public void setSkin() {
		super.setSkin();
		// Unless the saved skin setting equals the fixed value, the next-step button image is
		// replaced with a bitmap loaded from the skin folder.
		if (!StringDecoder.decode(4298).equals(preferenceHelper.getSavedData(StringDecoder.decode(4299), StringDecoder.decode(4300)))) {
			// 下一步按钮
			String iv_okPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(4301));
			iv_ok.setImageBitmap(AndroidUtil.fileToBtimap1(iv_okPath));
		}

	}
}
