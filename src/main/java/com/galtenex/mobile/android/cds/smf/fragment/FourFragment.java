/*
 * Shows a list of news rows under a header of rotating ad banners, loading news pages from a
 * server and banner images from a local database and disk. onCreateView builds the list with the
 * banner header and a no-data footer, starts the banner loops through initAd, and requests page 1
 * when Wi-Fi is connected. newsAsynchTask posts a page request, and its callback either replaces
 * or appends to the static mData before handing it to fakeAdapter. Pull-to-refresh and
 * scroll-to-end call it again, with page, total and isRefresh controlling paging. initAllItems
 * rebuilds the banner pages from readAdPic whenever runnable1, reFresh or an AdReceiver broadcast
 * asks, and AdReceiver also starts downloads for banner images not yet on disk.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.adapter.FakeAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.NewsReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.service.GlideDownloadImageService;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import enngcves.P1LZ5UPW;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnArticleSelectedListener so the host V2HomeActivity can ask this fragment to reload
 * the first news page.
 */
public class FourFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener{

	
	
	
	private View mBaseView;
	public MyListView listViewFake;
	public FakeAdapter fakeAdapter;
	/**
	 * Relative path that AndroidUtil.apiBuild turns into the request URL in newsAsynchTask.
	 */
	public static final String newsListApi = "/apiSys/news/findPage";  //查询新闻列表

	public List<String> items = new ArrayList<String>();

	public View footer;

	private RadioGroup mGroup;
	public ImageView iv_view;
	
	public LinearLayout ll_num;
	public RelativeLayout ad_view;
	
	private int[] imgResIDs = {R.drawable.ad1,R.drawable.ad2,R.drawable.ad3,R.drawable.ad4,R.drawable.ad5};
	
	private String[] adUrl = {P1LZ5UPW.DbmsxSCW(9383),P1LZ5UPW.DbmsxSCW(9384),
			P1LZ5UPW.DbmsxSCW(9385),P1LZ5UPW.DbmsxSCW(9386),
			P1LZ5UPW.DbmsxSCW(9387)};
	
	public ImageView mPreSelectedBt;
	/**
	 * Number of banner pages built by the latest initAllItems; the rotation loop moves the pager
	 * only while this is non-zero.
	 */
	private int mItem;

	
	/**设置轮播线程，mPagerAction为线程名称*/
	private Runnable mPagerAction;
	
	

	public LayoutInflater inflater;
	private DecoratorViewPager pager;
	/**
	 * Replaced by a new list on every initAllItems run; the pager adapter and page listener read
	 * this field, so they always see the latest list.
	 */
	private ArrayList<View> adItems = new ArrayList<View>();
	private ArrayList<String> adUrls = new ArrayList<String>();
	private ArrayList<String> adTitles = new ArrayList<String>();
	
	private static final String TAG = null;

	static {
		P1LZ5UPW.o3RwlmAn(FourFragment.class, 72);
		P1LZ5UPW.o3RwlmAn(AdReceiver.class, 89);
	}

	/**
	 * Static, so rows outlive a fragment instance; each row is a string-keyed map shown by
	 * fakeAdapter, replaced wholesale by getData and grown in place by addData.
	 */
	private static List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * bms, dbAdUrls, dbAdTitles and bmsPath are parallel lists filled together by readAdPic, so
	 * index i in each belongs to the same ad and initAllItems reads them by one index.
	 */
	public static List<Bitmap> bms = new ArrayList<Bitmap>();
	public static List<Map<String, Object>> mAdData = new ArrayList<Map<String, Object>>();
	public static List<String> dbAdUrls = new ArrayList<String>();
	public static List<String> dbAdTitles = new ArrayList<String>();
	public static List<String> bmsPath = new ArrayList<String>();
	/**
	 * Sent as the company code in every news page request.
	 */
	public static final String companyCode = "Northwind";
	private AdReceiver mReceiver;
	private Context mContext; // 上下文
	public V2HomeActivity v2HomeActivity;
	/**
	 * 当前页下标
	 */
	private static int mCurrentItem = 0;
	public DisplayMetrics displayMetrics = null;// 手机屏幕密度
	

	private Activity activity;
	public ProgressDialogHelper pdHelper;
	
	/**
	 * Makes the first rotation tick show page 0 instead of advancing.
	 */
	private boolean isFrist = true;


	/**
	 * Incremented once per initAd; a rotation Runnable copies it on its first run and reposts only
	 * while both values have the same parity, e.g. a copy of 2 keeps going while this is 2 or 4
	 * and stops at 3.
	 */
	public static int stopAd = 1;
	/**
	 * Page size for news requests.
	 */
	public static int QUERY_QUANTITY = 10;
	/**
	 * One-based number of the last requested news page; reset to 1 on refresh, raised by
	 * onLoading, and lowered again when a load-more fails.
	 */
	public int page = 1;
	/**
	 * Row count the server reports; onLoading asks for more only while it exceeds mData.size().
	 */
	public int total = 0;
	
	/**
	 * Stays true until a news request succeeds, so onCreateView and onHiddenChanged keep retrying
	 * the first load.
	 */
	public boolean firstTime = true;
	/**
	 * Cleared when a request starts and set back in every callback path; onLoading only starts a
	 * request while it is true.
	 */
	public boolean isRefresh = true;
	/**
	 * Passed as the extra argument of BaseEncodeAsynchTask.
	 */
	public static final String encodeExtra = "";
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Delay for runnable1 in milliseconds: 25000 right after initAd, then 1800000 once runnable1
	 * has run.
	 */
	private static int TIME = 25000;
	/**
	 * Schedules runnable1; its posts run on the thread that created the fragment.
	 */
	public Handler handler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both hold the host activity; later callbacks use them to start services and activities.
		mContext = getActivity();
		activity = getActivity();
		fakeAdapter = new FakeAdapter(mContext, mData);
		this.inflater = inflater;
		// Inflated without a parent; returning it lets the framework attach it.
		mBaseView = inflater.inflate(R.layout.fragment_four, null);
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		listViewFake = (MyListView)mBaseView.findViewById(R.id.content_view);
		listViewFake.setHeaderDividersEnabled(false);
		// The header holds the banner pager, page dots and placeholder image; adding it as a list
		// header shifts item positions in the click handler.
		View header = (LayoutInflater.from(mContext)).inflate(R.layout.myviewpager,null); 
		ll_num = (LinearLayout) header.findViewById(R.id.ll_num);
		footer = (LayoutInflater.from(mContext)).inflate(R.layout.v_not_data_view,null); 
		// The footer is wrapped so the no-data view can be shown or hidden through its own
		// visibility while the wrapper stays in the list.
		LinearLayout footerParent = new LinearLayout(mContext);
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(footerLayoutParams);
		footerParent.addView(footer);
		iv_view = (ImageView)header.findViewById(R.id.iv_view);
		ad_view = (RelativeLayout)header.findViewById(R.id.ad_view);
		pager = (DecoratorViewPager)header.findViewById(R.id.tuijian_pager);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
	    // Banner height is 53 percent of screen width, e.g. 1080 px wide gives (int)572.4 = 572
	    // px.
	    params.height = (int)(width*0.53);
	    pager.setLayoutParams(params);
		mGroup = (RadioGroup) header.findViewById(R.id.radioGroup1);
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		// Needs ll_num, ad_view, iv_view and pager, so it must run after the lookups above.
		initAd();
		listViewFake.addHeaderView(header);
		// Added as not selectable, so taps on the footer do not reach the item click listener.
		listViewFake.addFooterView(footerParent,null,false);
		listViewFake.setFooterDividersEnabled(false);
		initListView();
		
		// The host must be a V2HomeActivity; the item click handler uses its mMenu.
		v2HomeActivity = (V2HomeActivity) getActivity();
		// The first page is requested only on Wi-Fi and only while firstTime; without Wi-Fi the
		// footer is hidden if the static mData still holds rows.
		if(NetWorkUtil.isWifiConnected()){
			if(firstTime){
				page = 1;
				total = 0;
				newsAsynchTask(page,null,1);
			}
		}else{
			if(mData==null||mData.size()==0){
			}else{
				footer.setVisibility(View.GONE);
			}
		}
		// Starts a service chosen by action and package with an int extra of 2; onRefresh and
		// onHiddenChanged send the same request.
		Intent getAd = new Intent(P1LZ5UPW.DbmsxSCW(9467));
    	getAd.putExtra(P1LZ5UPW.DbmsxSCW(9468), 2);
    	getAd.setPackage(P1LZ5UPW.DbmsxSCW(9469));
    	mContext.startService(getAd);
		return mBaseView;
	}

	/**
	 * Builds the banner pages, schedules the periodic rebuild, and starts the auto-scroll loop.
	 */
	private void initAd(){
		initAllItems();

		// Removing first keeps repeated initAd calls from stacking several runnable1 chains on the
		// handler.
		handler.removeCallbacks(runnable1);
		// Resets the delay so the next rebuild comes 25 s after this call, even if runnable1 had
		// already switched it to 30 minutes.
		TIME = 25000;
		handler.postDelayed(runnable1, TIME);
		mPagerAction = new Runnable() {

			private int stop;
			private int firstSet = 1;

			@Override
			public void run() {
				// firstSet makes the copy of stopAd happen only on the first run of this Runnable.
				if (firstSet == 1) {
					stop = stopAd;
					firstSet++;
				}
				// Both odd or both even: the loop continues; otherwise it ends by not reposting.
				if (stop % 2 == 1 && stopAd % 2 == 1 || stop % 2 == 0
						&& stopAd % 2 == 0) {

					// With no pages the loop keeps ticking but leaves the pager alone.
					if (mItem != 0) {

						if (isFrist) {
							mCurrentItem = 0;
							isFrist = false;
						} else {
							// The index cycles through every ad page and wraps to 0 after the
							// last one.
							if (mCurrentItem >= mItem - 1)
								mCurrentItem = 0;
							else
								mCurrentItem++;
						}

						// With 3 pages the ticks show 0, 1, 2, 0, ... about 5 s apart;
						// onPageSelected then moves the dot highlight.
						pager.setCurrentItem(mCurrentItem);

					}

					Log.d(P1LZ5UPW.DbmsxSCW(8942), P1LZ5UPW.DbmsxSCW(8943) + stop+
							P1LZ5UPW.DbmsxSCW(8944)+stopAd);
					// Reposts whatever mPagerAction holds at that moment, 5000 ms later.
					pager.postDelayed(mPagerAction, 5000);
					
				}

			}

		};
		// The first tick comes after 100 ms.
		pager.postDelayed(mPagerAction, 100);
		// Incremented after posting, so the first run copies the new value, not the one before
		// this call.
		stopAd++;
	}
	private void initListView(){
		fakeAdapter = new FakeAdapter(mContext, mData);
		listViewFake.setAdapter(fakeAdapter);
		listViewFake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// While the activity's menu is open, a tap only closes it.
				if (v2HomeActivity.mMenu.getIsOpen()) {
					v2HomeActivity.mMenu.toggle();
				} else {
					// isFastDoubleClick filters out a repeated tap.
					if(!AndroidUtility.isFastDoubleClick()){
						if(mData==null||mData.size()<=0){
							return;
						}
						// Subtracting 2 maps a list position to an mData index, e.g. position 2
						// opens row 0; positions 0 and 1 give negative values and do nothing.
						int realPosition = position - 2 ;
						if (realPosition  > -1) {
							String url;
							// The row's value under one key is passed to WebViewActivity in a
							// Bundle.
							url = mData.get(realPosition).
									get(P1LZ5UPW.DbmsxSCW(8940)).toString();
							Intent i = new Intent(mContext, WebViewActivity.class);
						    Bundle mBundle = new Bundle();
						    mBundle.putString(P1LZ5UPW.DbmsxSCW(8941), url);
						    i.putExtras(mBundle);
							activity.startActivity(i);
						}
	
					}
				}
			}
		});
		listViewFake.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh resets paging and asks for page 1 with type 1, which replaces
				// mData.
				page = 1;
				total = 0;
				isRefresh = false;
				newsAsynchTask(page,null,1);
				Intent getAd = new Intent(P1LZ5UPW.DbmsxSCW(8937));
		    	getAd.putExtra(P1LZ5UPW.DbmsxSCW(8938), 2);
		    	getAd.setPackage(P1LZ5UPW.DbmsxSCW(8939));
		    	mContext.startService(getAd);
			}

			@Override
			public void onLoading() {
				// Loads the next page only when no request is pending and the server total exceeds
				// loaded rows, e.g. total 25 with 20 rows at page 2 requests page 3 with type 0,
				// which appends.
				if(isRefresh&&mData!=null){
					if(total>mData.size()){
						isRefresh = false;
						page = page + 1;
						newsAsynchTask(page,null,0);
					}
				}
				
			}
		});
	}
	
	/**
	 * 取数据
	 */
	private List<Map<String, Object>> getData(String data){    
	    // Builds fresh row maps from a JSON array string; null or one fixed string gives an empty
	    // list. A null field among the four copied ones makes toString throw, which
	    // newsAsynchTask's catch turns into an error toast.
	    List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	    String  locale = AndroidUtil.getLanguage(mContext);
	    
	    if(data!=null&&!P1LZ5UPW.DbmsxSCW(9418).equals(data)){
	    	JSONArray txt=JSON.parseArray(data);
		    for(int i=0;i<txt.size();i++){
		    	HashMap<String, Object> map = new HashMap<String, Object>(); 
		    	try{
		    		// This field is a nested JSON object read by the language from
		    		// AndroidUtil.getLanguage; if that lookup fails, the row gets a fallback entry
		    		// under another key instead.
		    		map.put(P1LZ5UPW.DbmsxSCW(9419), JSON.parseObject(JSON.parseObject(
				    		txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9420))).get(locale).toString());
		    	}catch (Exception e) {
		    		e.printStackTrace();
		    		map.put(P1LZ5UPW.DbmsxSCW(9429), P1LZ5UPW.DbmsxSCW(9430));
				}
		    	map.put(P1LZ5UPW.DbmsxSCW(9421), 
		    			JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9422)).toString());
		    	map.put(P1LZ5UPW.DbmsxSCW(9423), 
		    			JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9424)).toString());
		    	map.put(P1LZ5UPW.DbmsxSCW(9425), 
		    			JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9426)).toString());
		    	map.put(P1LZ5UPW.DbmsxSCW(9427), 
		    			JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9428)).toString());
		    	listItem.add(map);
		    }
	    }	
	    return listItem;
	}  
	
	/**
	 * Same parsing as getData, but rows go into the static mData, which is returned, so the
	 * caller's reassignment keeps the same list.
	 */
	private List<Map<String, Object>> addData(String data){    
	    String  locale = AndroidUtil.getLanguage(mContext);
	    
	    if(data!=null&&!P1LZ5UPW.DbmsxSCW(9390).equals(data)){
	    	JSONArray txt=JSON.parseArray(data);
		    for(int i=0;i<txt.size();i++){
		    	HashMap<String, Object> map = new HashMap<String, Object>(); 
		    	try{
		    		map.put(P1LZ5UPW.DbmsxSCW(9391), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9392))).get(locale).toString());
		    	}catch (Exception e) {
		    		e.printStackTrace();
		    		map.put(P1LZ5UPW.DbmsxSCW(9401), P1LZ5UPW.DbmsxSCW(9402));
				}
		    	map.put(P1LZ5UPW.DbmsxSCW(9393), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9394)).toString());
		    	map.put(P1LZ5UPW.DbmsxSCW(9395), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9396)).toString());
		    	map.put(P1LZ5UPW.DbmsxSCW(9397), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9398)).toString());
		    	map.put(P1LZ5UPW.DbmsxSCW(9399), JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9400)).toString());
		    	mData.add(map);
		    }
	    }	
	    return mData;
	} 	

	@Override
	public void onResume() {
		// The skin is applied again on every resume, so a changed preference shows without
		// rebuilding the view.
		super.onResume();
		setSkin();
	}
	
	/**
	 * When the saved preference differs from a fixed string, the placeholder comes from a skin
	 * file; otherwise from the bundled drawable. Any error is only printed.
	 */
	private void setSkin(){
		try {
			if(!P1LZ5UPW.DbmsxSCW(9462).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(9463),P1LZ5UPW.DbmsxSCW(9464)))){
				String iv_viewPath = AndroidUtil.getSkinPath(mContext,P1LZ5UPW.DbmsxSCW(9465));
				Bitmap iv_viewBitmap = AndroidUtil.fileToBtimap1(iv_viewPath);
				iv_view.setImageBitmap(iv_viewBitmap);
			}else{
				iv_view.setImageResource(R.drawable.home_banner_loading);
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}
    
	}
	
	

	

	@Override
	public void onDestroy() {
		// Undoes the registration made in onAttach.
		mContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Stops both timers so no callback touches these views after they are gone.
		handler.removeCallbacks(runnable1);
		pager.removeCallbacks(mPagerAction);
		super.onDestroyView();
	}
	
	/**
	 * Rebuilds the banner pages and tells the pager adapter its data changed.
	 */
	private void reFresh() {
		 initAllItems();
		 
		 pager.getAdapter().notifyDataSetChanged();
		
	}

	/**
	 * Periodic banner rebuild posted by initAd.
	 */
	public Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			try {
				// 使用相同的Handler来启动自身，这样就可以实现循环执行的定时器功能啦！
				handler.postDelayed(this, TIME);
				// The repost above still uses the old delay, so after initAd runs come at 25 s,
				// then 50 s, then every 1800000 ms.
				TIME = 1800000;
		    	initAllItems();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};


	private void initAllItems() {
		
		// Old dots are removed because one dot is added per page below.
		ll_num.removeAllViews();
		Log.d(P1LZ5UPW.DbmsxSCW(9438),P1LZ5UPW.DbmsxSCW(9439));
		adItems = new ArrayList<View>();
		adUrls = new ArrayList<String>();
		adTitles = new ArrayList<String>();
		// removeAll with the list itself empties the static lists, which readAdPic then refills.
		bms.removeAll(bms);
		dbAdUrls.removeAll(dbAdUrls);
		dbAdTitles.removeAll(dbAdTitles);
		bmsPath.removeAll(bmsPath);
		readAdPic(mContext);
		// Banner shown and placeholder hidden when at least one ad image loaded; otherwise the
		// reverse.
		if(bms!=null&&bms.size()>0){
			for (int i = 0; i < bms.size(); i++) {
				adItems.add(initPagerItem(bms.get(i),dbAdUrls.get(i),dbAdTitles.get(i),bmsPath.get(i)));
				adUrls.add(dbAdUrls.get(i));
				adTitles.add(dbAdTitles.get(i));
			}
			ad_view.setVisibility(View.VISIBLE);
			iv_view.setVisibility(View.INVISIBLE);
		}else{
			ad_view.setVisibility(View.GONE);
			iv_view.setVisibility(View.VISIBLE);
		}
		// Read by the rotation loop to wrap the page index.
		mItem = adItems.size();

		/** 设置ImageView组件 */
		if (adItems.size() > 1) {
			// Dots are only built for more than one page; the decoded bitmap supplies the size of
			// each dot.
			Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
			for (int i = 0; i < adItems.size(); i++) {
				ImageView bt = new ImageView(mContext);
				bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap1.getWidth() + AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(9440)),bitmap1.getHeight()));
				bt.setImageResource(R.drawable.page_indicator_focused);
				bt.setPadding(AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(9441)), 0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(9442)), 0);
				ll_num.addView(bt);
			}

			((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
			// Marks the first dot as current; if the skin preference differs from a fixed string,
			// a skin file image replaces the drawable.
			if(!P1LZ5UPW.DbmsxSCW(9443).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(9444),P1LZ5UPW.DbmsxSCW(9445)))){
				String currentBtPath = AndroidUtil.getSkinPath(mContext,P1LZ5UPW.DbmsxSCW(9446));
				Bitmap currentBt = AndroidUtil.fileToBtimap1(currentBtPath);
				((ImageView) ll_num.getChildAt(0)).setImageBitmap(currentBt);
			}
			
			// Remembered so onPageSelected can reset it when the page changes.
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);

		}

		
		// getCount equals adItems.size(), so position % size in instantiateItem always gives back
		// position itself.
		pager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View layout = adItems.get(position % adItems.size());
				layout.setTag(position);
				container.addView(layout);
				
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				Log.d(P1LZ5UPW.DbmsxSCW(8837), P1LZ5UPW.DbmsxSCW(8838));
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key object is its own view.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return adItems.size();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Modulo keeps the index within adItems, e.g. 2 pages and position 3 gives 1.
				mCurrentItem = arg0 % adItems.size();
				pager.setCurrentItem(mCurrentItem);
				

				if (adItems.size() > 1) { // 多于1，才会循环跳转
					if (mPreSelectedBt != null) {
						mPreSelectedBt
								.setImageResource(R.drawable.page_indicator_focused);
					}
					// The dot at the new index is marked and the previous one reset, e.g. moving
					// from page 0 to 1 resets dot 0.
					ImageView currentBt = ((ImageView) ll_num.getChildAt(mCurrentItem));
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);
					if(!P1LZ5UPW.DbmsxSCW(8808)
						.equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(8809),P1LZ5UPW.DbmsxSCW(8810)))){
						String currentBtPath = AndroidUtil.getSkinPath(mContext,P1LZ5UPW.DbmsxSCW(8811));
						Bitmap currentBt1 = AndroidUtil.fileToBtimap1(currentBtPath);
						currentBt.setImageBitmap(currentBt1);
					}
					mPreSelectedBt = currentBt;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Glide loads the image from the file path; paths ending in a certain suffix load as GIF with
	 * source caching, others as a bitmap. A tap opens url through an Intent action with the parsed
	 * Uri.
	 */
	private View initPagerItem(Bitmap bm,final String url,final String title,String path) {
		// pager
		View layout1 = inflater.inflate(R.layout.tuijian_header, null);
		// header
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);
		if(path.toLowerCase().endsWith(P1LZ5UPW.DbmsxSCW(9449))){
			Glide.with(mContext)
			.load(path)
			.asGif()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(imageView1);
		}else{
			Glide.with(mContext)
			.load(path)
			.asBitmap()
			.into(imageView1);

		}
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(P1LZ5UPW.DbmsxSCW(8807), uri);
				startActivity(intent);

				}
		});
		return layout1;
	}
	/**
	 * Shows the given bitmap directly in a new banner page.
	 */
	private View initPagerItem(Bitmap bm) {
		// pager
		View layout1 = inflater.inflate(R.layout.tuijian_header, null);
		// header
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);
		imageView1.setImageBitmap(bm);
		return layout1;
	}

	/**
	 * Decodes a raw resource scaled to dp sizes from dip2px; errors are printed and the page is
	 * returned without an image.
	 */
	private View initPagerItem(int resID) {
		// pager
		View layout1 = inflater.inflate(R.layout.tuijian_header, null);
		// header
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);

		
		InputStream is=null;
		try {
			is=getResources().openRawResource(resID);
			Bitmap bitmap=null;
			bitmap = AndroidUtility.decodeSampledBitmapFromInputStresam(is,AndroidUtility.dip2px(mContext,P1LZ5UPW.DbmsxSCW(9447),1.0),AndroidUtility.dip2px(mContext,P1LZ5UPW.DbmsxSCW(9448),1.0));
			imageView1.setImageBitmap(bitmap);
			if(is!=null)
				is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return layout1;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	public byte[] readFile(String dirName,String f) throws Exception {
		// The file lies under FileUtils.SDPATH in dirName. A missing file has length 0, so the
		// result is an empty array, which AdReceiver uses to decide on a download.
		File file = new File(FileUtils.SDPATH + P1LZ5UPW.DbmsxSCW(9475) + dirName
				+ P1LZ5UPW.DbmsxSCW(9476) + f);
		long len = file.length();
		byte[] bytes = new byte[(int) len];
		if(file.exists()){
			BufferedInputStream bufferedInputStream
					= new BufferedInputStream(
					new FileInputStream(file));
			bufferedInputStream.read( bytes );
			bufferedInputStream.close();
		}
						
		return bytes;
	}
	
	/**
	 * Takes the current ads from SQLCipherDao. Only ads whose bitmap reads as non-null are
	 * appended to all four lists at once, which keeps their indices aligned; an exception skips
	 * just that ad.
	 */
	public static void readAdPic(Context mContext){
		List<AdBto> ads = SQLCipherDao.getCurrentAds();
		if(ads!=null&&ads.size()>0){
			for(int i=0;i<ads.size();i++){
				Log.d(P1LZ5UPW.DbmsxSCW(9450),P1LZ5UPW.DbmsxSCW(9451)+ads.get(i).getSort()+P1LZ5UPW.DbmsxSCW(9452)+ads.get(i).getServerId()+P1LZ5UPW.DbmsxSCW(9453));
				Log.d(P1LZ5UPW.DbmsxSCW(9454),ads.get(i).toString());
				Log.d(P1LZ5UPW.DbmsxSCW(9455), P1LZ5UPW.DbmsxSCW(9456)+i+P1LZ5UPW.DbmsxSCW(9457)+ads.get(i).getPic());
				try{
					String pic = ads.get(i).getPic();
					Bitmap bm = AndroidUtility.readAdFile(mContext,P1LZ5UPW.DbmsxSCW(9458),pic);
					if(bm!=null){
						bms.add(bm);
						dbAdUrls.add(ads.get(i).getUrl());
						dbAdTitles.add(ads.get(i).getTitle());
						// Same file path that initPagerItem hands to Glide.
						bmsPath.add(FileUtils.SDPATH + P1LZ5UPW.DbmsxSCW(9459)
								+ P1LZ5UPW.DbmsxSCW(9460) + P1LZ5UPW.DbmsxSCW(9461)+ pic);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/*
	 * 取数据
	 */
	private List<Map<String, Object>> getFakeData(FakeResponseDto responseDto){    
		// Maps each detail item of the response to a new row map; a null response gives an empty
		// list. The id is joined with a fixed string, and the whole detail object is stored as
		// well.
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	    if(responseDto!=null&&responseDto.getDetail().size()>0){
		    for(int i=0;i<responseDto.getDetail().size();i++){
		    	HashMap<String, Object> map = new HashMap<String, Object>(); 
		    	
		    	map.put(P1LZ5UPW.DbmsxSCW(9431), responseDto.getDetail().get(i).getTitle());
		    	map.put(P1LZ5UPW.DbmsxSCW(9432), responseDto.getDetail().get(i).getCreateDate());
		    	map.put(P1LZ5UPW.DbmsxSCW(9433), responseDto.getDetail().get(i).getIncidentDesc());
		    	map.put(P1LZ5UPW.DbmsxSCW(9434), responseDto.getDetail().get(i).getPic());
		    	map.put(P1LZ5UPW.DbmsxSCW(9435), responseDto.getDetail().get(i).getId()+P1LZ5UPW.DbmsxSCW(9436));
		    	map.put(P1LZ5UPW.DbmsxSCW(9437), responseDto.getDetail().get(i));
		    	listItem.add(map);
		    }
	    }	
	    return listItem;
	}
	
	/*
	 * 追加数据
	 */
	private List<Map<String, Object>> addFakeData(FakeResponseDto responseDto){    
	    // Same mapping as getFakeData, but rows are appended to mData in place.
	    if(responseDto!=null&&responseDto.getDetail().size()>0){
		    for(int i=0;i<responseDto.getDetail().size();i++){
		    	HashMap<String, Object> map = new HashMap<String, Object>(); 
		    	map.put(P1LZ5UPW.DbmsxSCW(9403), responseDto.getDetail().get(i).getCreateDate());
		    	map.put(P1LZ5UPW.DbmsxSCW(9404), responseDto.getDetail().get(i).getTitle());
		    	map.put(P1LZ5UPW.DbmsxSCW(9405), responseDto.getDetail().get(i).getIncidentDesc());
		    	map.put(P1LZ5UPW.DbmsxSCW(9406), responseDto.getDetail().get(i).getPic());
		    	map.put(P1LZ5UPW.DbmsxSCW(9407), responseDto.getDetail().get(i).getId()+P1LZ5UPW.DbmsxSCW(9408));
		    	map.put(P1LZ5UPW.DbmsxSCW(9409), responseDto.getDetail().get(i));
		    	mData.add(map);
		    }
	    }	
	    return mData;
	} 
	/*
	 * 取广告图数据
	 */
	private List<Map<String, Object>> getAdData(String data){    
	    // Each picture URL is the apiBuild prefix plus the language-specific name from the nested
	    // object.
	    List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	    String  locale = AndroidUtil.getLanguage(mContext);
	    
	    if(data!=null&&!P1LZ5UPW.DbmsxSCW(9410).equals(data)){
	    	JSONArray txt=JSON.parseArray(data);
		    for(int i=0;i<txt.size();i++){
		    	HashMap<String, Object> map = new HashMap<String, Object>(); 
		    	String picUrl = AndroidUtil.apiBuild(mContext,P1LZ5UPW.DbmsxSCW(9412))+ JSON.parseObject(JSON.parseObject(
			    		txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9413))).get(locale).toString();
		    	map.put(P1LZ5UPW.DbmsxSCW(9411),picUrl);
		    	map.put(P1LZ5UPW.DbmsxSCW(9414), 
		    			JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9415)).toString());
		    	map.put(P1LZ5UPW.DbmsxSCW(9416), 
		    			JSON.parseObject(txt.get(i).toString()).getString(P1LZ5UPW.DbmsxSCW(9417)).toString());
		    	listItem.add(map);
		    }
	    }	
	    return listItem;
	}  
	/**
	 * Requests 5 entries at page 0; on the success code it stores the parsed list in mAdData and
	 * rebuilds the banners, and other results are ignored.
	 */
	private void adAsynchTask(){
		final String api = AndroidUtil.apiBuild(mContext,P1LZ5UPW.DbmsxSCW(9388));
		NewsReqDto dto = new NewsReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPageSize(5);
		dto.setPageNo(0);
		
		HashMap<String,String> map =new HashMap<String,String>();
		try {
			 map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseTask task = new BaseTask(mContext,map, P1LZ5UPW.DbmsxSCW(9389),api,false);
		task.setCallBack(new com.galtenex.mobile.android.cds.smf.task.BaseTask.CallBack() {
			
			@Override
			public void setStr(String responseStr) {
				Log.d(P1LZ5UPW.DbmsxSCW(8804), responseStr);
				try {
					// 转成 ResponseBasicEncodeDto
					ResponseBasicEncodeDto responseDto = JSON.parseObject(responseStr, ResponseBasicEncodeDto.class);
					if (P1LZ5UPW.DbmsxSCW(8805).equals(responseDto.getCode())) {
						mAdData = getAdData(JSON.parseObject(responseDto.getData()).get(P1LZ5UPW.DbmsxSCW(8806)).toString());
						
						reFresh();
						} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void setErr() {
			}
		});
		task.execute();
	}
	
	/**
	 * type 1 replaces mData with the fetched page; any other type appends to it.
	 */
	private void newsAsynchTask(int page,PullToRefreshLayout pullToRefreshLayout,final int type){
		final String api = AndroidUtil.apiBuild(mContext,newsListApi);
		NewsReqDto dto = new NewsReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPageSize(QUERY_QUANTITY);
		dto.setPageNo(page);
		dto.setCompanyCode(companyCode);
		
		HashMap<String,String> map =new HashMap<String,String>();
		try {
			 map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same random string is sent with the request and then passed to deCodeJson, so one
		// value must serve both.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), encodeExtra,api,randomStr,false,false);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String responseStr) {
				Log.d(P1LZ5UPW.DbmsxSCW(8763), responseStr);
				// The refresh indicator is stopped before parsing, whatever the result.
				listViewFake.onRefreshComplete();
				try {
					// 转成 ResponseBasicEncodeDto
					ResponseBasicEncodeDto responseDto = JSON.parseObject(responseStr, ResponseBasicEncodeDto.class);
					if (P1LZ5UPW.DbmsxSCW(8764).equals(responseDto.getCode())) {
						firstTime = false;
						String decodeStr = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
						// The total is cast to Integer, so a non-integer value throws into the
						// catch below.
						total = (Integer) JSON.parseObject(decodeStr).get(P1LZ5UPW.DbmsxSCW(8765));
						if(type == 1){
							mData = getData(JSON.parseObject(decodeStr).get(P1LZ5UPW.DbmsxSCW(8766)).toString());
						}else{
							mData = addData(JSON.parseObject(decodeStr).get(P1LZ5UPW.DbmsxSCW(8767)).toString());
						}
						// The footer shows whenever no rows remain, whether the request succeeded,
						// failed or threw.
						if(mData==null||mData.size()==0){
							footer.setVisibility(View.VISIBLE);
						}else{
							footer.setVisibility(View.GONE);
						}
						
						fakeAdapter.setList(mData);
						fakeAdapter.notifyDataSetChanged();
						} else {
							if(mData==null||mData.size()==0){
								footer.setVisibility(View.VISIBLE);
							}else{
								footer.setVisibility(View.GONE);
							}
							
							AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
						}
				} catch (Exception e) {
					if(mData==null||mData.size()==0){
						footer.setVisibility(View.VISIBLE);
					}else{
						footer.setVisibility(View.GONE);
					}
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
				// Set back on success, server error and parse error, so onLoading can run again.
				isRefresh = true;
				
			}

			@Override
			public void setErr() {
				listViewFake.onRefreshComplete();
				// A failed load-more rolls page back so the next onLoading asks for the same page
				// again; a failed refresh leaves page at 1.
				if(type != 1){
					FourFragment.this.page--;
				}
				isRefresh = true;
			}
			
			@Override
			public void doSomething() {
			}
			
		});
		task.execute();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d(P1LZ5UPW.DbmsxSCW(9470),hidden+P1LZ5UPW.DbmsxSCW(9471));
		// When shown again it repeats the first load while firstTime is still true; without Wi-Fi
		// and with no rows it shows the footer and a toast.
		if(!hidden){
			if(NetWorkUtil.isWifiConnected()){
				if(firstTime){
					page = 1;
					total = 0;
					newsAsynchTask(page,null,1);
					
					Intent getAd = new Intent(P1LZ5UPW.DbmsxSCW(9472));
			    	getAd.putExtra(P1LZ5UPW.DbmsxSCW(9473), 2);
			    	getAd.setPackage(P1LZ5UPW.DbmsxSCW(9474));
			    	mContext.startService(getAd);
					
				}
			}else{
				if(mData==null||mData.size()==0){
					footer.setVisibility(View.VISIBLE);
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The receiver is registered on the activity here and unregistered in onDestroy.
		mReceiver = new AdReceiver();
    	IntentFilter intentFilter = new IntentFilter(P1LZ5UPW.DbmsxSCW(9466));
    	activity.registerReceiver(mReceiver, intentFilter);
		super.onAttach(activity);
	}

	@Override
	public void onArticleSelected() {
		// Reloads page 1 on Wi-Fi whether or not firstTime is set.
		if(NetWorkUtil.isWifiConnected()){
			page = 1;
			total = 0;
			newsAsynchTask(page,null,1);
		}	
	}
    /**
     * 清除缓存
     *
     * @param context
     */
    public void clearCache(final Context context) {
        // Memory is cleared on the calling thread and the disk cache on a new thread, since Glide
        // requires clearDiskCache off the main thread.
        clearMemoryCache(context);

        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDiskCache(context);
            }
        }).start();
    }

    /**
     * 清除内存缓存
     *
     * @param context
     */
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * 清除硬盘缓存
     *
     * @param context
     */
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }
	/**
	 * Another page loader; types 1 and 3 show a progress dialog, and here type 1 appends while any
	 * other type replaces, the reverse of newsAsynchTask.
	 */
	public class RefreshDataAsynTask extends AsyncTask<Void, Void, Integer> {
		public PullToRefreshLayout pullToRefreshLayout;
		private String response;
		public String decodeStr;
		public EncodeResponseDto encodeResponseDto;
		public FakeResponseDto rResponseDto;
		public Integer type = 0;
		public RefreshDataAsynTask(){
			response = P1LZ5UPW.DbmsxSCW(1542);
			decodeStr = P1LZ5UPW.DbmsxSCW(1543);
		}
		public RefreshDataAsynTask(Integer type){
			response = P1LZ5UPW.DbmsxSCW(1544);
			decodeStr = P1LZ5UPW.DbmsxSCW(1545);
			this.type = type;
		}
		public RefreshDataAsynTask(Integer type, PullToRefreshLayout pullToRefreshLayout){
			response = P1LZ5UPW.DbmsxSCW(1546);
			decodeStr = P1LZ5UPW.DbmsxSCW(1547);
			this.type = type;
			this.pullToRefreshLayout = pullToRefreshLayout;
		}
		@Override
		protected Integer doInBackground(Void... params) {

			// Stays -1 unless the request, the outer error code and the decoded inner error code
			// all succeed.
			int result = -1;


			try {
				String msg = AndroidUtil.getLanguage(mContext);
				FakeRequestDto fakeRequestDto = new FakeRequestDto();

				fakeRequestDto.setLocale(msg);
				fakeRequestDto.setStartNumber(page);
				fakeRequestDto.setPerpageNumber(QUERY_QUANTITY);
				
				String json = JSON.toJSONString(fakeRequestDto);
				String parameter = P1LZ5UPW.DbmsxSCW(1548);
				String api = P1LZ5UPW.DbmsxSCW(1549);
				
				String randomStr = AndroidUtil.getN();
				// The request is encoded with randomStr, and the same value decrypts the reply
				// below.
				response = AndroidUtility.getEncodeJsonByGeneral(json, randomStr,api,parameter, mContext);
				if (response != null && !P1LZ5UPW.DbmsxSCW(1550).equals(response.trim())) {// 请求成功
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					if(encodeResponseDto.getErrCode()==0){
						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						JSONDeserializer<FakeResponseDto> jsonDeserializer = new JSONDeserializer<FakeResponseDto>();
						rResponseDto = jsonDeserializer.deserialize(decodeStr,FakeResponseDto.class);
						if(rResponseDto.getErrCode()==0){
							result = 0;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return result;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// This service request goes out after every run, before the result is checked.
			Intent getAd = new Intent(P1LZ5UPW.DbmsxSCW(1551));
	    	getAd.putExtra(P1LZ5UPW.DbmsxSCW(1552), 2);
	    	getAd.setPackage(P1LZ5UPW.DbmsxSCW(1553));
	    	mContext.startService(getAd);
	    	listViewFake.onRefreshComplete();
			if(type==1||type==3){
				pdHelper.cancleDialog();
			}
			if(result==0){
				firstTime = false;
				if(type!=1){

					mData = getFakeData(rResponseDto);
				}else{

					mData = addFakeData(rResponseDto);
				}
				total = rResponseDto.getTotals();
				// On success a second service request carries the decoded reply with an int extra
				// of 1.
				Intent getPic = new Intent(P1LZ5UPW.DbmsxSCW(1554));
		    	getPic.putExtra(P1LZ5UPW.DbmsxSCW(1555), 1);
		    	getPic.putExtra(P1LZ5UPW.DbmsxSCW(1556), decodeStr);
		    	getPic.setPackage(P1LZ5UPW.DbmsxSCW(1557));
		    	activity.startService(getPic);
		    	if(pullToRefreshLayout!=null){
	            	if(type!=1){
	            		pullToRefreshLayout.refreshFinish(0);	
	            	}else{
	            		pullToRefreshLayout.loadmoreFinish(0);
	            	}
	             }
				if(mData==null||mData.size()==0){
					footer.setVisibility(View.VISIBLE);
				}else{
					footer.setVisibility(View.GONE);
				}
				
				fakeAdapter.setList(mData);
				fakeAdapter.notifyDataSetChanged();
			}else{
				// Any failure rolls page back, whatever the type.
				page--;
				if(pullToRefreshLayout!=null){
            		if(type!=1){
            			pullToRefreshLayout.refreshFinish(1);	
            		}else{
            			pullToRefreshLayout.loadmoreFinish(1);
            		}
            	}
				if(mData==null||mData.size()==0){
					footer.setVisibility(View.VISIBLE);
				}else{
					footer.setVisibility(View.GONE);
				}
			}
			isRefresh = true;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shown for types 1 and 3 is dismissed for the same types in onPostExecute.
			if(type==3||type==1){
				pdHelper.showDialog(mContext, FourFragment.this.getString(R.string.loadingmsg));
			}
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public class AdReceiver extends BroadcastReceiver {

		/**
		 * imgKeyUrl, imgKeyName and imgKeyLocale hold the same string, so all three read the same
		 * JSON field.
		 */
		public static final String picKey="pic";
		public static final String dataKey="data";
		public static final String imgKeyUrl="img";
		public static final String imgKeyName="img";
		public static final String imgKeyLocale="img";
		public static final String adDirName="ad";
		public static final String adDownloadType="ad";
		public static final String imgApiPath="/api/file/getImg?name=";
		@Override
		public void onReceive(Context context, Intent intent) {
			// An int extra defaulting to 1: -1 carries an ad list to download from; any other
			// value refreshes the list and rebuilds the banners.
			int pic = intent.getIntExtra(picKey, 1);
			if(pic==-1){
				String data = intent.getStringExtra(dataKey);
				String  locale = AndroidUtil.getLanguage(mContext);
				JSONArray txt=JSON.parseArray(data);
				// Skipped when either the string or the parsed array is null.
				if(!(txt==null||data==null)){
					if(txt!=null&&txt.size()>0){
						for(int i=0;i<txt.size();i++){
							try{ 
								String imgName = JSON.parseObject(JSON.parseObject(
										txt.get(i).toString()).getString(imgKeyName)).get(locale).toString();
								// Names that are not one plain file name are skipped, so an image
								// is never read or saved outside the ad directory.
								if(!isPlainFileName(imgName)){
									continue;
								}
								// An empty result means no local copy, so only then is a download
								// started.
								byte[] adbyte = readFile(adDirName, imgName);
								// 本地没有该广告图时才下载
								if(adbyte.length==0){
									GlideDownloadImageService gdis = GlideDownloadImageService.getGdis(mContext);
									// The download URL is the apiBuild image path plus the
									// language-specific name, and the file keeps that same name.
									String durls = AndroidUtil.apiBuild(mContext,imgApiPath)+
											JSON.parseObject(JSON.parseObject(
											txt.get(i).toString()).getString(imgKeyUrl)).get(locale).toString();
									gdis.download(mContext,durls,adDownloadType, JSON.parseObject(JSON.parseObject(
											txt.get(i).toString()).getString(imgKeyLocale)).get(locale).toString());
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}	
				}
			}else{
				fakeAdapter.notifyDataSetChanged();
				reFresh();
			}

		}

		/**
		 * File.getName returns only the last path segment, so any name with a separator fails,
		 * e.g. "a/b.png" gives "b.png"; empty, "." and ".." are rejected too.
		 */
		private boolean isPlainFileName(String name) {
			return name != null && name.length() > 0
					&& !".".equals(name) && !"..".equals(name)
					&& name.equals(new File(name).getName());
		}
        
    }
	

	

}
