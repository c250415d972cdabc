/*
 * Shows the detail screen for one history record that arrives as a JSON string in the intent
 * extras. onCreate parses the lotInfo object into a list of visible text rows and a list of image
 * URLs. After init looks up the views, it either builds an image ViewPager with a dot or text
 * counter (initAllItems, then initPaper) or hides the image area, and initText then fills the
 * product rows. The image list, the built page views and the selected index are shared by the
 * adapter, the page listener and the image click handlers. Tapping an image opens a full-size
 * viewer, tapping a link row opens a web view, and Back or the finish button returns result code
 * 2.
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

/**
 * Uses mContext, locale, TAG, tv_head and preferenceHelper, which are not declared in this class
 * and come from Base1Activity.
 */
public class SimoneHistoryDetailActivity extends Base1Activity {
	/**
	 * Absolute image URLs built in onCreate. An empty list is replaced by null, so later readers
	 * check for null.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	/**
	 * Text rows whose isShow is 1, kept in server order; addProdInfo turns each one into one row.
	 */
	private ArrayList<TxtList> textList = new ArrayList<TxtList>();
	/**
	 * One inflated page per image URL that built without an exception; the adapter serves these
	 * directly, so their count is the page count.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	private DecoratorViewPager pager;
	/**
	 * Each instance of this screen keeps its own selected index. The image click handler reads it,
	 * and onPageSelected(0) in initPaper resets it.
	 */
	private int mCurrentItem = 0;
	public DisplayMetrics displayMetrics = null;
	private TextView tv_product;
	/**
	 * Dot currently drawn as selected; the page listener resets it to the normal drawable before
	 * marking the new dot.
	 */
	public ImageView mPreSelectedBt;
	/**
	 * Parsed response, read again by initText after the lists are built.
	 */
	public JSONObject jsono = null;

	private LinearLayout ll_num;
	private LinearLayout ll_product;
	private RelativeLayout rl_img;

	/**
	 * Image entries whose code equals this value are left out of the pager.
	 */
	public static final String listImgKey = "listImg";
	public static final String linkValueTypeKey = "valueType";
	public static final String imgUrlPrefix = "/api/file/getImg?name=";
	/**
	 * Type codes are compared as strings against each text entry's valueType: 2 selects a nested
	 * value and 3 a link.
	 */
	public static final String linkTypeCode = "3";
	public static final String nestedTypeCode = "2";
	/**
	 * Several key constants share one literal, so lookups through any of them read the same JSON
	 * field.
	 */
	public static final String valueKey = "value";
	public static final String isShowKey = "isShow";
	public static final String valueTypeKey = "valueType";
	public static final String linkInnerValueKey = "value";
	public static final String codeKey = "code";
	public static final String txtIsShowKey = "isShow";
	public static final String nameKey = "name";
	public static final String nestedInnerValueKey = "value";
	public static final String plainValueKey = "value";
	public static final String nestedValueKey = "value";
	public static final String lotInfoKey = "lotInfo";
	public static final String lotInfoListKey = "lotInfo";
	public static final String responseKey = "response";
	public static final String txtKey = "txt";
	public static final String imgUrlKey = "img";
	public static final String lotInfoImgKey = "img";

	static {
		// Runs once when the class loads, before any method here calls StringDecoder.decode.
		StringDecoder.register(SimoneHistoryDetailActivity.class, 63);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_simone_prod_info);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String response = bundle.getString(responseKey);
			jsono = JSON.parseObject(response);
			// img and txt both come from the lotInfo object; toString followed by parseArray turns
			// each field into a JSONArray. A missing lotInfo or field throws here, outside the
			// per-entry try blocks.
			JSONArray img = JSON.parseArray(jsono.getJSONObject(lotInfoKey).get(lotInfoImgKey).toString());
			JSONArray txt = JSON.parseArray(jsono.getJSONObject(lotInfoListKey).get(txtKey).toString());
			if (txt != null) {
				for (int i = 0; i < txt.size(); i++) {
					try {
						// Each entry is parsed from its string form. An entry that fails to parse
						// or lacks a field is skipped by the catch below, and the remaining
						// entries are still read.
						if (JSON.parseObject(txt.get(i).toString()).getIntValue(txtIsShowKey) == 1) {
							TxtList tl = new TxtList();
							JSONObject jsontxt = JSON.parseObject(txt.get(i).toString());
							// The name field is itself a JSON object keyed by locale, so the label
							// follows the inherited locale value.
							tl.setName(JSON.parseObject(jsontxt.getString(nameKey)).getString(locale));
							// Type 2 and type 3 both read value.value, but only type 3 marks the
							// row so initTxtItemMiddle makes it a link. Any other type reads the
							// locale entry of value. Example: valueType "3" with value
							// {"value":"abc"} gives value abc and type 3.
							if (nestedTypeCode.equals(jsontxt.getString(valueTypeKey))) {
								tl.setValue(JSON.parseObject(jsontxt.getString(nestedValueKey)). getString(nestedInnerValueKey));
							} else if (linkTypeCode.equals(jsontxt.getString(linkValueTypeKey))) {
								tl.setValue(JSON.parseObject(jsontxt.getString(valueKey)).getString(linkInnerValueKey));
								tl.setType(3);
							} else {
								tl.setValue(JSON.parseObject(jsontxt.getString(plainValueKey)).getString(locale));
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
						if (JSON.parseObject(img.get(i).toString()).getIntValue(isShowKey) == 1) {
							JSONObject jsonimg = JSON.parseObject(img.get(i).toString());
							String code = jsonimg.getString(codeKey);
							if (!listImgKey.equals(code)) {
								// The img field is appended to the image endpoint path and
								// apiBuild turns that into the URL Glide loads; img "a.png"
								// becomes apiBuild of "/api/file/getImg?name=a.png".
								String url = AndroidUtil.apiBuild(mContext, imgUrlPrefix + jsonimg.getString(imgUrlKey));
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
		// From here on imgList is either null or holds at least one URL.
		if (imgList == null || imgList.size() == 0) {
			imgList = null;
		}
		// init runs before both branches because initPaper and the else branch use rl_img and
		// tv_product, which it looks up.
		init();
		// Pages are built before initPaper because its adapter and click listeners read items.
		if (imgList != null && imgList.size() > 0) {
			initAllItems();
			initPaper();
		} else {
			rl_img.setVisibility(View.GONE);
		}
		// Text rows are built whether or not there are images.
		initText();
	}
	
	private void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.productinfo_title);
		tv_product = (TextView) findViewById(R.id.tv_product);
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
	}

	/**
	 * Builds the indicator, sizes and wires the pager, and selects page 0. It needs a non-null
	 * imgList and items already filled by initAllItems.
	 */
	public void initPaper() {
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		// Dots are drawn only for 2 to 5 images, and the text counter is hidden then. With exactly
		// 1 image the counter is hidden and no dots are drawn; with 6 or more the counter stays
		// visible instead of dots.
		if (imgList.size() > 1 && imgList.size() < 6) {
			// The bitmap supplies only the size of each dot slot: its width plus a dip margin, by
			// its height.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_indicator_focused);
			for (int i = 0; i < imgList.size(); i++) {
				ImageView bt = new ImageView(this);
				bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringDecoder.decode(8255)), bitmap.getHeight()));
				bt.setImageResource(R.drawable.page_indicator_focused);
				bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(8256)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(8257)), 0);
				ll_num.addView(bt);
			}
			((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
			// Unless the saved preference equals the compared string, the selected dot comes from
			// a skin file rather than the built-in drawable. The same check recurs in
			// onPageSelected and initPagerItem.
			if(!StringDecoder.decode(8258).equals(preferenceHelper.getSavedData(StringDecoder.decode(8259), StringDecoder.decode(8260)))) {
				String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(8261));
				((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
			}
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
			tv_product.setVisibility(View.GONE);
		} else if (imgList.size() == 1) {
			tv_product.setVisibility(View.GONE);
		}
		// 指定高度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		@SuppressWarnings("unused")
		int height = dm.heightPixels;

		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
		// Pager height is 53% of screen width; a 1080 px wide screen gives (int)(1080 * 0.53) =
		// 572 px.
		params.height = (int) (width * 0.53);
		pager.setLayoutParams(params);
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject (View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// getCount equals the number of built items, so the modulo returns the same index.
				View layout = items.get(position % items.size());
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager treat every page as changed and rebuild it when
				// notifyDataSetChanged is called.
				return POSITION_NONE;
			}

			@Override
			public int getCount() {
				return items.size();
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
			public void onPageSelected(int arg0) {
				Log.d(StringDecoder.decode(6794), StringDecoder.decode(6795));
				// The modulo keeps the index inside items; with 3 pages, position 4 maps to 1.
				mCurrentItem = arg0 % items.size();
				pager.setCurrentItem(mCurrentItem);
				// The counter shows the 1-based page, the string from StringDecoder.decode(6796),
				// then the image count. Index 0 of 4 images starts with 1 and ends with 4.
				tv_product.setText(mCurrentItem + 1 + StringDecoder.decode(6796) + imgList.size());
				// This is the same 2-to-5 range as the dot setup, the only case where ll_num has a
				// child for each index.
				if (imgList.size() > 1 && imgList.size() < 6) {
					if (mPreSelectedBt != null) {
						mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
					}
					ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);
					if(!StringDecoder.decode(6797).equals(preferenceHelper.getSavedData(StringDecoder.decode(6798), StringDecoder.decode(6799)))) {
						String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(6800));
						currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
					}
					mPreSelectedBt = currentBt;
				}
			}
		};
		pager.setOnPageChangeListener(onPageChangeListener);
		// The listener is called directly because setCurrentItem(0) on a pager already at page 0
		// does not fire onPageSelected. Without this call, the counter and the first dot would not
		// be set at start.
		onPageChangeListener.onPageSelected(0);
		pager.setCurrentItem(0);
		// One listener per built view. Each image opens BigImageActivity with the current
		// URL, the full list and the index, using request code 1.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(StringDecoder.decode(6753), StringDecoder.decode(6754));
					// Each listener reads mCurrentItem at tap time, so every page's image opens
					// the page currently shown.
					if (imgList != null && imgList.size() != 0) {
						Intent i = new Intent(mContext, BigImageActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString(StringDecoder.decode(6755), imgList.get(mCurrentItem));
						mBundle.putStringArrayList(StringDecoder.decode(6756), imgList);
						mBundle.putInt(StringDecoder.decode(6757), mCurrentItem);
						i.putExtras(mBundle);// 传值
						startActivityForResult(i, 1);
					}
				}
			});
		}
	}

	/**
	 * Rebuilds items from imgList. A URL whose page throws while building is dropped, so items can
	 * hold fewer entries than imgList.
	 */
	private void initAllItems() {
		items.clear();
		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				try {
					View view = initPagerItem(imgList.get(i));
					items.add(view);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Inflates one page and starts an asynchronous Glide load of url into its image view; the page
	 * is returned before the image arrives.
	 */
	private View initPagerItem(String url) {
		final View layout1 = getLayoutInflater().inflate(R.layout.v_paper_product, null);
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);

        // URLs whose lowercase form ends with the decoded suffix load as GIF with source data
        // cached on disk; others load as still images. In both cases the placeholder comes from a
        // skin file unless the saved preference matches, otherwise from home_banner_loading, and
        // the image is center-cropped.
        if(url.toLowerCase().endsWith(StringDecoder.decode(8220))){
        	if(!StringDecoder.decode(8221).equals(preferenceHelper.getSavedData(StringDecoder.decode(8222), StringDecoder.decode(8223)))){
				String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(8224));
				Glide.with(mContext)
						.load(url)
						.asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath))
						.centerCrop()
						.into(imageView1);
        	}else{
				Glide.with(mContext)
						.load(url)
						.asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(R.drawable.home_banner_loading)
						.centerCrop()
						.into(imageView1);
        	}
        }else{
        	if(!StringDecoder.decode(8225).equals(preferenceHelper.getSavedData(StringDecoder.decode(8226), StringDecoder.decode(8227)))){
				String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(8228));
				Glide.with(mContext)
						.load(url)
						.placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath))
						.centerCrop()
						.into(imageView1);
        	}else{
				Glide.with(mContext)
						.load(url)
						.placeholder(R.drawable.home_banner_loading)
						.centerCrop()
						.into(imageView1);
        	}
        }		
		return layout1;
	}
	
	/**
	 * Inflates the first-row layout with a label, a value and an icon drawn from the given
	 * drawable resource.
	 */
	private View initTxtItemFirst(int resId, String companyCode, String locationName) {
		final View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_first, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		ImageView iv_image = (ImageView) layout.findViewById(R.id.iv_image);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		iv_image.setImageResource(resId);
		return layout;
	}
	
	private View initTxtItemFirst(String companyCode, String locationName) {
		final View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_first, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		return layout;
	}
	
	/**
	 * Inflates the middle-row layout with a plain label and value and no click handling.
	 */
	private View initTxtItemMiddle(String companyCode, String locationName) {
		final View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_middle, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		return layout;
	}
	
	/**
	 * Builds one label and value row from a parsed text entry. Type 3 rows show a fixed click text
	 * instead of the value. Other rows keep their value and become underlined and clickable only
	 * when IsUrl accepts it.
	 */
	private View initTxtItemMiddle(TxtList txtList) {
		final View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_middle, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(txtList.getName());
		tv_location_name.setText(txtList.getValue());
		if (txtList.getType() == 3) {
			tv_location_name.setText(R.string.product_click);
			TextPaint tp2 = tv_location_name.getPaint();
			// The underline is added to the existing paint flag set.
			tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			// The link target is apiBuild's result for a fixed path followed by the row's value.
			// The row name is passed as the title, with urlType 1.
			String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(8254)) + txtList.getValue();
			tv_location_name.setOnClickListener(new ClickListener(url, txtList.getName(), 1));
		} else {
			String web = txtList.getValue();
			if (IsUrl(web)) {
				TextPaint tp2 = tv_location_name.getPaint();
				tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				tv_location_name.setOnClickListener(new ClickListener(web));
			}
		}
		return layout;
	}
	
	/**
	 * Inflates the message layout that initText shows in place of product rows.
	 */
	private View initTxtMsg(String companyCode, String locationName) {
		final View layout = getLayoutInflater().inflate(R.layout.simone_layout_prod_item_msg, null);
		TextView tv_company_code = (TextView) layout.findViewById(R.id.tv_company_code);
		TextView tv_location_name = (TextView) layout.findViewById(R.id.tv_location_name);
		tv_company_code.setText(companyCode);
		tv_location_name.setText(locationName);
		return layout;
	}
	
	/**
	 * Reads values from sub-objects of jsono and compares them with strings from StringDecoder.
	 */
	private void initText() {
		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		// If none of these first three comparisons match, product rows are considered below; if
		// any matches, one message row is shown instead.
		if (!StringDecoder.decode(8229).equals(jsono.getJSONObject(StringDecoder.decode(8230))
				.getString(StringDecoder.decode(8231)))
				&& !StringDecoder.decode(8232).equals(jsono.getJSONObject(StringDecoder.decode(8233))
						.getString(StringDecoder.decode(8234)))
				&& !StringDecoder.decode(8235).equals(jsono.getJSONObject(StringDecoder.decode(8236))
						.getString(StringDecoder.decode(8237)))) {
			// Product rows and one extra tv_prod_6 row are added only when one of these four
			// comparisons matches; otherwise ll_product stays empty.
			if (StringDecoder.decode(8240).equals(jsono.getJSONObject(StringDecoder.decode(8241)).
					getString(StringDecoder.decode(8242)))
					|| StringDecoder.decode(8243).equals(jsono.getJSONObject(StringDecoder.decode(8244)).
							getString(StringDecoder.decode(8245)))
					|| StringDecoder.decode(8246).equals(jsono.getJSONObject(StringDecoder.decode(8247)).
							getString(StringDecoder.decode(8248)))
					|| StringDecoder.decode(8249).equals(jsono.getJSONObject(StringDecoder.decode(8250)).
							getString(StringDecoder.decode(8251)))) {
				addProdInfo();
				ll_product.addView(initTxtItemMiddle(getString(R.string.tv_prod_6), jsono.getJSONObject(StringDecoder.decode(8252)).getString(StringDecoder.decode(8253))));
			}
		} else {
			// The message title is tv_prod_4 formatted with one value read from jsono, and the
			// body is tv_prod_5.
			ll_product.addView(initTxtMsg(String.format(getString(R.string.tv_prod_4), jsono.getJSONObject(StringDecoder.decode(8238))
					.getString(StringDecoder.decode(8239))), getString(R.string.tv_prod_5)));
		}
	}
	
	/**
	 * Appends one row per parsed text entry, in textList order, below whatever ll_product already
	 * holds.
	 */
	private void addProdInfo() {
		if (textList != null) {
			for (int i = 0; i < textList.size(); i++) {
				ll_product.addView(initTxtItemMiddle(textList.get(i)));
			}
		}
	}

	@Override
	public void onFinish(View v) {
		// Result code 2 is set before finish, here and on Back, so the caller gets the same code
		// either way.
		setResult(2);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is consumed and returns true; other keys go to the superclass and return its
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Returns false for null or for a value equal to the decoded string. Otherwise it returns
	 * whether the whole string matches the decoded pattern, since matches() needs a full match,
	 * not a partial one.
	 */
	public static boolean IsUrl(String uStr) {
	      if (uStr==null || StringDecoder.decode(8218).equals(uStr)) {
	            return false;
	        }
	        String regex = StringDecoder.decode(8219);
	        return match(regex, uStr);
	    }
	    private static boolean match(String regex, String str) {
	        // The pattern is compiled again on every call.
	        Pattern pattern = Pattern.compile(regex);
	        Matcher matcher = pattern.matcher(str);
	        return matcher.matches();
	}
	    
	/**
	 * Opens WebViewActivity with a target URL, a title and a URL type. The one-argument form uses
	 * a default title from StringDecoder and type 0; type 3 rows use the three-argument form with
	 * type 1.
	 */
	class ClickListener implements View.OnClickListener {
		private String web;
		private String title;
		private int urlType;
		public ClickListener(String web,String title,int urlType){
			this.web = web;
			this.title = title;
			this.urlType = urlType;
		}

		public ClickListener(String web) {
			this.web = web;
			this.title = StringDecoder.decode(10659);
			this.urlType = 0;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(StringDecoder.decode(10660), web);
			mBundle.putString(StringDecoder.decode(10661), title);
			mBundle.putInt(StringDecoder.decode(10662), urlType);
			intent.putExtras(mBundle);
			// startActivity is used rather than startActivityForResult, so no result code comes
			// back from the web view.
			startActivity(intent);
		}
	}
}
