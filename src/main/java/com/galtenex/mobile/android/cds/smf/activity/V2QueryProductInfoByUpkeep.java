/*
 * Shows one product's upkeep details from a JSON string passed in the launching intent, which
 * onCreate parses into a GetUpkeepInfoResponseDto. The DTO's text entries become key/value rows in
 * ll_product (showInfo), followed by a remaining-days row and an invoice image row. Its image
 * entries become swipeable pages with page dots (initAllItems then initPaper). onCreate depends on
 * a fixed order: parse, then init (which finds the views and builds the rows), then the pager only
 * when images exist, then showPic to fill the invoice image. A receiver registered in onResume and
 * unregistered in onPause rebuilds the pages when its broadcast arrives, and results from the
 * big-image screen are mapped and passed back to the caller.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.task.DownloadPicAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V2QueryProductInfoByUpkeep extends Base1Activity {

	public Context mContext;
	/**
	 * Replaced in onCreate by the saved preference value; the back button and back key compare it
	 * with a decoded constant to choose between finishing at once and asking for confirmation.
	 */
	public String username=StringDecoder.decode(1467);
	public PreferenceHelper preferenceHelper = null;
	/**
	 * The default instance stays in place only when the intent has no extras; otherwise onCreate
	 * replaces it with the parsed JSON.
	 */
	public GetUpkeepInfoResponseDto responseDto = new GetUpkeepInfoResponseDto();
	/**
	 * Replaced in onCreate by the DTO's list; onCreate and showInfo both iterate it by size, so it
	 * must be non-null by then.
	 */
	public List<TextList> textList = new ArrayList(); // 文本数据
	/**
	 * Set to null in onCreate when the DTO gives an empty list, so every later check tests for
	 * null before size.
	 */
	public List<ImgList> imgList = new ArrayList(); // 图片列表

	/**
	 * Recycled in onDestroy when it has been set.
	 */
	public Bitmap bm=null;
	private LinearLayout more_like;
	/**
	 * Folded into the file path that readFile builds.
	 */
	public String path = StringDecoder.decode(1468);
	public String pic = StringDecoder.decode(1469);
	public List<String> pics = new ArrayList();
	/**
	 * The raw JSON extra, kept so it can be forwarded unchanged to the started service and to each
	 * big-image screen.
	 */
	public String jsons = StringDecoder.decode(1470);
	/**
	 * A new instance is made in every onResume and unregistered in onPause, so each register call
	 * has a matching unregister.
	 */
	private ProductReceiver mReceiver;
	/**
	 * Assigned only in initPaper; the ProductReceiver calls its adapter when a broadcast arrives.
	 */
	private DecoratorViewPager pager;

	/**
	 * Index of the page on screen, set in onPageSelected; click listeners read it at click time to
	 * pick the imgList entry to open.
	 */
	private int mCurrentItem = 0;

	/**
	 * One inflated page view per image whose URL passed the checks in initAllItems, so it can hold
	 * fewer entries than imgList; the pager adapter serves its pages from this list.
	 */
	private ArrayList<View> items = new ArrayList();

	public DisplayMetrics displayMetrics = null;

	public int width;
	public int height;
	
	// 产品信息
	private TextView tv_specification, tv_feedback;
	public ProgressDialogHelper pdHelper;

	
	private String uaid=StringDecoder.decode(1471);

	private ImageView back;
	
	private RelativeLayout rl_img;
	private LinearLayout ll_product;
	private TextView tv_product;
	public ImageView iv_search;
	private TextView tv_qa;

	public ImageView checkBox1;
	public ImageView checkBox2;
	/**
	 * The dot last switched to the current-page drawable; onPageSelected switches it back before
	 * marking the new one.
	 */
	public ImageView mPreSelectedBt;
	/**
	 * Created in onCreate before init runs, because showInfo adds it to the invoice row and
	 * showPic later sets its bitmap.
	 */
	public ImageView childFrist2;
	
	private LinearLayout ll_num;
	
	/**
	 * Static, so it can outlive an instance; onCreate resets it to 0 before init uses it for the
	 * first page label.
	 */
	public static int count=0;
	/**
	 * Defaults are overwritten in onCreate by the values of text entries with matching field
	 * codes, then passed to WebViewActivity when tapped.
	 */
	private String specification = StringDecoder.decode(1472);
	private String qa =StringDecoder.decode(1473);

	/**
	 * Read from local storage in onCreate and shown first by showInfo; showPic may set a newer
	 * bitmap on the same view afterwards.
	 */
	public Bitmap bt_invoice = null;
	private ImageView iv_more;
	private TextView tv_head;
	/**
	 * Used only to time-stamp the log lines in onCreate.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(1474));

	// Activity的实例化
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.v_query_product_info_by_upkeep);
		// Set before any dialog, intent or preference lookup below uses it as the context.
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		
		childFrist2 = new ImageView(this);

		// 判断是否登录
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// Overwrites the field default with the stored value, falling back to the second decoded
		// argument.
		username = preferenceHelper.getSavedData(StringDecoder.decode(1492),
				StringDecoder.decode(1493));
		
		preferenceHelper = PreferenceHelper.getInstance(mContext);


		Bundle bundle0 = getIntent().getExtras();
		if (bundle0 != null) {

			// The string is parsed with fastjson; the raw text stays in jsons for forwarding.
			jsons = bundle0.getString(StringDecoder.decode(1494));
			
			responseDto = JSON.parseObject(jsons,GetUpkeepInfoResponseDto.class);
		}
		// 产品编号
		uaid=responseDto.getArgotUaid();
		// textList
		textList = responseDto.getTextList();
		
		// imgList
		imgList = responseDto.getImgList();
		
		// 判断数据是否存在
		if(imgList==null||imgList.size()==0)
		{
			// Normalising empty to null lets later code test a single condition, null or not.
			imgList=null;
		}

		// Reset here because the static field may hold a value left by an earlier instance.
		count = 0;
		// When reading fails, the stack trace is printed and bt_invoice stays null, so the invoice
		// view starts empty until showPic runs.
		try {
			bt_invoice=FileUtils.readFile(mContext,StringDecoder.decode(1495), responseDto.getImg());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With duplicate field codes the last matching entry wins, because each match overwrites
		// the earlier value.
		for (int i = 0; i < textList.size(); i++) {
			if(StringDecoder.decode(1496).equals(textList.get(i).getFieldCode())){
				qa = textList.get(i).getValue();
			}
			if(StringDecoder.decode(1497).equals(textList.get(i).getFieldCode())){
				specification = textList.get(i).getValue();
			}
			
		}
		
		Log.d(StringDecoder.decode(1498), StringDecoder.decode(1499)+formatDate.format(System.currentTimeMillis()));
		
		// init must come before initPaper, which uses tv_product, the view that init looks up.
		init();

		Log.d(StringDecoder.decode(1500), StringDecoder.decode(1501)+formatDate.format(System.currentTimeMillis()));
		
		// initAllItems fills items first, because the adapter and the listener loop in initPaper
		// read that list.
		if(imgList != null && imgList.size() > 0)
		{
			// 初始化页面
			initAllItems();
			initPaper();
		}
		
		Log.d(StringDecoder.decode(1502), StringDecoder.decode(1503)+formatDate.format(System.currentTimeMillis()));
		
		// Runs after init so that childFrist2 is already placed in the invoice row when its bitmap
		// arrives.
		showPic();
		
		Log.d(StringDecoder.decode(1504), StringDecoder.decode(1505)+formatDate.format(System.currentTimeMillis()));
		
		
	}
	
	/**
	 * Builds the page dots and the label state, attaches the adapter and page listener, shows page
	 * 0, then adds a tap listener to each built page. It must only run when imgList is non-null.
	 */
	public void initPaper() {

		ll_num=(LinearLayout) findViewById(R.id.ll_num);
		
		// Dots appear only for 2 to 5 images. For example, 3 images give 3 dots with the first
		// marked, and the label is hidden; 1 image also hides the label; 6 or more images get no
		// dots and keep the "n of total" label visible.
		if(imgList.size()>1&&imgList.size()<6){
			
			// The bitmap is decoded only to size each dot's layout.
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(),  R.drawable.page_indicator_focused);
		    for(int i=0;i<imgList.size();i++){
		    	ImageView bt = new ImageView(this);
		        // Each dot is as wide as the drawable plus a dip-converted margin, and as tall as
		        // the drawable.
		        bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth()+AndroidUtility.dip2px(mContext, StringDecoder.decode(1485)), bitmap.getHeight()));
		        bt.setImageResource(R.drawable.page_indicator_focused);
				bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(1486)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(1487)), 0);
				
				ll_num.addView(bt);
		    }
		    ((ImageView)ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
	        // When the stored preference differs from the decoded constant, the marked dot shows a
	        // bitmap read from the skin path instead of the built-in drawable.
	        if(!StringDecoder.decode(1488).equals(preferenceHelper.getSavedData(StringDecoder.decode(1489), StringDecoder.decode(1490)))){
		    	String currentBtPath=AndroidUtil.getSkinPath(mContext,  StringDecoder.decode(1491));
		        ((ImageView)ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
	        }
	        // Records the first dot so the first page change can restore it.
	        mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
	        tv_product.setVisibility(View.GONE);
	        
		} else if(imgList.size()==1)
		{
			tv_product.setVisibility(View.GONE);
		}
		
		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		displayMetrics = getResources().getDisplayMetrics();
		
		pager.setNestedpParent((ViewGroup) pager.getParent());
		
		
		pager.setAdapter(new PagerAdapter() {
			
			public Object instantiateItem(View container, int position) {
				
				
				// The position is mapped into items by modulo; because getCount equals items.size,
				// the index is unchanged, for example position 2 with 3 items gives 2.
				View layout = items.get(position% items.size());
		    	
				pager.addView(layout);
    			
				return layout;
    			
			}

			public void destroyItem(ViewGroup container, int position,Object object) {
				
				// Removes the page view so it can be added again when the page is re-instantiated.
				container.removeView((View) object);
    			
			}
			
			public boolean isViewFromObject(View view, Object object) {
				
				// The page object returned by instantiateItem is the view itself, so identity
				// comparison matches them.
				return view == object;
			}

			public int getCount() {
				
				// The page count follows items, not imgList, so every page gets its own view.
				return items.size();
			
			}

			public int getItemPosition(Object object) {
				
				// Returning POSITION_NONE makes notifyDataSetChanged, called from ProductReceiver,
				// drop and re-create every page, so rebuilt views replace the old ones.
				return POSITION_NONE;
			}

		});

		ViewPager.OnPageChangeListener onPageChangeListener2 = new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int arg0, float arg1, int arg2) {}


			// 页面滑动停止后的回调方法
			public void onPageSelected(int position) {

				Log.d(StringDecoder.decode(783), StringDecoder.decode(784));
				// Stores the page index reduced by items.size; the tap listeners use this value to
				// index imgList.
				mCurrentItem = position % items.size();
				
				pager.setCurrentItem(mCurrentItem);

				// 页数显示
				tv_product.setText(mCurrentItem+1+StringDecoder.decode(785)+imgList.size());
				
				// 数字导航
				if(imgList.size()>1&&imgList.size()<6){
					// Restores the previous dot before marking the new one, so only one dot shows
					// the current-page drawable.
					if(mPreSelectedBt != null)
					{
						mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
					}
					
					// Dot children are indexed one per image in this 2-to-5 branch, so the page
					// index selects its dot.
					ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);
					if(!StringDecoder.decode(786).equals(preferenceHelper.getSavedData(StringDecoder.decode(787), StringDecoder.decode(788)))){
				    	String currentBtPath=AndroidUtil.getSkinPath(mContext,  StringDecoder.decode(789));
				    	currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
				    }
					mPreSelectedBt = currentBt;					
					
				}
			}

			public void onPageScrollStateChanged(int arg0) {}
		};
		pager.setOnPageChangeListener(onPageChangeListener2);
		// Called once by hand so the label and dots show page 0 before any swipe occurs.
		onPageChangeListener2.onPageSelected(0);// 调用一次页面变化事件（为了界面显示）
		
		// 将页面设置在第0页
		pager.setCurrentItem(0);// 以条目为单位
		
		// Listeners are attached to each built view in items. The click
		// reads mCurrentItem at click time, not the loop index.
		for (int i = 0; i < items.size(); i++) {
			// 给图片添加点击监听
			items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d(StringDecoder.decode(764), StringDecoder.decode(765));
					if (imgList == null || imgList.size() == 0) {
						return;
					}else {
					
						Intent i = new Intent(mContext, V2QueryBigImageActivity.class);
						Bundle mBundle = new Bundle();
						// The extras carry the current image's big URL, its value, the full JSON
						// and the index; the answer returns to onActivityResult under request code
						// 1.
						mBundle.putString(StringDecoder.decode(766),imgList.get(mCurrentItem).getBigUrl());
						mBundle.putString(StringDecoder.decode(767),imgList.get(mCurrentItem).getValue());
						mBundle.putString(StringDecoder.decode(768),jsons);
						mBundle.putInt(StringDecoder.decode(769), mCurrentItem);
						i.putExtras(mBundle);
						V2QueryProductInfoByUpkeep.this.startActivityForResult(i, 1);
					}
				}
			});

		}
		
	}

	/**
	 * Clears items and inflates one page per image from its small URL. The substring between the
	 * last positions of two decoded markers is computed but not kept; if it throws, or the URL is
	 * null, that image is skipped and gets no page.
	 */
	private void initAllItems() {
		
		items.clear();
		
		if(imgList != null)
		{
			for (int i = 0; i < imgList.size(); i++) {
			
				String strPic = imgList.get(i).getSmallUrl();
				
				// 分割两段
				try {
					//find last pos
					int k = strPic.lastIndexOf(StringDecoder.decode(1476));
					int j = strPic.lastIndexOf(StringDecoder.decode(1477));
					strPic.substring(k + 1, j);
					items.add(initPagerItem(imgList.get(i).getSmallUrl()));
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	// URL加载图片
	private View initPagerItem(String url) {
		// A fresh layout is inflated with no parent for each page, so the pager can add it as a
		// child.
		View layout1 = getLayoutInflater().inflate(R.layout.v_paper_product,null);
		ImageButton imageView1 = (ImageButton) layout1.findViewById(R.id.tuijian_header_img);
		// Glide loads the URL asynchronously, showing the pic_loading drawable until the image
		// arrives.
		Glide.with(this)
		.load(url)
		.placeholder(R.drawable.pic_loading)
		.into(imageView1);
		
		return layout1;
	}
	
	// 本地加载图片
	private View initPagerItem(int resID) {
		// Same page layout as the URL variant, filled directly from a drawable resource.
		View layout1 = getLayoutInflater().inflate(R.layout.v_paper_product,null);
		ImageButton imageView1 = (ImageButton) layout1.findViewById(R.id.tuijian_header_img);
		imageView1.setImageResource(resID);
		return layout1;
	}

	
	/**
	 * 初始化各个按钮控件
	 */
	public void init() {


		tv_product=(TextView) findViewById(R.id.tv_product);
		if(imgList != null && imgList.size() > 0)
		{
			// Sets the first label before any page change: with count 0 and 5 images it shows "1",
			// the decoded separator, then "5".
			tv_product.setText(count + 1 +StringDecoder.decode(1478)+ imgList.size());
		}
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
					// The same rule is used by onKeyDown: a username other than the decoded value
					// finishes at once with result 2; a match asks for confirmation first.
					if(! StringDecoder.decode(801).equals(username)){

						setResult(2);
						finish();
					
					}else{

						// 退出应用
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage(R.string.sure_exit);
						builder.setPositiveButton(R.string.sure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										setResult(2);
										finish();
									}
								});
						builder.setNegativeButton(R.string.cancle,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								});
						builder.show();
					}
			
			}

		});
		
		// 产品信息
		showInfo();
		
		// 标题
		tv_head = (TextView)findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.product_information));
		
		// 规格参数
		tv_specification = (TextView) findViewById(R.id.tv_specification);
		tv_specification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringDecoder.decode(796), specification);
				bundle.putString(StringDecoder.decode(797), StringDecoder.decode(798));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// 更多FAQ
		tv_qa = (TextView) findViewById(R.id.tv_qa);
		tv_qa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringDecoder.decode(821), qa);
				bundle.putString(StringDecoder.decode(822), StringDecoder.decode(823));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// 反馈
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, V2FeedbackActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringDecoder.decode(808), uaid);
				intent.putExtras(bundle);
				// Request code 2 is not handled in onActivityResult, which only acts on code 1.
				startActivityForResult(intent, 2);
			}
		});
		
		// 开启服务加载图片
		Intent getPic = new Intent(StringDecoder.decode(1479));
		getPic.putExtra(StringDecoder.decode(1480), 5);
		getPic.putExtra(StringDecoder.decode(1481), StringDecoder.decode(1482));
		getPic.putExtra(StringDecoder.decode(1483), jsons);
		getPic.setPackage(StringDecoder.decode(1484));
		startService(getPic);
		
		// 点击图片进入大图
		rl_img=(RelativeLayout) findViewById(R.id.rl_img);
		// Opens the big image for the current page; the view is hidden below when there are no
		// images, so this tap is only reachable when imgList is non-null.
		rl_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

					Intent i = new Intent(mContext, V2QueryBigImageActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(833),imgList.get(mCurrentItem).getBigUrl());
					mBundle.putString(StringDecoder.decode(834),imgList.get(mCurrentItem).getValue());
					mBundle.putString(StringDecoder.decode(835),jsons);
					mBundle.putInt(StringDecoder.decode(836), mCurrentItem);
					i.putExtras(mBundle);
					startActivityForResult(i, 1);
				
			}
		});
		
		if(imgList==null||imgList.size()==0)
		{
			rl_img.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Appends rows to ll_product in this order: one per text entry, then the remaining-days row,
	 * then the invoice row with its tappable image.
	 */
	@SuppressWarnings("deprecation")
	public void showInfo() {
		
		ll_product=(LinearLayout) findViewById(R.id.ll_product);
		
		// Only slots 0 to n-1 and n+2 are filled; for example, 3 entries give an array of length 7
		// using slots 0, 1, 2 and 5.
		final LinearLayout[] lLayout = new LinearLayout[textList.size()+4];
		for(int i=0;i<textList.size();i++){
		
			// outside lLayout1
			lLayout[i] = new LinearLayout(this);
			lLayout[i].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// Text rows get ids 0 to n-1; the days row later gets id n+2.
			lLayout[i].setId(i);
			lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(1511)), AndroidUtility.dip2px(mContext, StringDecoder.decode(1512)), AndroidUtility.dip2px(mContext, StringDecoder.decode(1513)));
			lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			// One weighted params object is shared by the key and value views of the row.
			LayoutParams params0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params0.weight = 1;
	
			LinearLayout lLayout1 = new LinearLayout(this);
			lLayout1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			lLayout1.setOrientation(LinearLayout.VERTICAL);
			
			// 针对小圆点所在的布局
			RelativeLayout lLayout2 = new RelativeLayout(this);
			lLayout2.setLayoutParams(new LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.product_space),
					LayoutParams.WRAP_CONTENT));
			
			// 小圆点
			ImageView iv1 = new ImageView(this);
			// The dot drawable cycles with the row index: rows 0 and 3 use status_1, rows 1 and 4
			// use status_2, rows 2 and 5 use status_3.
			if(i%3==0)
			{
				iv1.setImageResource(R.drawable.v_status_1);
			} else if(i%3==1)
			{
				iv1.setImageResource(R.drawable.v_status_2);
			} else
			{
				iv1.setImageResource(R.drawable.v_status_3);
			}
			
			LayoutParams params1 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER_VERTICAL;
			
			iv1.setLayoutParams(params1);
			
			lLayout2.addView(iv1);
			// 给小圆点一个上padding
			lLayout2.setPadding(0, AndroidUtility.dip2px(mContext, 20), 0, 0);
			lLayout[i].addView(lLayout2, 0);
	
			TextView child = new TextView(this);
			child.setText(textList.get(i).getKey());
			
			child.setGravity(Gravity.CENTER_VERTICAL);
			child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5.0f));
			child.setLayoutParams(params0);
			Log.d(StringDecoder.decode(1514), getResources().getDimensionPixelSize(R.dimen.product_text)+StringDecoder.decode(1515));
			// The dimension is already in pixels, so the size is set in PX units to avoid scaling
			// it a second time.
			child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
			
			// 加粗
			TextPaint tp = child.getPaint();
			tp.setFakeBoldText(true);
			
			lLayout1.addView(child, 0);
			
			TextView child2 = new TextView(this);
			child2.setText(textList.get(i).getValue());
			child2.setGravity(Gravity.CENTER_VERTICAL);
			child2.setPadding(0, AndroidUtility.dip2px(mContext, 5.0f), 0, 0);
			child2.setLayoutParams(params0);
			child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
			child2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
			lLayout1.addView(child2, 1);
			
			// 值为网址时点击打开
			String web = textList.get(i).getValue();
			// Only values that fully match the URL pattern get a tap handler; other values stay
			// plain text.
			if(IsUrl(web)){
				child2.setOnClickListener(new ClickListener(web));
			}
	
			lLayout[i].addView(lLayout1, 1);
			ll_product.addView(lLayout[i]);
		}
		
		// The days row takes index n+2 of the array, for example 5 when there are 3 text entries.
		int j = textList.size() + 2;
		
		// outside lLayout1
		lLayout[j] = new LinearLayout(this);
		lLayout[j].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lLayout[j].setId(j);
		lLayout[j].setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(1516)), AndroidUtility.dip2px(mContext, StringDecoder.decode(1517)), AndroidUtility.dip2px(mContext, StringDecoder.decode(1518)));
		lLayout[j].setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params0.weight = 1;

		LinearLayout lLayout1 = new LinearLayout(this);
		lLayout1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		lLayout1.setOrientation(LinearLayout.VERTICAL);
		
		
		// 针对小圆点所在的布局
		RelativeLayout lLayout2 = new RelativeLayout(this);
		lLayout2.setLayoutParams(new LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT));
		
		// 小圆点
		ImageView iv1 = new ImageView(this);
		iv1.setImageResource(R.drawable.v_status_3);
		
		LayoutParams params1 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER_VERTICAL;
		
		iv1.setLayoutParams(params1);
		
		lLayout2.addView(iv1);
		// 给小圆点一个上padding
		lLayout2.setPadding(0, AndroidUtility.dip2px(mContext, 20), 0, 0);
		lLayout[j].addView(lLayout2, 0);

		TextView child = new TextView(this);
		child.setText(R.string.label_residue_day_info);
		
		child.setGravity(Gravity.CENTER_VERTICAL);
		child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5.0f));
		child.setLayoutParams(params0);
		Log.d(StringDecoder.decode(1519), getResources().getDimensionPixelSize(R.dimen.product_text)+StringDecoder.decode(1520));
		child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
		
		// 加粗
		TextPaint tp = child.getPaint();
		tp.setFakeBoldText(true);
		
		lLayout1.addView(child, 0);
		
		TextView child2 = new TextView(this);
		
		// The DTO's day value followed by a decoded suffix.
		child2.setText(responseDto.getDay()+StringDecoder.decode(1521));
		child2.setGravity(Gravity.CENTER_VERTICAL);
		child2.setPadding(0, AndroidUtility.dip2px(mContext, 5.0f), 0, 0);
		child2.setLayoutParams(params0);
		child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
		child2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
		lLayout1.addView(child2, 1);
		
		lLayout[j].addView(lLayout1, 1);
		ll_product.addView(lLayout[j]);
		
		
		// 发票
		// outside lLayout1
		LinearLayout lLayoutFrist = new LinearLayout(this);
		lLayoutFrist.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutFrist.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(1522)), AndroidUtility.dip2px(mContext, StringDecoder.decode(1523)), AndroidUtility.dip2px(mContext, StringDecoder.decode(1524)));
		lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams paramsFrist0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsFrist0.weight = 1;

		LinearLayout lLayoutFrist1 = new LinearLayout(this);
		lLayoutFrist1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
		
		// 针对小圆点所在的布局
		RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
		lLayoutFrist2.setLayoutParams(new LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT));
		
		// 小圆点
		ImageView ivFrist = new ImageView(this);
		ivFrist.setImageResource(R.drawable.v_status_1);
		
		LayoutParams paramsFrist1 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT);
		paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
		
		ivFrist.setLayoutParams(paramsFrist1);
		
		lLayoutFrist2.addView(ivFrist);
		// The invoice row's dot gets no top padding, unlike the 20dp used in the rows above.
		lLayoutFrist2.setPadding(0, 0, 0, 0);
		lLayoutFrist.addView(lLayoutFrist2, 0);

		TextView childFrist = new TextView(this);
		childFrist.setText(getString(R.string.title_invoice));
		
		childFrist.setGravity(Gravity.CENTER_VERTICAL);
		childFrist.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5.0f));
		childFrist.setLayoutParams(paramsFrist0);
		Log.d(StringDecoder.decode(1525), getResources().getDimensionPixelSize(R.dimen.product_text)+StringDecoder.decode(1526));
		childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
		
		// 加粗
		TextPaint tp1 = childFrist.getPaint();
		tp1.setFakeBoldText(true);
		
		lLayoutFrist1.addView(childFrist, 0);
		
		
		// bt_invoice can be null here when the read in onCreate failed, which leaves the view
		// empty.
		childFrist2.setImageBitmap(bt_invoice);
		childFrist2.setLayoutParams(new LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.product_img_wigth),getResources().getDimensionPixelSize(R.dimen.product_img_hight)));
		
		childFrist2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				
				Intent intent = new Intent(mContext, V2InvoiceActivity.class);
				Bundle bundle = new Bundle();
				// Passes the image name from the DTO, not the bitmap, to V2InvoiceActivity.
				bundle.putString(StringDecoder.decode(831), responseDto.getImg());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lLayoutFrist1.addView(childFrist2, 1);
		
		lLayoutFrist.addView(lLayoutFrist1, 1);
		ll_product.addView(lLayoutFrist);
		
		
	}

	
	/**
	 * 点击网址打开网页
	 */
	class ClickListener implements View.OnClickListener{

		/**
		 * Each row gets its own listener holding that row's value, so a tap opens the URL of the
		 * row that was tapped.
		 */
		private String web;
		
		public ClickListener(String web){
			
			this.web = web;
		}
		
		public void onClick(View v){
			
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(9638), web);
			bundle.putString(StringDecoder.decode(9639), StringDecoder.decode(9640));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Uses the invoice image file when it exists locally; otherwise it starts a
	 * DownloadPicAsynchTask and, on success, reads the file by the name the callback receives.
	 * Read errors only print a stack trace.
	 */
	public void showPic(){
		File file = new File(FileUtils.SDPATH + StringDecoder.decode(1527)+StringDecoder.decode(1528)+StringDecoder.decode(1529)+responseDto.getImg());
		
		if(file.exists()){
			
			try {
				// Replaces the bitmap that showInfo set with a fresh read of the same stored name.
				childFrist2.setImageBitmap(FileUtils.readFile(mContext,StringDecoder.decode(1530),  responseDto.getImg()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			DownloadPicAsynchTask downloadPicAsynchTask = new DownloadPicAsynchTask(
					mContext, responseDto.getImg());
			downloadPicAsynchTask
					.setCallBack(new DownloadPicAsynchTask.CallBack() {

						@Override
						public void successAction(String nmae) {
							try {
								childFrist2.setImageBitmap(FileUtils
										.readFile(mContext,StringDecoder.decode(3282), nmae));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// The callback updates childFrist2 when the task reports success.
			downloadPicAsynchTask.execute();
		}
	}
	
	
	/**
	 *  销毁Activity
	 */
	protected void onDestroy() {
		// bm is recycled only when set; System.gc is only a request to the runtime.
		if(bm!=null){
			bm.recycle();
		}
		
		System.gc();
		super.onDestroy();
	}

	/**
	 *  监听后退按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Only the back key is handled here; other keys go to the default handling.
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				return super.onKeyDown(keyCode, event);
			}
			// Same choice as the back button in init: finish with result 2, or confirm through a
			// dialog.
			if(!StringDecoder.decode(1506).equals(username)){

					setResult(2);
					finish();
				
			}else{
				// 退出应用
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.sure_exit);
				builder.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								setResult(2);
								finish();
							}
						});
				builder.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder.show();
		}

		// Returning true consumes the back key, so the activity closes only through the finish
		// calls above.
		return true;
	}
	
	/** 
	 * 读取本地图片 
	 * @param pic
	 * @return
	 * @throws Exception
	 */
	public Bitmap readFile(String pic)
		throws Exception
	{
		// 默认图片
		BitmapFactory.decodeResource(mContext.getResources(),R.drawable.pic_loading);
		// The path joins SDPATH, decoded pieces, the path field, the given name and a decoded
		// suffix.
		File file = new File(FileUtils.SDPATH + StringDecoder.decode(1508) +path+StringDecoder.decode(1509) + pic+StringDecoder.decode(1510));
		Bitmap bm;
		if (file.exists()) {
			
			long len = file.length();
			
			// The whole file is read into one array sized by its length, cast to int.
			byte data[] = new byte[(int) len];
			
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					new FileInputStream(file));
			
			bufferedInputStream.read(data);
			
			bufferedInputStream.close();
			
			BitmapFactory.Options factory = new BitmapFactory.Options();
			// Decode options come from AndroidUtil.setOptions before decoding the bytes.
			factory = AndroidUtil.setOptions(factory);
			bm = BitmapFactory.decodeByteArray(data,0,data.length,factory);
			
		} else {
			
			bm = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.pic_loading);
			
		}
		
		// A file that exists but fails to decode also falls back to the pic_loading drawable.
		if (bm == null) {
			
			bm = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.pic_loading);
			
		}

		return bm;
	}

	
	protected void onResume() {
		
		// A new receiver is made on each resume, so onPause unregisters the same instance that was
		// registered.
		mReceiver = new ProductReceiver();
		
		// 注册receiver
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(1507));
		// Registered only while the activity is in the foreground, and paired with
		// unregisterReceiver in onPause.
		registerReceiver(mReceiver, intentFilter);
		
		super.onResume();
	}

	
	// 取消注册receiver
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	    // Only results of the big-image screen (request 1) are handled: RESULT_OK is passed on as
	    // 2, 1 as 1, and 2 as RESULT_OK, each followed by finish; any other result code leaves the
	    // activity open.
	    switch (requestCode) {
      	case 1: 
		      	if (resultCode == RESULT_OK) {
				
		      		
		      		setResult(2);
					finish();
					
				} else if (resultCode == 1) {
					
					setResult(1);
					finish();
					
				} else if (resultCode == 2){
					
					setResult(RESULT_OK);
					finish();
					
				}
     		break;
    	default:
	    	break;
		}
		
	  }

	/**
	 * 判断是否为网址
	 * @param str
	 * @return
	 */
	public static boolean IsUrl(String str){   

		 // The regex comes from a decoded string; match requires the whole string to match, not a
		 // substring.
		 String regex = StringDecoder.decode(1475);
		 
	       return match(regex, str);   

	}

	private static boolean match(String regex, String str) {     

		
		 // The pattern is compiled again on every call.
		 Pattern pattern = Pattern.compile(regex);     

	     Matcher matcher = pattern.matcher(str);     

	     return matcher.matches();   

	}  

	/** 
	 * 接收广播后重新加载图片页
	 */
	public class ProductReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The int extra, defaulting to 0, is only logged.
			int pic = intent.getIntExtra(StringDecoder.decode(2306), 0);
			Log.d(StringDecoder.decode(2307), StringDecoder.decode(2308)+pic);
			
			// Discards the old page views and inflates new ones from imgList.
			initAllItems();
			
			// With POSITION_NONE in the adapter, every page is re-created from the new items list.
			pager.getAdapter().notifyDataSetChanged();
			
			// paper里添加图片可点击监听
			for (int i = 0; i < items.size(); i++) {
				// 给图片添加点击监听
				items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.d(StringDecoder.decode(133), StringDecoder.decode(134));
						if (imgList == null || imgList.size() == 0) {
							return;
						}else {
						
							Intent i = new Intent(mContext, V2QueryBigImageActivity.class);
							Bundle mBundle = new Bundle();
							// Like the initPaper listener, this reads mCurrentItem at tap time to
							// pick the image and returns under request code 1.
							mBundle.putString(StringDecoder.decode(135),imgList.get(mCurrentItem).getBigUrl());
							mBundle.putString(StringDecoder.decode(136),imgList.get(mCurrentItem).getValue());
							mBundle.putString(StringDecoder.decode(137),jsons);
							mBundle.putInt(StringDecoder.decode(138), mCurrentItem);
							i.putExtras(mBundle);
							V2QueryProductInfoByUpkeep.this.startActivityForResult(i, 1);
						}
					}
				});

			}
			
		}
	}

	

}
