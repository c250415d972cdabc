/*
 * Shows a scanned product's verification result and production details, built from a JSON response
 * passed in the launching intent's extras. onCreate parses that JSON into responseDto, textList
 * and imgList. init then builds the header, buttons and menu, and calls showInfo for a status row
 * plus one key/value row per text entry. When images exist, initAllItems and initPaper build a
 * swipeable pager with dot indicators. A ProductReceiver, registered only between onResume and
 * onPause, rebuilds the pages on broadcast, and onActivityResult either finishes with a mapped
 * result code or refreshes the info rows after verification.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AuthUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.task.AuthUaidByAuthCodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.scan.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:酒品验证时的生产信息详情
 */
public class V2QueryProductInfoByAuthCodeActivity extends Base1Activity{
	static {
		// Runs once when the class is initialized, so it comes before every instance field
		// initializer below that calls StringDecoder.decode.
		StringDecoder.register(V2QueryProductInfoByAuthCodeActivity.class, 314);
	}

	public Context mContext;
	/**
	 * Replaced in onCreate by the saved preference value; the back button and onKeyDown compare it
	 * to decide between finishing at once and asking for confirmation.
	 */
	public String username = StringDecoder.decode(10321);
	public PreferenceHelper preferenceHelper = null;
	private TextView tv_head;
	private ImageView back;
	public String localAddressStr=StringDecoder.decode(10322);
	public ProgressDialogHelper pdHelper;
	/**
	 * Starts as an empty instance and is replaced by parsed JSON only when the intent carries
	 * extras; init, showInfo and the menu all read their flags from it.
	 */
	public RibbonUaidByAuthCodeResponseDto responseDto=new RibbonUaidByAuthCodeResponseDto();
	public List<TextList> textList=new ArrayList<TextList>();//文本信息
	/**
	 * Set to null in onCreate when the response holds an empty list, so a single null check means
	 * "no images" everywhere else.
	 */
	public List<ImgList> imgList=new ArrayList<ImgList>();//图片信息
	private ImageView iv_more;
	public String accessName=StringDecoder.decode(10323);
	private String uaidScanMsg1;
	private String uaidScanMsg2;
	
	private TextView  tv_overdue;
	private RelativeLayout rl_overdue;
	
	public boolean check = true;
	/**
	 * Taken from the extras; selects the status icon in showInfo and the button and menu setup in
	 * init.
	 */
	public String model = StringDecoder.decode(10324);
	private LinearLayout ll_product;
	
	private ProductReceiver mReceiver;
	
	private RelativeLayout rl_img;
	
	public  final int  RIGHT=0;//向右滑动   
    public  final int  LEFT=1;//向左滑动
    
    public Bitmap bm=null; //定义一个接收图片的变量
	public  String path=StringDecoder.decode(10325);
	public  String pic=StringDecoder.decode(10326);
    
    public List<String> pics=new ArrayList<String>();
    
    private DecoratorViewPager pager;
    /**
     * Index of the page now shown, kept in range by the modulo in onPageSelected; every image
     * click uses it to pick the imgList entry to open.
     */
    private int mCurrentItem = 0;
	//dots : 小圆点、小圆圈
	private LinearLayout ll_num;//liniearlayout 容器，装小圆点ImageView。
	//当前选定按钮（小圆点）
	public ImageView mPreSelectedBt;//小圆点，记录当前页对应的圆点
	//当前显示的图片的索引标识 
	public static int count = 0 ;
    private RelativeLayout more_like1;
    /**
     * Raw response JSON, kept as text so it can be forwarded unchanged to the big-image screen and
     * to the service started in init.
     */
    public String jsons=StringDecoder.decode(10327);
    public int historyType=R.string.btn_back_history;//回退按钮的显示
    public String type=StringDecoder.decode(10328);
    private TextView tv_detail;
	private TextView like;
	public ImageView iv_search;
	private PopupWindow mPopupWindowFirst;
	
	private LinearLayout more_like;
	private View v_like1;
	private View v_like2;
	
	public ImageView checkBox1;
	public ImageView checkBox2;
	public int width;
	public int height;
	public String password;
	
	public TextView tv;
	private TextView tv_product;
	/**
	 * Set to 0 in init only for one model value; no other shown code reads it.
	 */
	public int selectType=0;
	
	public static final String APP_ID = null; 
	public IWXAPI api = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_query_product_info_by_auth_code);		
		
		// Creates the IWXAPI instance and registers it using app ids supplied by StringDecoder.
		api = WXAPIFactory.createWXAPI(this, StringDecoder.decode(10351), true);
		api.registerApp(StringDecoder.decode(10352));
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// Reads the saved user name, falling back to the given default when nothing is stored.
		username = preferenceHelper.getSavedData(StringDecoder.decode(10353), StringDecoder.decode(10354));//获取用户名
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		
		// Without extras, responseDto stays the empty default and jsons, model and type keep their
		// field defaults.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			jsons=bundle.getString(StringDecoder.decode(10355));
			localAddressStr = bundle.getString(StringDecoder.decode(10356));
			model =bundle.getString(StringDecoder.decode(10357));
			type=bundle.getString(StringDecoder.decode(10358));
			responseDto=JSON.parseObject(jsons, RibbonUaidByAuthCodeResponseDto.class);
			uaidScanMsg1 = responseDto.getUaidScanMsg1();
			uaidScanMsg2 = responseDto.getUaidScanMsg2();
		}
		
		// Any non-null type other than the one decoded value switches historyType to the "my wine
		// cabinet" label resource.
		if(type!=null&&!StringDecoder.decode(10359).equals(type)){
			historyType=R.string.btn_back_my_wine;//按钮以“我的酒柜”显示
		}
		textList = responseDto.getTextList();
		imgList = responseDto.getImgList();
		// Normalising empty to null lets the checks below and in init treat a missing list and an
		// empty list alike.
		if(imgList!=null&&imgList.size()==0){
			imgList=null;
		}
		// Reset here because the field is static and would otherwise carry the last screen's value
		// into the "1/N" label.
		count=0;
		// Must run before initPaper, because initPaper and its page listener use tv_product, which
		// init assigns.
		init();
		if(imgList!=null&&imgList.size()>0){
			//加载所有图片
			initAllItems();
			// Runs after initAllItems, because the adapter, the page count and the click listeners
			// all read items.
			initPaper();
		}
		
		// A register state of 3 prompts the user to register as soon as the screen opens.
		if(responseDto.getIsRegister()!=null&&responseDto.getIsRegister()==3){
			dialogToRegister();
		}
	}

	


	/**
	 * @Description:设置小原点
	 */
	public void initPaper(){
			
        // Dots are built only for fewer than six images. For example, three images give three dots
        // and tv_product is hidden. Eight images give no dots, and the text label "1", separator,
        // "8" stays visible.
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        if(imgList.size()<6){
        	 // The bitmap is decoded only to size each dot: its width plus a dip-converted gap,
        	 // and its height.
        	 final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
             // 加载底部圆点
             for (int i = 0; i < imgList.size(); i++) {
                 // 加载图片
            	 ImageView bt = new ImageView(this);
                 // 设置每个小圆点距离左边的间距
                 ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(bitmap.getWidth()+AndroidUtility.dip2px(mContext, StringDecoder.decode(10343)),bitmap.getHeight());
                 bt.setLayoutParams(lp);
                 // 将按钮加入到布局中
                 bt.setImageResource(R.drawable.page_indicator_focused);
                 //设置不选中时的图标
                 bt.setPadding(
                 		AndroidUtility.dip2px(mContext, StringDecoder.decode(10344)), 
                 		0, 
                 		AndroidUtility.dip2px(mContext, StringDecoder.decode(10345)), 
                 		0);
                 ll_num.addView(bt);
             }

             ((ImageView) ll_num.getChildAt(0))
                     .setImageResource(R.drawable.page_indicator_unfocused);
             
         	// When the saved preference differs from the decoded value, the selected dot shows a
         	// skin bitmap loaded from a file path instead of the drawable.
         	if(!StringDecoder.decode(10346).equals(preferenceHelper.getSavedData(StringDecoder.decode(10347), StringDecoder.decode(10348)))){
         		String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(10349));
         		((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
         	}
             // Remembered so the next onPageSelected can turn this dot back to the unselected
             // image.
             mPreSelectedBt = ((ImageView) ll_num.getChildAt(0));
             tv_product.setVisibility(View.GONE);
        }
        
         //初始化 选择卡
        pager=(DecoratorViewPager)findViewById(R.id.tuijian_pager);
        displayMetrics = getResources().getDisplayMetrics();
        pager.setNestedpParent((ViewGroup)pager.getParent());
        pager.setAdapter(new PagerAdapter() {

			//对viewpager中的图片进行复用

			@Override
			public Object instantiateItem(View container, int position) {
				// getCount is items.size(), which is less than imgList.size() when initAllItems
				// skipped an entry, so every position has its own view.
				View layout = items.get(position % items.size());
				//以为条目数无限，而展示是有限的图片，所以我们让position去模items.size()。
				pager.addView(layout);
				// The page view itself is the key object, which isViewFromObject compares by
				// identity and destroyItem removes.
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view matters because the same View objects from items are added
				// again later, and a View can have only one parent.
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			} 

			@Override
			public int getCount() {
				//获取商品图片的数量
				return items.size();
			}			

			@Override
			public int getItemPosition(Object object) {
				
				// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which
				// ProductReceiver relies on after it replaces items with new views.
				return POSITION_NONE;
			}

		}); 
        
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.d(StringDecoder.decode(6240), StringDecoder.decode(6241));
				// Since getCount equals items.size(), the modulo leaves any valid position
				// unchanged; it only keeps the index inside items.
				mCurrentItem = position % items.size();
				pager.setCurrentItem(mCurrentItem);

				// Label is the 1-based page, a decoded separator, and the image count; for
				// example, position 2 of 5 images gives "3", separator, "5".
				tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(6242) + imgList.size());
				// Same under-six condition as initPaper, so dots are only updated when they were
				// created.
				if(imgList.size()<6){
					if (mPreSelectedBt != null) {
						mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
					}	   
					//将当前选中的圆点变色
					ImageView currentBt = ((ImageView) ll_num.getChildAt(mCurrentItem));
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);
		         	if(!StringDecoder.decode(6243).equals(preferenceHelper.getSavedData(StringDecoder.decode(6244), StringDecoder.decode(6245)))){
		         		String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(6246));
		         		currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
		         	}
					mPreSelectedBt = currentBt;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

        };
        //同时给pagers设定监听
        pager.setOnPageChangeListener(onPageChangeListener);   
        
        // Calling the listener by hand sets the label and dot for page 0, since attaching a
        // listener does not report the page already shown.
        onPageChangeListener.onPageSelected(0);  
        pager.setCurrentItem(0);
        
      //设定监听，当单击图片时，响应事件
        for (int i = 0; i < items.size(); i++) {
        	// Each page's image button opens the big-image screen. Request code 1 lets
        	// onActivityResult finish this screen according to the viewer's result.
        	items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {
        		@Override
				public void onClick(View v) {
					Log.d(StringDecoder.decode(6231), StringDecoder.decode(6232));
					if (imgList == null || imgList.size() == 0) {
						return;
					}
					Intent i = new Intent(V2QueryProductInfoByAuthCodeActivity.this, V2QueryBigImageActivity.class);					
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(6233), imgList.get(mCurrentItem).getBigUrl());//图片地址
					mBundle.putString(StringDecoder.decode(6234), imgList.get(mCurrentItem).getValue());//图片标题
					mBundle.putString(StringDecoder.decode(6235), jsons);
					mBundle.putInt(StringDecoder.decode(6236), mCurrentItem);
					i.putExtras(mBundle);
					startActivityForResult(i, 1);
				}
			});
		}  
	}
    
    
	/**
	 * Page views, one per image whose URL processing did not throw; so it can hold fewer entries
	 * than imgList.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	public DisplayMetrics displayMetrics = null;//屏幕相关数据
	
	private void initAllItems(){
		// Cleared first so a rebuild from ProductReceiver replaces the pages instead of appending
		// to them.
		items.clear();
		if(imgList!=null){
			 for (int i = 0; i < imgList.size(); i++) {
			 	 
				try {	
					String strPic =  imgList.get(i).getSmallUrl();
					// If the second marker is missing, j is -1 and substring throws. The catch
					// below then skips that image, so it gets no page.
					int k = strPic.lastIndexOf(StringDecoder.decode(10330));
					int j = strPic.lastIndexOf(StringDecoder.decode(10331));
					String picStr = strPic.substring(k+1, j);
					items.add(initPagerItem(imgList.get(i).getSmallUrl()));
				} catch (Exception e1) {
					e1.printStackTrace();
				}									
			 }
		}             
	}

	private View initPagerItem(String url) {
		View layout= getLayoutInflater().inflate(R.layout.v_paper_product, null);
		ImageButton imageView = (ImageButton) layout.findViewById(R.id.tuijian_header_img);
		// Glide loads the image asynchronously into the button, showing pic_loading until the load
		// finishes.
		Glide.with(this).load(url).placeholder(R.drawable.pic_loading).into(imageView);
		return layout;

	}

	/**
	 * Offers registration now or later. Only the positive button acts: it sends the uaid to
	 * RegistrationLotteryActivity with request code 28, which onActivityResult handles.
	 */
	private void dialogToRegister() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.registration_lottery_tille);
		builder.setMessage(R.string.registration_lottery_msg);
		builder.setPositiveButton(R.string.registration_lottery_right_now, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringDecoder.decode(6272), responseDto.getUaid());
				intent.putExtras(bundle);
				startActivityForResult(intent, 28);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.registration_lottery_later, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * @Description:验证结果界面布局
	 */
	public void init(){
		
		tv_overdue =  (TextView) findViewById(R.id.tv_overdue);
		rl_overdue =  (RelativeLayout) findViewById(R.id.rl_overdue);
		more_like = (LinearLayout) findViewById(R.id.more_like);//分享
		more_like1 = (RelativeLayout) findViewById(R.id.more_like1);//注册抽奖
		// An activity status of 1 shows the overdue banner with the server message. INVISIBLE on
		// the share area keeps its space in the layout.
		if(responseDto.getActStatus()!=null&&responseDto.getActStatus()==1){
			rl_overdue.setVisibility(View.VISIBLE);
			more_like.setVisibility(View.INVISIBLE);
			tv_overdue.setText(responseDto.getActStatusMsg());
		}else{
			more_like.setVisibility(View.VISIBLE);
			rl_overdue.setVisibility(View.GONE);
		}
		
		tv_product =  (TextView) findViewById(R.id.tv_product);
		if(imgList!=null&&imgList.size()>0){
		tv_product.setText((count+1) + StringDecoder.decode(10332) + imgList.size());
		}
		iv_more= (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);

		//预留返回按钮
		back =  (ImageView) findViewById(R.id.back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same username rule as onKeyDown: unless the user name equals the decoded value,
				// the screen finishes with result 2 right away; otherwise a confirmation dialog
				// decides.
				if(!StringDecoder.decode(5990).equals(username)){
					setResult(2);
					finish();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			    	builder.setMessage(R.string.sure_exit);
			    	builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(2);
							finish();
						}
					});
			    	builder.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			    	builder.show();
				}
			}
		});
		
		v_like1=findViewById(R.id.v_like1);
		v_like2=findViewById(R.id.v_like2);
		
		// Needs responseDto, textList and the two scan messages, all set in onCreate before init
		// runs.
		showInfo();
		
		tv_head = (TextView)findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.product_information));
		
		// Both branches call pupopwindowSet, which depends on iv_more having been found above.
		// Only the else branch makes the detail button finish with RESULT_OK.
		if(model!=null&&!StringDecoder.decode(10333).equals(model)){
			if(StringDecoder.decode(10334).equals(model)){
				selectType=0;
				more_like1.setVisibility(View.GONE);
			}
			pupopwindowSet();
			tv_detail = (TextView) findViewById(R.id.btn_more_result);
			tv_detail.setText(R.string.product_like);
			tv_detail.setTextColor(mContext.getResources().getColor(R.color.little_white)); 
		}else{	
			pupopwindowSet();
			tv_detail = (TextView) findViewById(R.id.btn_more_result);
			tv_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			});
			
		}
		
		 like = (TextView)findViewById(R.id.like);
		like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button acts only when getAuth() returns 2, opening the code dialog with the
				// uaid and query id under request code 23.
				if(responseDto.getAuth()==2){
					Intent intent = new Intent(mContext, V2DialogAuthCodeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringDecoder.decode(5997), responseDto.getUaid());
					bundle.putString(StringDecoder.decode(5998), responseDto.getQueryUuid());
					intent.putExtras(bundle);
					startActivityForResult(intent, 23);
				}
			}
		});
		 if(responseDto.getAuth()==2){
			 like.setText(R.string.product_verify);
			like.setTextColor(mContext.getResources().getColor(R.color.white)); 
		 }else{
			 like.setText(R.string.product_had_verify);
			like.setTextColor(mContext.getResources().getColor(R.color.little_white)); 
		 }
		
		// Starts a service named by a decoded action and package, handing it 6, a decoded value
		// and the raw JSON; the activity does not wait for any reply here.
		Intent getPic = new Intent(StringDecoder.decode(10335));
		getPic.putExtra(StringDecoder.decode(10336), 6);
		getPic.putExtra(StringDecoder.decode(10337), StringDecoder.decode(10338));
		getPic.putExtra(StringDecoder.decode(10339), jsons);
		getPic.setPackage(StringDecoder.decode(10340));
		startService(getPic);
		
		
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		// Same big-image launch as a page click, using mCurrentItem; the block below hides this
		// area when there are no images.
		rl_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(V2QueryProductInfoByAuthCodeActivity.this, V2QueryBigImageActivity.class);					
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(5993), imgList.get(mCurrentItem).getBigUrl());//图片地址
				mBundle.putString(StringDecoder.decode(5994), imgList.get(mCurrentItem).getValue());//图片标题
				mBundle.putString(StringDecoder.decode(5995), jsons);
				mBundle.putInt(StringDecoder.decode(5996), mCurrentItem);
				i.putExtras(mBundle);
				startActivityForResult(i, 1);
			}
		});
		
		if(imgList == null||imgList.size()==0){
			 rl_img.setVisibility(View.GONE);
		}
		// Hides the registration entry for one particular model value, the scan-result view.
		if(model!=null&&!StringDecoder.decode(10341).equals(model)&&StringDecoder.decode(10342).equals(model)){
			//扫码结果查看不用进入注册页面
			 more_like1.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * @Description:展示标题，产地的信息
	 */
	public void showInfo(){
		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		// Sized four beyond the text entries, but only the first textList.size() slots are filled,
		// one per row.
		LinearLayout[] lLayout=new LinearLayout[textList.size()+4];
		
		//第一条（销品证言）
		LinearLayout lLayoutFrist=new LinearLayout(this);
		lLayoutFrist.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		//填充数据
		lLayoutFrist.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(10365)), AndroidUtility.dip2px(mContext, StringDecoder.decode(10366)), 
				AndroidUtility.dip2px(mContext, StringDecoder.decode(10367)));
		lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 创建LayoutParams
		paramsFrist.weight=1;
		
		LinearLayout lLayoutFrist1 = new LinearLayout(this);
		lLayoutFrist1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
		lLayoutFrist2.setLayoutParams(new LinearLayout.LayoutParams(getResources().
				getDimensionPixelSize(R.dimen.product_space),LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ImageView ivFrist = new ImageView(this);
		// When model is set and differs from the first decoded value, the second decoded value
		// selects the fake icon and anything else selects real. Otherwise an isShow of 1 selects
		// real.
		if(model!=null&&!StringDecoder.decode(10368).equals(model)){
			if(StringDecoder.decode(10369).equals(model)){
				ivFrist.setImageResource(R.drawable.v_status_fake);
			}else{
				ivFrist.setImageResource(R.drawable.v_status_real);
			}
		}else{
			if(responseDto.getIsShow()==1){
				ivFrist.setImageResource(R.drawable.v_status_real);
			}else{
				ivFrist.setImageResource(R.drawable.v_status_fake);
			}
		}
		LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(getResources().
				getDimensionPixelSize(R.dimen.product_space),
				LinearLayout.LayoutParams.WRAP_CONTENT);// 创建LayoutParams
		paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
		ivFrist.setLayoutParams(paramsFrist1);
		
		lLayoutFrist2.addView(ivFrist);
		lLayoutFrist2.setPadding(0,0,0,0);
		lLayoutFrist.addView(lLayoutFrist2,0);
		
		TextView childFrist = new TextView(this);
		childFrist.setText(uaidScanMsg1);
		
		childFrist.setGravity(Gravity.CENTER_VERTICAL);
		childFrist.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5));
		childFrist.setLayoutParams(paramsFrist);
		Log.d(StringDecoder.decode(10370),getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(10371));
		childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
		
		 TextPaint tp1 = childFrist.getPaint(); 
		 tp1.setFakeBoldText(true);
		 
		lLayoutFrist1.addView(childFrist,0);
		
		TextView childFrist2 = new TextView(this);
		childFrist2.setText(uaidScanMsg2);
		
		childFrist2.setGravity(Gravity.CENTER_VERTICAL);
		childFrist2.setPadding(0, AndroidUtility.dip2px(mContext, 5), 0, 0);
		childFrist2.setLayoutParams(paramsFrist);
		childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
		childFrist2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
		
		lLayoutFrist1.addView(childFrist2,1);

		lLayoutFrist.addView(lLayoutFrist1,1);
		ll_product.addView(lLayoutFrist);
		
		//添加销品信息
		for(int i=0;i<textList.size();i++){
			lLayout[i]=new LinearLayout(this);
			lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			// Row ids are the loop index, so they run 0 to n-1 in list order.
			lLayout[i].setId(i);

			//填充数据
			lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(10372)), AndroidUtility.dip2px(mContext, StringDecoder.decode(10373)), 
					AndroidUtility.dip2px(mContext, StringDecoder.decode(10374)));
			lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 创建LayoutParams
			params.weight=1;
			
			LinearLayout lLayout1 = new LinearLayout(this);
			lLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lLayout1.setOrientation(LinearLayout.VERTICAL);
			
			RelativeLayout lLayout2 = new RelativeLayout(this);
			lLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().
					getDimensionPixelSize(R.dimen.product_space),LinearLayout.LayoutParams.WRAP_CONTENT));
			
			ImageView iv1 = new ImageView(this);
			// Icons cycle every three rows: rows 0, 3 and 6 get v_status_1, rows 1 and 4 get
			// v_status_2, and rows 2 and 5 get v_status_3.
			if(i%3==0){
				iv1.setImageResource(R.drawable.v_status_1);
			}else if(i%3==1){
				iv1.setImageResource(R.drawable.v_status_2);
			}else{
				iv1.setImageResource(R.drawable.v_status_3);
			}
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().
					getDimensionPixelSize(R.dimen.product_space),
					LinearLayout.LayoutParams.WRAP_CONTENT);// 创建LayoutParams
			params1.gravity = Gravity.CENTER_VERTICAL;
			iv1.setLayoutParams(params1);
			
			lLayout2.addView(iv1);
			// Text rows push their icon down 20dp, while the first row's icon container has no
			// padding.
			lLayout2.setPadding(0,AndroidUtility.dip2px(mContext, 20),0,0);
			lLayout[i].addView(lLayout2,0);
			TextView child = new TextView(this);
			child.setText(textList.get(i).getKey());
			
			child.setGravity(Gravity.CENTER_VERTICAL);
			child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5));
			child.setLayoutParams(params);
			Log.d(StringDecoder.decode(10375),getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(10376));
			child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
			
			 TextPaint tp = child.getPaint(); 
			 tp.setFakeBoldText(true);
			 
			lLayout1.addView(child,0);
			TextView child2 = new TextView(this);
			child2.setText(textList.get(i).getValue());
			
			child2.setGravity(Gravity.CENTER_VERTICAL);
			child2.setPadding(0, AndroidUtility.dip2px(mContext, 5), 0, 0);
			child2.setLayoutParams(params);
			child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
			child2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
			
			lLayout1.addView(child2,1);
			
			
		    String web = textList.get(i).getValue(); 
		   
		    // Only a value that matches the URL pattern as a whole string becomes clickable and
		    // opens in WebViewActivity.
		    if(IsUrl(web)){
		    	child2.setOnClickListener(new ClickListener(web));
		    }
		    
			lLayout[i].addView(lLayout1,1);
			ll_product.addView(lLayout[i]);
		}
		
	}


	protected void onDestroy() {
		// bm is recycled only if it was ever set. System.gc() is just a request to the runtime.
		if (bm != null){
			bm.recycle();
		}
		System.gc();
		super.onDestroy();	
	}

	/**
	 * Handles the Back key; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				return super.onKeyDown(keyCode, event);
			}
			// Returning true below means the system does not also process Back, so the screen
			// closes only through the finish calls here.
			if(!StringDecoder.decode(10360).equals(username)){
				setResult(2);
				finish();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.sure_exit);
				builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(2);
						finish();
					}
				});
				builder.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
			
			return true;
	}

	/**
	 * 读取本地保存的图片，读取失败时返回默认图片
	 */
	public Bitmap readFile(String pic) throws Exception{
		// Starts from the pic_loading drawable. A missing file or a failed decode also yields
		// pic_loading, while read errors propagate to the caller.
		Bitmap image= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		File file = new File(FileUtils.SDPATH+StringDecoder.decode(10362)+path+StringDecoder.decode(10363)+pic+StringDecoder.decode(10364));
		 if(file.exists()){
			long len = file.length();
		    // The buffer is sized from the file length, which assumes the file fits in an
		    // int-sized array.
		    byte[] bytes = new byte[(int) len];
		    //文件流，读取历史图片
		 	BufferedInputStream bufferedInputStream= new BufferedInputStream(new FileInputStream(file));
		 	bufferedInputStream.read(bytes); 
		 	bufferedInputStream.close();
		 	BitmapFactory.Options factory = new BitmapFactory.Options();
		 	// Decoding options come from AndroidUtil.setOptions rather than from defaults.
		 	factory = AndroidUtil.setOptions(factory);
			image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,factory);
		}else{
			image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}
		if(image == null){
			image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}
		return image;
	}

	
	protected void onResume() {
		// A new receiver is registered on every resume and removed on every pause, so broadcasts
		// are handled only while the screen is in the foreground.
		mReceiver = new ProductReceiver();
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(10361));
		registerReceiver(mReceiver, intentFilter);
		super.onResume();
	}
	
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}
	
	/**
	 * @Description:加载最新的图片时
	 */
	public class ProductReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The int extra is only logged; the rebuild below does not depend on it.
			int pic = intent.getIntExtra(StringDecoder.decode(4444), 0);
			Log.d(StringDecoder.decode(4445), StringDecoder.decode(4446)+pic);
			//加载所有图片
			initAllItems();
			//要求所有的图片预先加载
			pager.getAdapter().notifyDataSetChanged();
			
			// Rebuilt pages are new View objects without listeners, so the click handlers have to
			// be attached again.
			for (int i = 0; i < items.size(); i++) {
				items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {
	        		@Override
					public void onClick(View v) {
						Log.d(StringDecoder.decode(6747), StringDecoder.decode(6748));
						if (imgList == null || imgList.size() == 0) {
							return;
						}
						Intent i = new Intent(V2QueryProductInfoByAuthCodeActivity.this, V2QueryBigImageActivity.class);					
						Bundle mBundle = new Bundle();
						mBundle.putString(StringDecoder.decode(6749), imgList.get(mCurrentItem).getBigUrl());//图片地址
						mBundle.putString(StringDecoder.decode(6750), imgList.get(mCurrentItem).getValue());//图片标题
						mBundle.putString(StringDecoder.decode(6751), jsons);
						mBundle.putInt(StringDecoder.decode(6752), mCurrentItem);
						i.putExtras(mBundle);
						startActivityForResult(i, 1);
					}
				});
			}  
		}

	}

	
	

	public void pupopwindowSet(){
		iv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> menuItems = new ArrayList<String>();
				menuItems.add(getResources().getString(R.string.product_share));
				// Share is always the first item. The registration item is added only when
				// isRegister is non-null and not 1, so menu positions 0 and 1 match the switch
				// below.
				if(responseDto.getIsRegister()!=null && responseDto.getIsRegister()!=1){
					menuItems.add(getResources().getString(R.string.registration_lottery_title));
				}
				
				ProductPopAdapter menuAdapter = new ProductPopAdapter(mContext,menuItems,
						getResources().getString(R.string.log_out));
				AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						if (mPopupWindowFirst != null
								&& mPopupWindowFirst.isShowing()) {
							mPopupWindowFirst.dismiss();
						}
						switch (position) {
						case 0:
							//分享
							String productName = StringDecoder.decode(10559);
							// Each share field starts with a decoded default and takes the
							// response value only when that value is non-null.
							String productDesc = StringDecoder.decode(10560);;
							String productUrl = StringDecoder.decode(10561);;
							String productImg = StringDecoder.decode(10562);;
							if (responseDto.getSocialImgTxt() != null) {
								productName = responseDto.getSocialImgTxt();
							}
							if (responseDto.getSocialImgDesc() != null) {
								productDesc = responseDto.getSocialImgDesc();
							}

							if (responseDto.getSocialImgUrl() != null) {
								productUrl = responseDto.getSocialImgUrl();
							}
							if (responseDto.getSocialImg() != null) {
								productImg = responseDto.getSocialImg();
							}
							//标题，图片，描述，链接
							AndroidShare as = new AndroidShare(V2QueryProductInfoByAuthCodeActivity.this, productName, productImg, productDesc,productUrl);
							as.show(); 
							
						break;
						case 1:
							// Only a register state of 3 opens registration; for example, after
							// request 28 sets it to 0, the item still shows but only toasts that
							// registration is done.
							if(responseDto.getIsRegister()==3){
								Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString(StringDecoder.decode(10558), responseDto.getUaid());
								intent.putExtras(mBundle);
								startActivityForResult(intent, 28);
							}else {
								AndroidUtil.showToastMessage(mContext, R.string.registration_lottery_done);
							}
							
						break;
						}
					}
				};
				// The count passed is menuItems.size()+1, for example 2 when only the share item
				// is listed.
				mPopupWindowFirst = PopWindowUtils.showListPopWindow(
						mContext, R.layout.pop_list_layout, v,
						menuItemClickListener, menuAdapter,
						menuItems.size() + 1, 0, 0, 60);
			}


		});
	}
	
	 @Override  
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
         switch (requestCode) {  
         // The viewer's results are mapped before finishing: RESULT_OK becomes 2, 1 stays 1, and 2
         // becomes RESULT_OK. Any other code leaves this screen open.
         case 1:    
        	 if(resultCode==RESULT_OK){
        		 setResult(2);
        		 finish();
         	}else if(resultCode == 1){
				setResult(1);
				finish();
			}else if(resultCode == 2){
				setResult(RESULT_OK);
				finish();
			}
             break;  
         case 23:    
        	 if(resultCode==RESULT_OK){
        		 // Request 23 comes from the verify dialog, which returns the typed code. The server's
        		 // JSON reply to that code replaces the scan messages and the register state.
        		 String authCode = data.getStringExtra(StringDecoder.decode(10350));
        		 AuthUaidByAuthCodeAsynchTask authTask = new AuthUaidByAuthCodeAsynchTask(mContext, username, responseDto.getUaid(), responseDto.getQueryUuid(), authCode);
        		 authTask.setCallBack(new AuthUaidByAuthCodeAsynchTask.CallBack() {
        		 @Override
        		 public void setStr(String response) {
        		 AuthUaidByAuthCodeResponseDto authUaidByAuthCodeResponseDto = JSON.parseObject(response, AuthUaidByAuthCodeResponseDto.class);
        		 like.setText(R.string.product_had_verify);
        		 like.setTextColor(getResources().getColor(R.color.little_white)); 
        		 like.setClickable(false);
        		 // The scan messages must be updated before showInfo, which reads them into the
        		 // first row.
        		 uaidScanMsg1 = authUaidByAuthCodeResponseDto.getUaidScanMsg1();
        		 uaidScanMsg2 = authUaidByAuthCodeResponseDto.getUaidScanMsg2();
        		 // Clearing first matters because showInfo only appends, and calling it again
        		 // would duplicate every row.
        		 ll_product.removeAllViews();
        		 responseDto.setIsRegister(authUaidByAuthCodeResponseDto.getIsRegister());
        		if(authUaidByAuthCodeResponseDto.getIsRegister()==3)
        		dialogToRegister();
        		showInfo();
        		 }
        		 });
        		 authTask.execute();
         	}
             break; 
         case 28:
        	 if(resultCode==RESULT_OK){//注册完成，弹出抽奖
 				// Set to 0 so that later menu taps show the "already done" toast instead of
 				// opening registration again.
 				responseDto.setIsRegister(0);
 				dialogToRegisterSuccess();
 			}
        	 break;
         default:  
             break;  
         }  
     } 
	 
	private void dialogToRegisterSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.registration_lottery_success_title);
		builder.setMessage(R.string.registration_lottery_success_msg);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
 
 
	 /**
	  * Uses matches(), so the whole value must fit the pattern; text that merely contains a URL is
	  * not linked. The pattern is compiled on every call.
	  */
	 public static boolean IsUrl(String url)
		{
			boolean isUrl = false;
			String regex = StringDecoder.decode(10329); 
			isUrl = match(regex, url);
			return isUrl;
		}
		
		private static boolean match(String regex, String text) {
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(text);
			return matcher.matches();
		}
		
		 /**
		  * Holds the URL of one info row and opens it in WebViewActivity together with a second,
		  * decoded value.
		  */
		 class ClickListener implements View.OnClickListener{
			 private String web;
			 
			 public ClickListener(String web){
				 this.web=web;
			 }
			 
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(V2QueryProductInfoByAuthCodeActivity.this, WebViewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(2271), web);//跳转到咨询网址
				mBundle.putString(StringDecoder.decode(2272), StringDecoder.decode(2273));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
	 }
}
