/*
 * Shows a paged grid of records fetched from an encrypted endpoint and opens a detail screen when
 * a row is tapped. onCreateView builds the grid, its empty-state footer and the pull-to-refresh
 * hookup. The host callback onArticleSelected, onHiddenChanged (while firstTime is true),
 * refeshing and loading each set or advance page and then call userRegistersPageTask. That task
 * sends the request, decrypts the reply with its per-request random string, and then either
 * replaces mData through getData or appends to it through addData before handing it to the
 * adapter. A row tap calls registerTask, which fetches one record and starts
 * SimoneRegisterDetailActivity with the decrypted JSON.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneRegisterDetailActivity;
import com.galtenex.mobile.android.cds.smf.adapter.GridViewCollectionAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.simone.GetCollectionReqDto;
import com.galtenex.mobile.android.cds.smf.content.model.simone.GetRegisterReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.pullableview.GridViewWithHeaderAndFooter;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both interfaces lead to the same loader: host selection comes in through
 * OnArticleSelectedListener, and pull gestures come in through IOnRefreshListener.
 */
public class CollectionFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener, MyListener.IOnRefreshListener{
	private Context mContext;
    private View mBaseView;
    /**
     * Rows shown by the grid, one HashMap per record. A refresh swaps in a new list from getData,
     * while load-more appends to this same list in addData.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    public GridViewCollectionAdapter addFriendAdapter;
    private GridViewWithHeaderAndFooter gv_product;
	public LinearLayout footerParent;
	public View footer;
    public ProgressDialogHelper pdHelper;
    /**
     * Page size sent as pageSize with every list request; being static, it is shared by all
     * instances.
     */
    public static int QUERY_QUANTITY = 12;	//存放查询条数
    /**
     * page is the pageNo read by the next list request. total is the record count from the last
     * successful list response, and loading compares it with mData.size() to decide whether more
     * pages remain.
     */
    public int page = 1, count = 1, total = 0, prodId, targetId;//pageNo
    public V2HomeActivity v2HomeActivity;
    public PreferenceHelper preferenceHelper = null;
	/**
	 * These initial values are replaced from preferences in onCreateView.
	 */
	public String username=StringDecoder.decode(4577),userid=StringDecoder.decode(4578);
	public boolean firstTime = true,isFooter = true;
	/**
	 * Shared parser for the incoming date text, used by both getData and addData before
	 * reformatting.
	 */
	public  SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(4579));
	
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mBaseView = inflater.inflate(R.layout.v_treasure, null);
    	mContext = getActivity();
    	pdHelper = ProgressDialogHelper.getInstance();
    	preferenceHelper = PreferenceHelper.getInstance(mContext);
    	// Re-read from preferences each time the view is created, falling back to the given
    	// default when nothing is saved.
    	username = preferenceHelper.getSavedData(StringDecoder.decode(4613), StringDecoder.decode(4614));
    	userid = preferenceHelper.getSavedData(StringDecoder.decode(4615), StringDecoder.decode(4616));
    	PullToRefreshLayout ptrl = ((PullToRefreshLayout) mBaseView.findViewById(R.id.refresh_view));
    	// This fragment is passed as the IOnRefreshListener, whose refeshing and loading methods
    	// start list loads.
    	ptrl.setOnRefreshListener(new MyListener(mContext,this));
    	// The cast throws ClassCastException if the host activity is not a V2HomeActivity; the tap
    	// handler depends on its mMenu.
    	v2HomeActivity = (V2HomeActivity)getActivity();
    	//数据为空时
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        // The footer is wrapped in its own parent so later code can hide or show the footer view
        // alone while the parent stays attached to the grid.
        footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(footerLayoutParams);
        footerParent.addView(footer);
    	addFriendAdapter = new GridViewCollectionAdapter(mContext, mData);
    	gv_product = (GridViewWithHeaderAndFooter) mBaseView.findViewById(R.id.content_view);
		// Registered as non-selectable before the adapter is set, so taps on the empty-state view
		// do not reach the item listener.
		gv_product.addFooterView(footerParent, null, false);
		gv_product.setAdapter(addFriendAdapter);
		gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// While the side menu is open, a tap only closes it and opens no record.
				if (v2HomeActivity.mMenu.getIsOpen()){
    				v2HomeActivity.mMenu.toggle();
				} else{
					// Drops rapid repeat taps so that one tap does not start two detail requests.
					if( AndroidUtility.isFastDoubleClick() ) return;//双击判断
					if( mData!=null && mData.size()>0 ){
						// The cast holds because getData and addData build every row as a HashMap;
						// the value read here becomes the request id in registerTask.
						HashMap<String, Object> map=(HashMap<String, Object>)parent.getItemAtPosition(position);
						registerTask(map.get(StringDecoder.decode(3313)).toString());
					}
				}
			}
		});
		return mBaseView;
    }

	/**
	 * 查看注册详情
	 */
	private void registerTask(String applId){
		// The request is serialized to JSON and sent with the current language.
		GetRegisterReqDto g = new GetRegisterReqDto();
		g.setId(applId);
		g.setLocale(AndroidUtil.getLanguage(mContext));
    	final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4608));
    	// 随机数
    	final String randomStr = AndroidUtil.getN();
    	// randomStr is final so the callback can decrypt the response with the same value that was
    	// sent with the request.
    	BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(
    			mContext,
    			JSON.toJSONString(g),
    			StringDecoder.decode(4609),
    			api,
    			randomStr, true, 0);
    	task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
    		@Override
    		public void setStr(final String str) {
    			// Measures only the time spent in this callback, which is logged at its end.
    			long starTime = System.currentTimeMillis();
    			Log.d(StringDecoder.decode(3304), str + StringDecoder.decode(3305));
 
    			ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
 
    			// On the success code the data is decrypted and passed whole to the detail
    			// activity; any other code shows the server message as a toast.
    			if( StringDecoder.decode(3306).equals( res.getCode() ) ){
    				String str1 = AndroidUtil.deCodeJson(res.getData(), randomStr);
    				Log.d(StringDecoder.decode(3307), str1 + StringDecoder.decode(3308));
          			Bundle mBundle = new Bundle();
        			mBundle.putString(StringDecoder.decode(3309), str1);
        			// 6 is the request code passed along when starting the detail activity.
        			ActivityUtils.startActivity(mContext, SimoneRegisterDetailActivity.class, mBundle, 6); //查看详情6
    			}else{
    				AndroidUtil.showToastMessage(mContext, res.getMessage());
    			}
    			Log.d(StringDecoder.decode(3310), StringDecoder.decode(3311) + ( (System.currentTimeMillis()-starTime) ) + StringDecoder.decode(3312));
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
	
	/**
     * 注册列表根据pageNo查询
     * @param optType 1 为加载更多，其他为刷新
     */
    private void userRegistersPageTask(final int optType,final PullToRefreshLayout pullToRefreshLayout){
    	// The request carries the current page and QUERY_QUANTITY; for example, page 2 sends
    	// pageNo 2 and pageSize 12.
    	final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4610));
    	GetCollectionReqDto d = new GetCollectionReqDto();
    	d.setLocale(AndroidUtil.getLanguage(mContext));
    	d.setPageNo(page);
    	d.setPageSize(QUERY_QUANTITY);
    	d.setTransferStatus(StringDecoder.decode(4611));
    	// 随机数
    	final String randomStr = AndroidUtil.getN();
    	BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(
    			mContext,
    			JSON.toJSONString(d),
    			StringDecoder.decode(4612),
    			api,
    			randomStr, true, 0, pullToRefreshLayout);
    	task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
    		@Override
    		public void setStr(final String str, final PullToRefreshLayout pullToRefreshLayout) {
    			Log.d(StringDecoder.decode(3283), str);
    			try {
    				ResponseBasicEncodeDto responseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
        			// pullToRefreshLayout is null when the load came from onHiddenChanged or
        			// onArticleSelected. Otherwise the gesture indicator is ended with 0 before
        			// decrypting: refreshFinish for a refresh, loadmoreFinish when optType is 1.
        			if( StringDecoder.decode(3284).equals( responseDto.getCode() ) ){
        				//下拉刷新、上拉加载
            			if( pullToRefreshLayout!=null ){
           				 	//结束刷新
           				 	if( optType!=1 ){
           				 		pullToRefreshLayout.refreshFinish(0);
           				 	}else{
          				 		pullToRefreshLayout.loadmoreFinish(0);
           				 	}
           				 }
        				// 解密字符串
            			 String reStr = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
          			 	 Log.d(StringDecoder.decode(3285), reStr);
          			 	 //下拉刷新
             			 if( optType!=1 ){
            				 // A refresh replaces mData with a new list. Load-more gets back the
            				 // same mData list, with the new rows already appended.
            				 mData = getData(JSON.parseObject(reStr).getString(StringDecoder.decode(3286)));
             			 }else{
            				 mData = addData(JSON.parseObject(reStr).getString(StringDecoder.decode(3288)));
             			 }
            			 // The empty-state footer is shown only when no rows are present after
            			 // this load.
            			 if( mData!=null && mData.size()>0 ){
            				 footer.setVisibility(View.GONE);
            			 }else{
            				 footer.setVisibility(View.VISIBLE);
            			 }
 						//总条数
            			total =  (Integer) JSON.parseObject(reStr).get(StringDecoder.decode(3287));
        				// This runs only if the total read above succeeded; a missing or
        				// non-integer total throws into the catch below. In that case mData is
        				// already updated but the adapter is not notified.
        				addFriendAdapter.setList(mData);
        			 	addFriendAdapter.notifyDataSetChanged();	        	    	
        			}else{
           				AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
           				 if( pullToRefreshLayout!=null ){
               				 //结束刷新
               				 if( optType!=1 ){
               				 	pullToRefreshLayout.refreshFinish(1); 
               				 }else{
               					// Undoes the page++ done in loading, so the next pull-up asks for
               					// the same page again. Example: a failed request for page 3 sets
               					// page back to 2, and the next pull-up raises it to 3 again.
               					page--;	 
               				 	pullToRefreshLayout.loadmoreFinish(1);
               				 }
               			 }
        			}
    			} catch (Exception e) {
    				// Any exception from parsing, decrypting or reading the response ends up here,
    				// and the indicator is finished and the page rolled back the same way as for a
    				// server error code.
    				e.printStackTrace();
      				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
       				 if( pullToRefreshLayout!=null ){
           				 //结束刷新
           				 if( optType!=1 ){
           				 	pullToRefreshLayout.refreshFinish(1); 
           				 }else{
           					page--;	 
           				 	pullToRefreshLayout.loadmoreFinish(1);
           				 }
           			}
				} 
    		}
    		@Override
    		public void setErr(PullToRefreshLayout pullToRefreshLayout) {
    			// Transport failure: the indicator is finished the same way and the page rolled
    			// back, but no toast is shown.
    			if( pullToRefreshLayout!=null ){
      				//结束刷新
   				 	if( optType!=1 ){
       				 	pullToRefreshLayout.refreshFinish(1); 
       				 }else{
      					page--;	 
       				 	pullToRefreshLayout.loadmoreFinish(1);
       				 }
        		}
    		}
    	});
    	task.execute();
    }

    // 解析列表数据
	private List<Map<String, Object>> getData(String str) {
		// Always returns a new list. It stays empty when str is null, equals the sentinel compared
		// below, or cannot be parsed as a JSON array.
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		try {
			String locale = AndroidUtil.getLanguage(mContext);
			if( str!=null && !StringDecoder.decode(4594).equals(str) ){
			JSONArray txt = JSON.parseArray(str);
			for (int i = 0; i < txt.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				try{
					// The title is read from a nested object using the current language code as
					// the key; if that fails, a fallback entry is stored under a separate key.
					map.put(StringDecoder.decode(4595), txt.getJSONObject(i).getJSONObject(StringDecoder.decode(4596)).getString(locale));
				}catch(Exception e){
					e.printStackTrace();
					map.put(StringDecoder.decode(4606), StringDecoder.decode(4607));
				}
				map.put(StringDecoder.decode(4597), txt.getJSONObject(i).getString(StringDecoder.decode(4598)));

				try{
				    // Converts the date text from formatDate's pattern to a second pattern. A
				    // ParseException only leaves that key out of the row, but a null date makes
				    // parse throw NullPointerException. That exception goes to the outer catch,
				    // which keeps the rows built so far and drops the rest.
				    long  long1 = formatDate.parse(txt.getJSONObject(i).getString(StringDecoder.decode(4599))).getTime(); 
				    SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(4601));
				    map.put(StringDecoder.decode(4600), sdf.format(long1));
				}catch(ParseException e){
					e.printStackTrace();
				}
				map.put(StringDecoder.decode(4602), txt.getJSONObject(i).getString(StringDecoder.decode(4603)));
				
				map.put(StringDecoder.decode(4604), txt.getJSONObject(i).getString(StringDecoder.decode(4605)));
				
				// Rows are kept in the order of the response array.
				listItem.add(map);
			}
			}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
		return listItem;
	}
	
   // 追加加载更多的数据
 	private List<Map<String, Object>> addData(String str){
		// Appends straight into mData and returns it, so the caller's assignment keeps the same
		// list object. If a row fails midway, the rows already appended stay in the list.
		try {
			String locale = AndroidUtil.getLanguage(mContext);
			if( str!=null && !StringDecoder.decode(4580).equals(str) ){
		 	JSONArray txt = JSON.parseArray(str);
			for (int i = 0; i < txt.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				try{
					map.put(StringDecoder.decode(4581), txt.getJSONObject(i).getJSONObject(StringDecoder.decode(4582)).getString(locale));
				}catch(Exception e){
					e.printStackTrace();
					map.put(StringDecoder.decode(4592), StringDecoder.decode(4593));
				}
				map.put(StringDecoder.decode(4583), txt.getJSONObject(i).getString(StringDecoder.decode(4584)));

				try{
				    long  long1 = formatDate.parse(txt.getJSONObject(i).getString(StringDecoder.decode(4585))).getTime(); 
				    SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(4587));
				    map.put(StringDecoder.decode(4586), sdf.format(long1));
				}catch(ParseException e){
					e.printStackTrace();
				}
				map.put(StringDecoder.decode(4588), txt.getJSONObject(i).getString(StringDecoder.decode(4589)));
				
				map.put(StringDecoder.decode(4590), txt.getJSONObject(i).getString(StringDecoder.decode(4591)));
				
				mData.add(map);
			}
	    	}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	return mData;
	}	
    
	public void onResume() {
		super.onResume();	 
	}

	public void onPause() {
		super.onPause();
	}

	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		Log.d(StringDecoder.decode(4617), hidden + StringDecoder.decode(4618));
		// Loads only when the fragment becomes visible, Wi-Fi is connected and firstTime is true.
		// page is reset to 0, so this request sends pageNo 0 with no gesture indicator.
		if(!hidden){
			//load data
			if( NetWorkUtil.isWifiConnected() ){
	    		//首次加载或刷新
	    		if( firstTime ){
	    			page = 0;
	    			userRegistersPageTask(0,null);
	    		}
			}else{
				AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			}
		}
	}

	@Override
	public void onArticleSelected() {
    	// Unlike onHiddenChanged, this reloads every time it is called, whatever the value of
    	// firstTime.
    	if( NetWorkUtil.isWifiConnected() ){
    		//首次加载或刷新
    			page = 0;
    			userRegistersPageTask(0,null);
		}else{
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	@Override
	public void refreshDown() {
	}

	@Override
	public void loadDown() {
	}
	
	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down resets page and replaces the whole list through optType 0.
		page = 0;
		userRegistersPageTask(0,pullToRefreshLayout);
	}

	@Override
	public void loading( PullToRefreshLayout pullToRefreshLayout) {
		// More data is requested only while fewer rows are held than total. For example, with
		// total 30 and 24 rows, page advances and the next page is fetched; with 30 rows nothing
		// is sent. loadmoreFinish(0) is then called in either case without waiting for the task.
		if(mData.size() < total){
			page++;
			userRegistersPageTask(1,pullToRefreshLayout);
		}
		//结束加载更多
		pullToRefreshLayout.loadmoreFinish(0);
	}
}
