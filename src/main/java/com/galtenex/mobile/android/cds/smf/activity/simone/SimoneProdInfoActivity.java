/*
 * Shows a product detail screen built from a JSON string passed in the launching Intent under
 * "response". onCreate reads the "lotInfo" img and txt arrays and keeps only entries whose isShow
 * is 1. Text entries become TxtList rows, and image entries, other than those with code "listImg",
 * become API image URLs. If any URLs remain, initAllItems inflates one page per URL and initPaper
 * wires the pager, indicator dots, counter text and the full-screen image launch; otherwise the
 * image area is hidden. initText then chooses which rows go into ll_product by comparing fields of
 * the parsed object, and addProdInfo appends the TxtList rows.
 */
package com.galtenex.mobile.android.cds.smf.activity.simone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimoneProdInfoActivity extends Base1Activity {
	static{
		// Runs once when the class is loaded, so it precedes every StringDecoder.decode call made
		// by this class's instance code.
		StringDecoder.init(SimoneProdInfoActivity.class,2);
	}
	/**
	 * Holds the API image URLs built in onCreate, in array order. An empty list is replaced by
	 * null, so later readers check for null before size.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	/**
	 * Gets one row for each txt entry with isShow 1 whose parsing did not throw, kept in array
	 * order.
	 */
	private ArrayList<TxtList> textList = new ArrayList<TxtList>();
	private DecoratorViewPager pager;
	private RelativeLayout rl_img;
	/**
	 * ImgList
	 */
	public static final String imgKey = "img";
	public static final String imgIsShowKey = "isShow";
	/**
	 * Shares its string with imgKey but is read one level deeper, inside each image entry rather
	 * than under lotInfo.
	 */
	public static final String imgUrlKey = "img";
	public static final String imgLotInfoKey = "lotInfo";

	/**
	 * TxtList
	 */
	public static final String txtKey = "txt";
	public static final String txtIsShowKey = "isShow";
	public static final String valueTypeKey = "valueType";
	public static final String valueKey = "value";
	public static final String nameKey = "name";
	/**
	 * Equal to valueTypeKey, so the type "3" test reads the same field as the type "2" test.
	 */
	public static final String secondValueTypeKey = "valueType";
	public static final String typeTwoValueKey = "value";
	public static final String innerValueKey = "value";
	public static final String typeTwoCode = "2";
	public static final String typeThreeValueKey = "value";
	public static final String typeThreeInnerValueKey = "value";
	public static final String typeThreeCode = "3";
	public static final String txtLotInfoKey = "lotInfo";

	public static final String codeKey = "code";
	public static final String listImgCode = "listImg";
	/**
	 * The entry's img value is appended right after "name=" with no encoding. For example, "a.jpg"
	 * gives "/api/file/getImg?name=a.jpg", which is then passed to AndroidUtil.apiBuild.
	 */
	public static final String imageApiPath = "/api/file/getImg?name=";
	public static final String responseKey = "response";

	/**
	 * Static, so it is shared by all instances. onPageSelected writes it, and the image click
	 * listener reads it to choose the URL and index sent to BigImageActivity.
	 */
	private static int currentItem = 0;
	/**
	 * The dot currently showing the selected state. onPageSelected restores it to the normal
	 * drawable before marking the new one.
	 */
	public ImageView mPreSelectedBt;
	private LinearLayout ll_num;
	private TextView tv_product;
	private LinearLayout ll_product;
	/**
	 * One inflated page per URL whose page built without an exception. The adapter count is this
	 * list's size.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	public DisplayMetrics displayMetrics = null;
	/**
	 * Kept after onCreate because initText reads its fields again to pick the rows.
	 */
	public JSONObject jsono = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_simone_prod_info);
		// Without extras both lists stay empty, so imgList becomes null and the image area is
		// hidden.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String response = bundle.getString(responseKey);
			jsono = JSON.parseObject(response);
			JSONArray img = JSON.parseArray(jsono.getJSONObject(imgLotInfoKey).get(imgKey).toString());
			JSONArray txt = JSON.parseArray(jsono.getJSONObject(txtLotInfoKey).get(txtKey).toString());
			if (txt != null) {
				for (int i = 0; i < txt.size(); i++) {
					TxtList tl = null;
					try {
						// getIntValue yields 0 for a missing isShow, so such entries are skipped.
						// The catch sits inside the loop, so a bad entry drops only itself.
						if (JSON.parseObject(txt.get(i).toString()).getIntValue(txtIsShowKey) == 1) {
							tl = new TxtList();
							JSONObject jsontxt = JSON.parseObject(txt.get(i).toString());
							// The name field is itself a JSON object keyed by locale, and the row
							// keeps that locale's string.
							tl.setName(JSON.parseObject(jsontxt.getString(nameKey)).getString(locale));
							// The value is chosen by valueType. With "2" the row keeps
							// value.value; for example, {"valueType":"2","value":{"value":"X"}}
							// gives "X". With "3" it reads the same field but sets type 3, so
							// initTxtItemMiddle renders a link. Any other type uses the value
							// object's string for locale.
							if (typeTwoCode.equals(jsontxt.getString(valueTypeKey))) {
								tl.setValue(JSON.parseObject(jsontxt.getString(typeTwoValueKey)).getString(innerValueKey));
							} else if (typeThreeCode.equals(jsontxt.getString(secondValueTypeKey))) {
								tl.setValue(JSON.parseObject(jsontxt.getString(typeThreeValueKey)).getString(typeThreeInnerValueKey));
								tl.setType(3);
							} else {
								tl.setValue(JSON.parseObject(jsontxt.getString(valueKey)).getString(locale));
							}
							textList.add(tl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (img != null) {
				for (int i = 0; i < img.size(); i++) {
					try {
						if (JSON.parseObject(img.get(i).toString()).getIntValue(imgIsShowKey) == 1) {
							JSONObject jsonimg = JSON.parseObject(img.get(i).toString());
							String code = jsonimg.getString(codeKey);
							// Entries coded "listImg" are left out of the pager even when isShow
							// is 1.
							if (!listImgCode.equals(code)) {
								String url = AndroidUtil.apiBuild(mContext, imageApiPath + jsonimg.getString(imgUrlKey));
								Log.d(TAG, url);
								imgList.add(url);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (imgList == null || imgList.size() == 0) {
			imgList = null;
		}
		// Must run before the branch below, because rl_img is bound here and the else path hides
		// it.
		init();
		if(imgList!=null&&imgList.size()>0){
			initAllItems();
			initPaper();
		}else{
			rl_img.setVisibility(View.GONE);
		}
		initText();
	}
	
	private void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.productinfo_title);
		tv_product = (TextView) findViewById(R.id.tv_product);
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		rl_img = (RelativeLayout)findViewById(R.id.rl_img);
	}

	public void initPaper() {
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		// 图片为2至5张时才显示指示点
		if (imgList.size() > 1 && imgList.size() < 6) {
			// The bitmap is decoded only to size each dot. Its width plus a dip2px margin is the
			// dot width, and its height is the dot height.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_indicator_focused);
			for (int i = 0; i < imgList.size(); i++) {
				// 创建指示点
				ImageView bt = new ImageView(this);
				// 设置布局管理的宽高
				bt.setLayoutParams(
						new ViewGroup.LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringDecoder.decode(260)), bitmap.getHeight()));
				bt.setImageResource(R.drawable.page_indicator_focused);
				bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(261)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(262)), 0);
				ll_num.addView(bt);
			}
			((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
			// When the saved preference differs from the decoded constant, a skin file image
			// replaces the drawable on the current dot.
			if(!StringDecoder.decode(263).equals(preferenceHelper.getSavedData(StringDecoder.decode(264), StringDecoder.decode(265)))){
				String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(266));
				((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
			}
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
			// With 2 to 5 images the dots replace the counter text, and with exactly one the
			// counter is hidden too. With six or more, only the counter is shown.
			tv_product.setVisibility(View.GONE);
		} else if (imgList.size() == 1) {
			tv_product.setVisibility(View.GONE);
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
		// Height is 53% of screen width, truncated. For example, 1080 px gives 572 px.
		params.height = (int) (width * 0.53);
		pager.setLayoutParams(params);

		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());

		pager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(View container, int position) {
				// getCount equals items.size(), so the modulo never wraps.
				View layout = items.get(position % items.size());
				// ViewPager passes itself as the container, so adding to pager attaches the page.
				// destroyItem detaches it again.
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public int getItemPosition(Object object) {
				// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page rather
				// than reuse positions.
				return POSITION_NONE;
			}

		});
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.d(StringDecoder.decode(8733), StringDecoder.decode(8734));
				// The modulo keeps the index inside items. The counter shows the one-based index,
				// a separator and the total; for example, position 2 of four images gives "3", the
				// separator, then "4".
				currentItem = position % items.size();
				pager.setCurrentItem(currentItem);
				tv_product.setText((currentItem + 1) + StringDecoder.decode(8735) + imgList.size());
				// 图片为2至5张时才显示指示点
				if (imgList.size() > 1 && imgList.size() < 6) {
					// The previous dot is reset before the new one is marked, so only one dot
					// shows the current state.
					if (mPreSelectedBt != null)
						mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
					ImageView currentBt = (ImageView) ll_num.getChildAt(currentItem);
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);
					if(!StringDecoder.decode(8736).equals(preferenceHelper.getSavedData(StringDecoder.decode(8737), StringDecoder.decode(8738)))){
						String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(8739));
						currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
					}
					mPreSelectedBt = currentBt;
				}
			}
		};

		pager.setOnPageChangeListener(onPageChangeListener);
		// The listener is not fired for the initial page, so it is called directly to set the
		// counter and first dot.
		onPageChangeListener.onPageSelected(0);
		pager.setCurrentItem(0);
		// One listener per built item; an image whose item threw in initPagerItem has none.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(StringDecoder.decode(8581), StringDecoder.decode(8582));
					if (imgList == null || imgList.size() == 0) {
						return;
					}
					// Opens the full-screen viewer with the current URL, the whole list and the
					// index, under request code 1.
					Intent i = new Intent(mContext, BigImageActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(8583), imgList.get(currentItem));
					mBundle.putStringArrayList(StringDecoder.decode(8584), imgList);
					mBundle.putInt(StringDecoder.decode(8585), currentItem);
					i.putExtras(mBundle);
					startActivityForResult(i, 1);
				}
			});
		}
	}

	private void initAllItems() {
		
		items.clear();
		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				try {
					items.add(initPagerItem(imgList.get(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 数据绑定
	 * 
	 * @param url
	 * @return
	 */
	private View initPagerItem(String url) {
		View layout1 = getLayoutInflater().inflate(R.layout.v_paper_product, null);
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);
		// URLs ending with the decoded suffix load as animated GIFs with source-level disk
		// caching, and the rest load as normal images. Both are center-cropped. Each uses the skin
		// file placeholder when the preference differs from the decoded constant, and the bundled
		// loading drawable otherwise.
		if (url.toLowerCase().endsWith(StringDecoder.decode(201))) {
			if(!StringDecoder.decode(202).equals(preferenceHelper.getSavedData(StringDecoder.decode(203), StringDecoder.decode(204)))){
				String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(205));
				Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath)).centerCrop().into(imageView1);
			}else{
				Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.home_banner_loading).centerCrop().into(imageView1);
			}
		} else {
			if(!StringDecoder.decode(206).equals(preferenceHelper.getSavedData(StringDecoder.decode(207), StringDecoder.decode(208)))){
				String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(209));
				Glide.with(mContext).load(url).placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath)).centerCrop().into(imageView1);
			}else{
				Glide.with(mContext).load(url).placeholder(R.drawable.home_banner_loading).centerCrop().into(imageView1);
			}
		}
		return layout1;
	}

	/**
	 * 数据绑定
	 * 
	 * @param resId
	 * @param companyCode
	 * @param locationName
	 * @return
	 */
	private View initTxtItemFirst(int resId, String companyCode, String locationName) {
		// Same first-row layout as the overload below, but this one also sets the status icon.
		View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_first, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		ImageView iv_image = (ImageView)layout.findViewById(R.id.iv_image);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		iv_image.setImageResource(resId);
		return layout;
	}

	/**
	 * 数据绑定
	 * 
	 * @param companyCode
	 * @param locationName
	 * @return
	 */
	private View initTxtItemFirst(String companyCode, String locationName) {
		View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_first, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		return layout;
	}

	private View initTxtItemMiddle(String companyCode, String locationName) {
		View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_middle, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		return layout;
	}

	private View initTxtItemMiddle(TxtList txtList) {
		View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_middle, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(txtList.getName());
		tv_location_name.setText(txtList.getValue());
		// A type 3 row first gets its raw value from the call above, then shows the product_click
		// text instead. Tapping it opens WebViewActivity at the decoded API path plus the value,
		// titled with the row name, with urlType 1.
		if (txtList.getType() == 3) {
			tv_location_name.setText(R.string.product_click);
			TextPaint tp2 = tv_location_name.getPaint();
			// The underline is added to the existing paint flag set.
			tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(259)) + txtList.getValue();
			tv_location_name.setOnClickListener(new ClickListener(url, txtList.getName(), 1));
		} else {
			String web = txtList.getValue();
			// Only values that fully match the URL pattern become underlined links, opened with
			// the default title and urlType 0. Other values stay plain text.
			if (IsUrl(web)) {
				TextPaint tp2 = tv_location_name.getPaint();
				tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				tv_location_name.setOnClickListener(new ClickListener(web));
			}
		}
		return layout;
	}

	private View initTxtMsg(String companyCode, String locationName) {
		View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_msg, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		return layout;
	}

	private void initText() {
		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		// Nested comparisons of jsono fields against decoded constants select one branch. Each
		// branch appends a fixed sequence to the vertical ll_product, so the order of the addView
		// calls is the on-screen order. If no branch matches, nothing is added.
		if(StringDecoder.decode(210).equals(jsono.getString(StringDecoder.decode(211)))){
			if(StringDecoder.decode(212).equals(jsono.getString(StringDecoder.decode(213)))){
				if(StringDecoder.decode(214).equals(jsono.getString(StringDecoder.decode(215)))){
					ll_product.addView(
							initTxtItemFirst(jsono.getJSONObject(StringDecoder.decode(216)).getJSONObject(locale).getString(StringDecoder.decode(217)),
									jsono.getJSONObject(StringDecoder.decode(218)).getJSONObject(locale).getString(StringDecoder.decode(219))));
				}
				// The first row is added only when the inner test matches, but the product rows
				// are added in either case.
				addProdInfo();
			}else if(StringDecoder.decode(220).equals(jsono.getString(StringDecoder.decode(221)))){
				// The message text is tv_prod_4 formatted with one string read from a nested
				// object.
				ll_product.addView(initTxtMsg(String.format(getString(R.string.tv_prod_4), jsono.getJSONObject(StringDecoder.decode(222)).getString(StringDecoder.decode(223))), getString(R.string.tv_prod_5)));
			}else if(StringDecoder.decode(224).equals(jsono.getString(StringDecoder.decode(225)))){
				addProdInfo();
				ll_product.addView(initTxtItemMiddle(getString(R.string.tv_prod_6), jsono.getJSONObject(StringDecoder.decode(226)).getString(StringDecoder.decode(227))));
			}else if(StringDecoder.decode(228).equals(jsono.getString(StringDecoder.decode(229)))||
					StringDecoder.decode(230).equals(jsono.getString(StringDecoder.decode(231)))||
					StringDecoder.decode(232).equals(jsono.getString(StringDecoder.decode(233)))||
					StringDecoder.decode(234).equals(jsono.getString(StringDecoder.decode(235)))){
				// Adds the status row with the v_status_fake icon, then the product rows, then a
				// tv_prod_6 row.
				ll_product.addView(initTxtItemFirst(R.drawable.v_status_fake, getString(R.string.tv_prod_7),getString(R.string.tv_prod_8)));
				addProdInfo();
				ll_product.addView(initTxtItemMiddle(getString(R.string.tv_prod_6), jsono.getJSONObject(StringDecoder.decode(236)).getString(StringDecoder.decode(237))));
			}
		}else if(StringDecoder.decode(238).equals(jsono.getString(StringDecoder.decode(239)))){
			if(StringDecoder.decode(240).equals(jsono.getString(StringDecoder.decode(241)))){
				ll_product.addView(initTxtMsg(String.format(getString(R.string.tv_prod_4), jsono.getJSONObject(StringDecoder.decode(242)).getString(StringDecoder.decode(243))), getString(R.string.tv_prod_5)));
			}else if(StringDecoder.decode(244).equals(jsono.getString(StringDecoder.decode(245)))){
				addProdInfo();
				ll_product.addView(initTxtItemMiddle(getString(R.string.tv_prod_6), jsono.getJSONObject(StringDecoder.decode(246)).getString(StringDecoder.decode(247))));
			}else if(StringDecoder.decode(248).equals(jsono.getString(StringDecoder.decode(249)))||
					StringDecoder.decode(250).equals(jsono.getString(StringDecoder.decode(251)))||
					StringDecoder.decode(252).equals(jsono.getString(StringDecoder.decode(253)))){
				// Shows a message row only, with no product rows.
				ll_product.addView(initTxtMsg(getString(R.string.tv_prod_3), StringDecoder.decode(254)));
			}else if(StringDecoder.decode(255).equals(jsono.getString(StringDecoder.decode(256)))){
				ll_product.addView(initTxtItemFirst(R.drawable.v_status_fake, getString(R.string.tv_prod_7),getString(R.string.tv_prod_8)));
				addProdInfo();
				ll_product.addView(initTxtItemMiddle(getString(R.string.tv_prod_6), jsono.getJSONObject(StringDecoder.decode(257)).getString(StringDecoder.decode(258))));
			}
		}
	}

	/**
	 * Appends one link-aware middle row per TxtList in parsing order. Each initText branch calls
	 * it at most once, so rows are never duplicated.
	 */
	private void addProdInfo() {
		if (textList != null) {
			for (int i = 0; i < textList.size(); i++) {
				ll_product.addView(initTxtItemMiddle(textList.get(i)));
			}
		}
	}
	
	/**
	 * 返回
	 */
	@Override
	public void onFinish(View v) {
		// Uses the same result code as the back-key path, so the caller sees one result whichever
		// way the screen closes.
		this.setResult(2);
		finish();
	}

	/**
	 * 按返回键时设置结果码并关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(2);
			finish();
			// Returning true consumes the back key, so the base class never handles it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 判定是否是Url
	 */
	public static boolean IsUrl(String str) {
		// Null, or a string equal to the decoded constant, is rejected before any regex work.
		if (str == null || StringDecoder.decode(199).equals(str))
			return false;
		String regex = StringDecoder.decode(200);
		return match(regex, str);
	}

	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		// matches() requires the whole string to fit the pattern, not just a part of it. The
		// pattern is compiled again on every call.
		return matcher.matches();
	}

	/**
	 * 点击事件类
	 */
	class ClickListener implements View.OnClickListener {
		private String web;
		private String title;
		private int urlType;

		public ClickListener(String web) {
			this.web = web;
			// The single-argument form uses a decoded default title and urlType 0.
			this.title = StringDecoder.decode(3755);
			this.urlType = 0;
		}

		public ClickListener(String web, String title, int urlType) {
			this.web = web;
			this.title = title;
			this.urlType = urlType;
		}

		@Override
		public void onClick(View arg0) {
			// Started with startActivity rather than startActivityForResult, so this screen gets
			// no result back.
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle mBundle = new Bundle();
			// 压入数据
			mBundle.putString(StringDecoder.decode(3756), web);
			mBundle.putString(StringDecoder.decode(3757), title);
			mBundle.putInt(StringDecoder.decode(3758), urlType);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}
}
