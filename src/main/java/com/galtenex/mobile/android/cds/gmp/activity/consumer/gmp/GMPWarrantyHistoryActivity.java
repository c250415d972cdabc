/*
 * Shows a paged, searchable list of warranty records. onCreate reads regId from the intent extras
 * and requests page 1. getListTask sends a GMPWarrantysReqDto through BaseEncodeAsynchTask, and
 * its callback turns the decoded reply into row maps, with getData replacing the rows and addData
 * appending them, before handing mData to GMPWarrantysAdapter. Submitting a search or pulling down
 * resets pageNo to 1 and reloads; pulling up advances pageNo and appends. pageNo, productName and
 * mData are fields shared by all these paths, and the adapter, the item click handler and the
 * empty-view check read mData as the callbacks leave it.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.gmp.adapter.GMPWarrantysAdapter;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPWarrantysReqDto;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import enngcves.P1LZ5UPW;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMPWarrantyHistoryActivity extends Base1Activity implements
		MyListener.IOnRefreshListener {
	/**
	 * Rows shown by the list, one map of display strings per record. getData swaps in a new list
	 * while addData appends in place, so the callback hands the list to the adapter again after
	 * every reply.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private TextView tv_title;
	private EditText et_search;
	public ListView content_view;
	public GMPWarrantysAdapter listItemAdapter;
	public SimpleDateFormat formatDate = new SimpleDateFormat(P1LZ5UPW.DbmsxSCW(8078));
	/**
	 * Page number sent with the next request. It is 1 on first load, search and pull-down, rises
	 * by one per pull-up, and is lowered again when a follow-up reply is refused or fails.
	 */
	private int pageNo = 1;
	public View footer;
	private ImageView iv_right;
	private static final int QUANTITY = 0;
	private String goodsId=P1LZ5UPW.DbmsxSCW(8079);
	public ProductCallAPI callAPIUtil = null;
	/**
	 * Search text sent as the case number. It is set from the search box on submit or pull-down
	 * and reused by pull-up, so appended pages match the same query.
	 */
	private String productName=P1LZ5UPW.DbmsxSCW(8080);
	/**
	 * Starts from a fixed default and may be replaced in onCreate. init compares it to decide
	 * whether to show the add icon, and getListTask sends it only when it differs from another
	 * fixed value.
	 */
	private String regId=P1LZ5UPW.DbmsxSCW(8081);

	static {
		P1LZ5UPW.o3RwlmAn(GMPWarrantyHistoryActivity.class, 147);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_warranty_history);
		// 下拉刷新
		PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new MyListener(mContext,this));
		//请求API的工具类型
		callAPIUtil = ProductCallAPI.getCallAPIUtil(mContext);
		
		// Without extras, regId keeps its field default. With extras but no such key,
		// Bundle.getString gives null; the later checks call equals on the constant, so a null
		// regId does not throw there.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			regId = bundle.getString(P1LZ5UPW.DbmsxSCW(8152));//注册码
		}
		// init must run before the first request, because the reply callback uses listItemAdapter
		// and footer, which init creates.
		init();

		pageNo = 1;
		getListTask(1,productName);
	}

	private void init() {
		tv_title = (TextView) $(R.id.tv_head);
		tv_title.setText(R.string.gmp_function_maintenance);
		// The empty-data view is wrapped in its own LinearLayout, so setting it to GONE hides it
		// while the wrapper stays registered in the ListView.
		footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view,null);
		LinearLayout parent = new LinearLayout(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(lp); // 设置footer的宽高
		parent.addView(footer);
		content_view = (ListView) $(R.id.content_view);
		// Added as a non-selectable header, so ListView positions count this header as position 0.
		content_view.addHeaderView(parent, null, false);
		content_view.setHeaderDividersEnabled(false);
		// The adapter starts with the still-empty mData; the callback replaces its list through
		// setList after each reply.
		listItemAdapter = new GMPWarrantysAdapter(
				mContext, mData);
		content_view.setAdapter(listItemAdapter);
		content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Because of the header, position 1 maps to mData index 0. The value stored under the
			// DbmsxSCW(6280) key is converted with toString, which throws if that entry is absent.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/** 防止快速点击 */
				if (AndroidUtil.isFastDoubleClick()) {
					return;
				}
				// 列表首项为无数据提示的头部视图
				callAPIUtil.prodMaintainGetTask(mContext,mData.get(position-1).get(P1LZ5UPW.DbmsxSCW(6280)).toString());
			}
		});
		et_search = (EditText) $(R.id.et_search);
		et_search.setHint(R.string.tv_gmp_warranty_no_label);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){
	        // Only the search action reloads. The keyboard is hidden, the trimmed text becomes
	        // productName, and paging restarts at 1 so the reply replaces the list instead of
	        // appending to it.
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Returning false lets the editor carry on with its default handling.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	                 //隐藏软键盘
	                 InputMethodManager imm = (InputMethodManager)getSystemService(P1LZ5UPW.DbmsxSCW(6289));
	                 imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	                 productName = et_search.getText().toString().trim();
	                 pageNo = 1;
	                 getListTask(1,productName);
	             }
	            return false;
	        }
	    });
		// The add icon appears only for this regId value; its clicks go to onClick, which opens
		// GMPRegisterHistory.
		if(P1LZ5UPW.DbmsxSCW(8151).equals(regId)){
			
			this.iv_right = (ImageView)$(R.id.image);
			this.iv_right.setVisibility(View.VISIBLE);
			this.iv_right.setImageResource(R.drawable.head_add);//注册历史
			this.iv_right.setOnClickListener(this);
		}
	}
	/**
	 * Left empty; pull gestures are handled in refeshing and loading.
	 */
	@Override
	public void refreshDown() {

	}

	@Override
	public void loadDown() {

	}

	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		// Re-reads the search box, so a pull-down uses the typed text even if search was never
		// submitted. refreshFinish runs right away rather than when the reply arrives.
		pageNo=1;
		productName = et_search.getText().toString().trim();
		getListTask(1,productName);
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
		// pageNo is raised before the request because getListTask reads the field, not its
		// argument. For example, after page 1 it becomes 2, the reply comes back with optType 2,
		// and addData appends those rows.
		pageNo++;
		getListTask(2,productName);
		pullToRefreshLayout.loadmoreFinish(0);
	}

	/**
	 * 首次获取数据
	 */
	private List<Map<String, Object>> getData(String parseObject) {
		// Returns a fresh list. A null input or the fixed sentinel string yields an empty list,
		// which makes the callback show the empty view.
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		String encryLng = AndroidUtil.getLanguage(mContext);

		if (parseObject != null&&!P1LZ5UPW.DbmsxSCW(8114).equals(parseObject)) {
			JSONArray parseArray = JSON.parseArray(parseObject);

			for (int i = 0; i < parseArray.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				// The product name field holds a nested JSON object keyed by language, and the
				// entry for the current language is chosen. If that nested value cannot be read,
				// the catch stores the label with a fixed fallback text instead.
				try {
					map.put(P1LZ5UPW.DbmsxSCW(8115), this.getString(R.string.tv_gmp_warranty_prod_name_label)+P1LZ5UPW.DbmsxSCW(8116)+JSON.parseObject(JSON.parseObject(parseArray.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8117))).getString(encryLng));
				} catch (Exception e) {
					map.put(P1LZ5UPW.DbmsxSCW(8137), this.getString(R.string.tv_gmp_warranty_prod_name_label)+P1LZ5UPW.DbmsxSCW(8138));
					e.printStackTrace();
				}
				

				map.put(P1LZ5UPW.DbmsxSCW(8118), encryLng);
				map.put(P1LZ5UPW.DbmsxSCW(8119), JSON.parseObject(parseArray
						.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8120)));
				// Three-way status mapping: the first fixed value gives status_3, the second gives
				// status_2, and anything else, including a missing field, gives status_1.
				if(P1LZ5UPW.DbmsxSCW(8121).equals(JSON.parseObject(parseArray
						.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8122)))){
					map.put(P1LZ5UPW.DbmsxSCW(8123), this.getString(R.string.tv_gmp_warranty_status_3));
				}else if(P1LZ5UPW.DbmsxSCW(8139).equals(JSON.parseObject(parseArray
						.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8140)))){
					map.put(P1LZ5UPW.DbmsxSCW(8141), this.getString(R.string.tv_gmp_warranty_status_2));
				}else{
					map.put(P1LZ5UPW.DbmsxSCW(8142), this.getString(R.string.tv_gmp_warranty_status_1));
				}
				// The deal date is shown only when the field is present and not equal to a fixed
				// placeholder; otherwise the label gets a fallback text.
				if (JSON.parseObject(parseArray.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8124)) != null&&!P1LZ5UPW.DbmsxSCW(8125).equals(JSON.parseObject(parseArray.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8126)))) {
					map.put(P1LZ5UPW.DbmsxSCW(8143), this.getString(R.string.tv_gmp_warranty_deal_date_label)+P1LZ5UPW.DbmsxSCW(8144)+JSON.parseObject(parseArray.get(i)
							.toString()).getString(P1LZ5UPW.DbmsxSCW(8145)));
				} else {
					map.put(P1LZ5UPW.DbmsxSCW(8127), this.getString(R.string.tv_gmp_warranty_deal_date_label)+P1LZ5UPW.DbmsxSCW(8128));
				}
				
				// The apply date and the number are built as label, separator and raw value; a
				// missing field is concatenated as the text "null".
				map.put(P1LZ5UPW.DbmsxSCW(8129), this.getString(R.string.tv_gmp_warranty_apply_date_label)+P1LZ5UPW.DbmsxSCW(8130) +JSON.parseObject(parseArray.get(i)
						.toString()).getString(P1LZ5UPW.DbmsxSCW(8131)));
				map.put(P1LZ5UPW.DbmsxSCW(8132), this.getString(R.string.tv_gmp_warranty_no_label)+P1LZ5UPW.DbmsxSCW(8133) +JSON.parseObject(parseArray.get(i)
						.toString()).getString(P1LZ5UPW.DbmsxSCW(8134)));
				
				map.put(P1LZ5UPW.DbmsxSCW(8135), JSON.parseObject(parseArray.get(i)
						.toString()).getString(P1LZ5UPW.DbmsxSCW(8136)));

				listItem.add(map);
			}
		}
		return listItem;
	}

	/**
	 * 翻页获取数据
	 */
	private List<Map<String, Object>> addData(String parseObject) {
		// Builds rows the same way as getData but adds them to mData itself and returns it, so the
		// caller's reassignment keeps the same list. A null or sentinel page adds nothing.
		String encryLng = AndroidUtil.getLanguage(mContext);

		if (parseObject != null&&!P1LZ5UPW.DbmsxSCW(8082).equals(parseObject)) {
			JSONArray parseArray = JSON.parseArray(parseObject);

			for (int i = 0; i < parseArray.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				try {
					map.put(P1LZ5UPW.DbmsxSCW(8083), this.getString(R.string.tv_gmp_warranty_prod_name_label)+P1LZ5UPW.DbmsxSCW(8084)+JSON.parseObject(JSON.parseObject(parseArray.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8085))).getString(encryLng));
				} catch (Exception e) {
					map.put(P1LZ5UPW.DbmsxSCW(8105), this.getString(R.string.tv_gmp_warranty_prod_name_label)+P1LZ5UPW.DbmsxSCW(8106));
					e.printStackTrace();
				}
				

				map.put(P1LZ5UPW.DbmsxSCW(8086), encryLng);
				map.put(P1LZ5UPW.DbmsxSCW(8087), JSON.parseObject(parseArray
						.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8088)));
				if(P1LZ5UPW.DbmsxSCW(8089).equals(JSON.parseObject(parseArray
						.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8090)))){
					map.put(P1LZ5UPW.DbmsxSCW(8091), this.getString(R.string.tv_gmp_warranty_status_3));
				}else if(P1LZ5UPW.DbmsxSCW(8107).equals(JSON.parseObject(parseArray
						.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8108)))){
					map.put(P1LZ5UPW.DbmsxSCW(8109), this.getString(R.string.tv_gmp_warranty_status_2));
				}else{
					map.put(P1LZ5UPW.DbmsxSCW(8110), this.getString(R.string.tv_gmp_warranty_status_1));
				}
				if (JSON.parseObject(parseArray.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8092)) != null&&!P1LZ5UPW.DbmsxSCW(8093).equals(JSON.parseObject(parseArray.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(8094)))) {
					map.put(P1LZ5UPW.DbmsxSCW(8111), this.getString(R.string.tv_gmp_warranty_deal_date_label)+P1LZ5UPW.DbmsxSCW(8112)+JSON.parseObject(parseArray.get(i)
							.toString()).getString(P1LZ5UPW.DbmsxSCW(8113)));
				} else {
					map.put(P1LZ5UPW.DbmsxSCW(8095), this.getString(R.string.tv_gmp_warranty_deal_date_label)+P1LZ5UPW.DbmsxSCW(8096));
				}
				
				map.put(P1LZ5UPW.DbmsxSCW(8097), this.getString(R.string.tv_gmp_warranty_apply_date_label)+P1LZ5UPW.DbmsxSCW(8098) +JSON.parseObject(parseArray.get(i)
						.toString()).getString(P1LZ5UPW.DbmsxSCW(8099)));
				map.put(P1LZ5UPW.DbmsxSCW(8100), this.getString(R.string.tv_gmp_warranty_no_label)+P1LZ5UPW.DbmsxSCW(8101) +JSON.parseObject(parseArray.get(i)
						.toString()).getString(P1LZ5UPW.DbmsxSCW(8102)));
				
				map.put(P1LZ5UPW.DbmsxSCW(8103), JSON.parseObject(parseArray.get(i)
						.toString()).getString(P1LZ5UPW.DbmsxSCW(8104)));

				mData.add(map);
			}
		}
		return mData;
	}

	/**
	 * 获取列表信息
	 */
	private void getListTask(final int optType,final String productName) {
		// optType 1 means replace and any other value means append. The page number comes from the
		// pageNo field, and the productName parameter shadows the field of that name.
		String api = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(8146));
		GMPWarrantysReqDto dto = new GMPWarrantysReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPageNo(pageNo);
		// Ten records per page, so the second request asks for page 2 of size 10.
		dto.setPageSize(10);
		if(!P1LZ5UPW.DbmsxSCW(8147).equals(regId)){
			dto.setRegId(regId);
		}
		dto.setCaseNo(productName);
		Log.d(P1LZ5UPW.DbmsxSCW(8148), P1LZ5UPW.DbmsxSCW(8149)+JSON.toJSONString(dto));
		// A new random string is made for each request, passed to the task, and captured by the
		// callback for AndroidUtil.deCodeJson, so each reply is read with the value from its own
		// request.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), P1LZ5UPW.DbmsxSCW(8150), api,randomStr,
				true, QUANTITY);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void doSomething() {

			}

			@Override
			public void setStr(String str) {
				
				ResponseBasicEncodeDto object = (ResponseBasicEncodeDto) JSON
						.parseObject(str, ResponseBasicEncodeDto.class);
				// Only a code equal to the fixed success value leads to parsing; any other code
				// leaves mData and the adapter untouched.
				boolean resultCode = P1LZ5UPW.DbmsxSCW(6362).equals(object.getCode());
				try {
					if (resultCode) {
						String d = AndroidUtil.deCodeJson(
								object.getData(), randomStr);
						Log.d(P1LZ5UPW.DbmsxSCW(6363), P1LZ5UPW.DbmsxSCW(6364)+d);
						

						// Replacing on optType 1 means a search with no matches clears the list;
						// appending otherwise keeps earlier pages.
						if(optType==1){//首次
							mData = getData(JSON.parseObject(d)
									.getString(P1LZ5UPW.DbmsxSCW(6365)));
						}else{//非首次
							mData = addData(JSON.parseObject(d)
									.getString(P1LZ5UPW.DbmsxSCW(6366)));
						}

						
						listItemAdapter.setList(mData);
						listItemAdapter.notifyDataSetChanged();
						// The empty view follows the row count after every successful reply,
						// whether the rows were replaced or appended.
						if (mData == null||mData.size()<=0) {
							// 提示暂无数据
							footer.setVisibility(View.VISIBLE);
						} else {

							footer.setVisibility(View.GONE);

						}
					} else if (optType != 1) {
						// A refused load-more also asks for the same page next time.
						pageNo--;
					}
				} catch (Exception e) {
					// Any exception while decoding or building rows also lowers pageNo, including
					// after a first-page request.
					pageNo--;
					e.printStackTrace();
				}
				
			}

			@Override
			public void setErr() {
				
			}
		});
		// Runs asynchronously, so pageNo and mData change only when setStr is called later.
		task.execute();

	}

	@Override
	public void onClick(View v) {
		// R.id.image is the only id handled; clicks from other views do nothing.
		switch (v.getId()) {
		case R.id.image :
			ActivityUtils.startActivity(this.mContext, GMPRegisterHistory.class);
			break;
		}
	}
}
