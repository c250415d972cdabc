/*
 * Shows the images listed in a JSON response as a swipeable pager, with a header giving the
 * current position and the total. onCreate reads the launch extras and parses the JSON into the
 * response DTO. It then sets up the header and back button and starts a service with the same
 * JSON. Next it builds one Glide-loaded page per image URL, attaches the adapter and jumps to the
 * starting index. While the screen is resumed, a receiver listens for a broadcast and rebuilds
 * every page. readFile decodes a cached file from external storage, downsampling large ones and
 * falling back to the loading placeholder.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class V2QueryBigImageActivity extends Base1Activity{

	public Bitmap bm=null;
	/**
	 * These defaults are replaced from the extras in onCreate when a bundle is present; path and
	 * pic are never read from the extras.
	 */
	public String url = StringDecoder.decode(10266);
	public String title = StringDecoder.decode(10267);
	public String path = StringDecoder.decode(10268);
	public String pic = StringDecoder.decode(10269);
	public String jsons = StringDecoder.decode(10270);
	/**
	 * When the activity starts without extras, this empty instance is the one that supplies
	 * imgList.
	 */
	public RibbonUaidInfoByRecordResponseDto responseDto=new RibbonUaidInfoByRecordResponseDto();
	public List<ImgList> imgList = new ArrayList<ImgList>();
	/**
	 * Zero-based starting page. Because the field is static, the value is shared by every instance
	 * of this activity.
	 */
	public static int count=0;
	public Context mContext;
	
	private ImageView back;
	private TextView tv_product;
	private ProductReceiver mReceiver;
	
	private DecoratorViewPager pager ;
	/**
	 * One inflated page per image entry that built without an exception, so its indexes match
	 * imgList only when none failed.
	 */
	private ArrayList<View> items=new ArrayList<View>();
	
	private int mCurrentItem = 0;
	public DisplayMetrics displayMetrics = null;
	public ProgressDialogHelper pdHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_query_big_image);
		mContext=this;
		pdHelper = ProgressDialogHelper.getInstance();
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			url=bundle.getString(StringDecoder.decode(10278));
			title=bundle.getString(StringDecoder.decode(10279));
			jsons=bundle.getString(StringDecoder.decode(10280));
			count=bundle.getInt(StringDecoder.decode(10281));
			responseDto=JSON.parseObject(jsons, RibbonUaidInfoByRecordResponseDto.class);
		}
		imgList=responseDto.getImgList();
		// init must run first because it assigns tv_product, which onPageSelected writes to.
		// initAllItems must fill items before the adapter reads getCount.
		init();
		initAllItems();
		initPaper();
	}
	
	public void initPaper() { 
		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);		
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {
            
            @Override 
            public boolean isViewFromObject(View arg0, Object arg1) { 
              
                // Each page object is its view, so identity comparison is enough.
                return arg0 == arg1;     
            } 
     
            @Override 
            public int getCount() { 
                
                return items.size();
            } 
            
            // Always recreate pages so that notifyDataSetChanged reloads the images
            @Override
            public int getItemPosition ( Object object )  
            {
                return POSITION_NONE ;
            }
            
            @Override 
            public void destroyItem(ViewGroup container, int position, 
                    Object object) {      
                container.removeView((View)object); 
            } 
            
            @Override 
            public Object instantiateItem(View container, int position) { 
                // getCount follows items, which is shorter than imgList when an entry failed to
                // build, so every position has its own view here.
                View layout = items.get(position%items.size());
                pager.addView(layout);
                return layout; 
            } 
		}); 
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
			@Override 
			public void onPageSelected(int position) {  
				// With 5 items, position 7 maps to 2. For in-range positions the result is
				// unchanged.
				mCurrentItem = position%items.size();
				pager.setCurrentItem(mCurrentItem);
				// Shows a one-based index: position 0 of 5 images displays 1, the separator, then
				// 5.
				tv_product.setText(mCurrentItem+1+StringDecoder.decode(4999)+imgList.size());
			} 
			
			@Override 
			public void onPageScrolled(int arg0, float arg1, int arg2) { 
				
			} 
  
			@Override 
			public void onPageScrollStateChanged(int arg0) { 
			} 
		}); 
		
		// Runs after the adapter is set, so the pager opens on the page the caller asked for.
		pager.setCurrentItem(count);
	}
	
	private void initAllItems() {
		// Clearing first keeps a rebuild triggered by the receiver from appending duplicate pages.
		items.clear();
		for(int i = 0 ; i < imgList.size();i++){
			try {
				String strPic = imgList.get(i).getBigUrl();
				items.add(initPagerItem(strPic));
			} catch (Exception e) {
				// A failing entry is skipped, so the remaining images still get pages.
				e.printStackTrace();
			}
		}
	}

	private View initPagerItem(String strPic) { 
		View layout = getLayoutInflater().inflate(R.layout.v_paper_product_big, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.tuijian_header_img); 
		// Glide loads the image asynchronously and shows the placeholder until it arrives.
		Glide.with(this).load(strPic).placeholder(R.drawable.pic_loading).into(imageView);
		return layout; 
	}
	
	public void init(){
		tv_product = (TextView) findViewById(R.id.tv_head);
		if(imgList!=null&&imgList.size()>0){
			// With count 2 and 5 images, the header reads 3 before the pager reports any
			// selection.
			tv_product.setText(count+1+StringDecoder.decode(10271)+imgList.size());
		}
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent getPic = new Intent(StringDecoder.decode(10272));
		getPic.putExtra(StringDecoder.decode(10273), 1);
		getPic.putExtra(StringDecoder.decode(10274), StringDecoder.decode(10275));
		getPic.putExtra(StringDecoder.decode(10276), jsons);
		// Restricting the intent to a package makes it acceptable to startService on newer Android
		// versions, which reject implicit service intents.
		getPic.setPackage(StringDecoder.decode(10277));
		startService(getPic);
	}

	@Override
	protected void onDestroy() {
		if(bm!=null){
			bm.recycle();
		}
		// Only a hint; the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back closes the screen; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public Bitmap readFile(String pic) throws Exception{
		// Starts as the placeholder so every path returns a bitmap.
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		File file = new File(FileUtils.SDPATH + StringDecoder.decode(10283) + path + StringDecoder.decode(10284) + pic + StringDecoder.decode(10285));
		int size = 0;
		if(file.exists()){
			long len = file.length();
			// The whole file is read into memory, and its length is cast to int.
			byte[] data1 = new byte[(int)len];
			BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			// A single read call, so size is the number of bytes it returned.
			size = bufferedInputStream.read(data1);
			bufferedInputStream.close();
			BitmapFactory.Options options=new BitmapFactory.Options();
			options=AndroidUtil.setOptions(options);
			// Downsample images larger than 200 KB
			if((size/1024)>200){
				// A 600 KB file gives 600/200 = 3. BitmapFactory rounds this down to a power of
				// two, so 2 is used. Files up to 399 KB get 1, which means no downsampling.
				options.inSampleSize=size/1024/200;
			}
			bm = BitmapFactory.decodeByteArray(data1, 0, data1.length,options);
		}else{
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}

		// decodeByteArray returns null for bytes it cannot decode, so this falls back to the
		// placeholder.
		if(bm == null){
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}
		return bm;
	}
	
	@Override
	protected void onResume() {
		mReceiver = new ProductReceiver();
		IntentFilter filter = new IntentFilter(StringDecoder.decode(10282));
		// Registered here and unregistered in onPause, so broadcasts are only handled while the
		// screen is in the foreground.
		registerReceiver(mReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	public class ProductReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The value defaults to 0 when the extra is missing; it is only logged.
			int ret = intent.getIntExtra(StringDecoder.decode(7076), 0);
			Log.d(StringDecoder.decode(7077), ret+StringDecoder.decode(7078)); 
			initAllItems();
			// Because getItemPosition returns POSITION_NONE, existing pages are destroyed and
			// re-instantiated from the rebuilt items.
			pager.getAdapter().notifyDataSetChanged();
		}
	}
}
