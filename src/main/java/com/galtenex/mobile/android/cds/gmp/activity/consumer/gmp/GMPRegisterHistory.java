/*
 * Shows a paged, searchable list of registration records loaded from a server, and opens one
 * record's details when its row is tapped. onCreate wires pull-to-refresh, builds the list with a
 * no-data view and a search box, then requests page 1. Searching or pulling down resets pageNo to
 * 1 and replaces the list through getData. Pulling up increments pageNo and appends rows through
 * addData. getListTask sends the locale, page, page size and search term, decodes the reply with a
 * per-request random string, and then refreshes the adapter and the no-data view from the shared
 * mData.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.gmp.adapter.GMPRegistersAdapter;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPRegistersReqDto;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMPRegisterHistory extends Base1Activity implements MyListener.IOnRefreshListener{

	private static final int QUANTITY= 0;
	/**
	 * Backs the adapter: a page-1 reply replaces it with a new list, and a load-more reply appends
	 * to it in place.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	public ListView content_view;
	public View footer;
	public GMPRegistersAdapter	listItemAdapter;
	private EditText et_search;
	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(6294));
	private TextView tv_title;
	/**
	 * 1-based page number: loading() increments it before a request, a refresh or search resets it
	 * to 1, and a failed reply steps it back.
	 */
	private int pageNo = 1;
	private String goodsId = StringDecoder.decode(6295);
	public ProductCallAPI callAPIUtil = null;
	/**
	 * Last submitted search term, sent as the request's no field and reused by loading().
	 */
	private String productName = StringDecoder.decode(6296);

	static {
		// Runs once when the class is initialised, before any instance field initializer here
		// calls StringDecoder.decode.
		StringDecoder.initStrings(GMPRegisterHistory.class, 202);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, because Android rejects window features requested
		// after the content view is set.
		setContentView(R.layout.activity_warranty_history);

		((PullToRefreshLayout)findViewById(R.id.refresh_view))
		.setOnRefreshListener(new MyListener(mContext,this));
		
		callAPIUtil = ProductCallAPI.getCallAPIUtil(mContext);
		// init() must run before getListTask, whose callback writes to listItemAdapter and footer,
		// which init() creates.
		init();
		pageNo=1;
		getListTask(1,productName);
	}

	private void init() {
		tv_title = (TextView) $(R.id.tv_head);
		tv_title.setText(R.string.gmp_function_registers);
		
		// This view is shown only when the list is empty; getListTask hides it as soon as any row
		// arrives.
		footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
		LinearLayout llt = new LinearLayout(mContext);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(ll);
		llt.addView(footer);
		
		content_view = (ListView) $(R.id.content_view);
		// Added as a non-selectable header, wrapped in a LinearLayout, so it takes list position 0
		// and shifts every data row down by one.
		content_view.addHeaderView(llt, null, false);
		content_view.setHeaderDividersEnabled(false);
		listItemAdapter = new GMPRegistersAdapter(mContext, mData);  
		content_view.setAdapter(listItemAdapter);
		content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Ignores a quick repeat tap so that the same record is not requested twice.
				if (!AndroidUtil.isFastDoubleClick()) {
					// Undoes the one-row shift from the header view; for example, tapping position
					// 3 reads mData index 2.
					position = position-1;
					callAPIUtil.prodRegisterGetTask(mContext,  mData.get(position).get(StringDecoder.decode(6524)).toString());
				}
			}
			
		});
		
		et_search = (EditText) $(R.id.et_search);
		et_search.setHint(R.string.tv_register_no);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {  

            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  

                if (actionId == EditorInfo.IME_ACTION_SEARCH )  
                {  
                	InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(6523));
					imm.hideSoftInputFromWindow(GMPRegisterHistory.this.getCurrentFocus().getApplicationWindowToken(),  
													InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘 
                	// A new search always starts again from page 1 and replaces the list, because
                	// optType 1 is passed.
                	productName	= et_search.getText().toString().trim();
                	pageNo=1;
                	getListTask(1,productName);
                }  
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;  
            }  
        });
	}


	/**
	 * Required by IOnRefreshListener; this screen needs no action here.
	 */
	@Override
	public void refreshDown() {
		
	}

	@Override
	public void loadDown() {
		
	}

	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		pageNo=1;
		productName	= et_search.getText().toString().trim();
		getListTask(1,productName);
		// Called right after the request starts, not from its callback, so the pull indicator
		// closes without waiting for the data.
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		pageNo++;
		// This loads the next page with the last submitted search term; unlike refeshing(), it
		// does not re-read the search box.
		getListTask(2,productName);
		pullToRefreshLayout.refreshFinish(0);
	}
	
	/**
	 * Builds a new list of row maps from a JSON array string and returns an empty list when the
	 * string is null or equals the decoded sentinel. The language-specific name is read from a
	 * nested JSON object keyed by the current language. If that step fails, the exception is
	 * logged and the row is still added with its other fields.
	 */
	private List<Map<String, Object>> getData(String array) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		String language =  AndroidUtil.getLanguage(mContext);
		if (array != null && !StringDecoder.decode(6323).equals(array)) {
			JSONArray txt = JSON.parseArray(array);
			for (int i = 0; i < txt.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.put(StringDecoder.decode(6324),JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6325))).getString(language));
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put(StringDecoder.decode(6326), language);
				map.put(StringDecoder.decode(6327), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6328)));
				map.put(StringDecoder.decode(6329), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6330)));
			
				// A missing status field yields null, which never equals the decoded constant, so
				// such rows get the close label.
				if (StringDecoder.decode(6331).equals(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6332)))) {
					map.put(StringDecoder.decode(6333), getString(R.string.tv_product_register_shift_status_open));
				} else {
					map.put(StringDecoder.decode(6347), getString(R.string.tv_product_register_shift_status_close));
				}
				map.put(StringDecoder.decode(6334), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6335)));
				
				map.put(StringDecoder.decode(6336), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6337)));
				map.put(StringDecoder.decode(6338), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6339)));
				map.put(StringDecoder.decode(6340), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6341)));
				map.put(StringDecoder.decode(6342), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6343)));
				// The register number is stored with the localized label and a decoded separator
				// in front of it.
				map.put(StringDecoder.decode(6344), getString(R.string.tv_register_no)+StringDecoder.decode(6345) + JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6346)));
				listItem.add(map);
			}
		}
		
		return listItem;
	}
	
	/**
	 * Parses the same way as getData but appends each row to mData itself and returns mData, so
	 * the caller's assignment keeps the same list.
	 */
	private List<Map<String, Object>> addData(String array){
		String language =  AndroidUtil.getLanguage(mContext);
		if (array != null && !StringDecoder.decode(6297).equals(array)) {
			JSONArray txt = JSON.parseArray(array);
			for (int i = 0; i < txt.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.put(StringDecoder.decode(6298),JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6299))).getString(language));
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put(StringDecoder.decode(6300), language);
				map.put(StringDecoder.decode(6301), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6302)));
				map.put(StringDecoder.decode(6303), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6304)));
				if (StringDecoder.decode(6305).equals(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6306)))) {
					map.put(StringDecoder.decode(6307), getString(R.string.tv_product_register_shift_status_open));
				} else {
					map.put(StringDecoder.decode(6322), getString(R.string.tv_product_register_shift_status_close));
				}
				
				// The date value is stored with the localized register-date label in front of it.
				map.put(StringDecoder.decode(6308), getString(R.string.tv_product_register_date)+StringDecoder.decode(6309) + JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6310)));
				map.put(StringDecoder.decode(6311), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6312)));
				map.put(StringDecoder.decode(6313), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6314)));
				map.put(StringDecoder.decode(6315), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6316)));
				map.put(StringDecoder.decode(6317), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6318)));
				map.put(StringDecoder.decode(6319), getString(R.string.tv_register_no)+StringDecoder.decode(6320) + JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(6321)));
				
				// Rows go straight into the list the adapter already holds; setList and
				// notifyDataSetChanged in the callback then redraw it.
				mData.add(map);
			}
		}
		return mData;
	}
	
	/*
	 * 根据请求类型更新相关的 listview
	 * 
	 * @param optType 请求类型
	 */
	private void getListTask(final int optType, String productName) {
		// The endpoint path is decoded and then combined with the app's API base by
		// AndroidUtil.apiBuild.
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(6348));
		GMPRegistersReqDto bean1 = new GMPRegistersReqDto();
		bean1.setLocale(AndroidUtil.getLanguage(mContext));
		bean1.setPageNo(pageNo);
		// Fixed page size of 10, so page n covers rows 10(n-1)+1 to 10n; for example, page 3
		// returns rows 21–30.
		bean1.setPageSize(10);
		bean1.setNo(productName);
		// Generated once per request and captured by the callback, because the same string must be
		// passed to deCodeJson to decode this request's reply.
		final String randomStr = AndroidUtil.getN();
		
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(bean1),StringDecoder.decode(6349), api,
				randomStr, true,
				QUANTITY);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				ResponseBasicEncodeDto dto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
				// Rows are touched only when the reply code equals the decoded success value.
				if (StringDecoder.decode(6290).equals(dto.getCode())) {
					try {
						String retStr = AndroidUtil.deCodeJson(dto.getData(),randomStr); // 解密数据
						// optType 1 replaces the list with a freshly built one; any other value
						// appends to mData in place. Only loading() passes another value.
						if (optType == 1) {
							mData = getData(JSON.parseObject(retStr).getString(StringDecoder.decode(6291)));
						} else {
							mData = addData(JSON.parseObject(retStr).getString(StringDecoder.decode(6292)));
						}
						listItemAdapter.setList(mData);
						listItemAdapter.notifyDataSetChanged();
						// The no-data view shows only when the resulting list is null or empty.
						if (mData!=null && mData.size()>0) {
							footer.setVisibility(View.GONE);
						} else {
							footer.setVisibility(View.VISIBLE);
						}
					}catch (Exception e) {
						// Any parse or decode failure steps pageNo back by one, so a later
						// load-more asks for the same page again.
						pageNo--;
						e.printStackTrace();
					}
					
				} else if (optType != 1) {
					// A refused load-more asks for the same page next time.
					pageNo--;
				}
			}

			// No handling here: when this runs, pageNo keeps any increment that loading() made.
			@Override
			public void setErr() {
				
			}

			@Override
			public void doSomething() {
				
			}
		});
		// Nothing is sent until execute() is called; all list updates happen in setStr above.
		task.execute();
	}
}
