/*
 * Shows a product's details from a JSON response passed in the launching Intent. onCreate turns
 * that response into TxtList rows, three link URLs and a list of image URLs. init then draws the
 * rows and picks the action buttons, and when images exist, initAllItems and initPaper build a
 * swipeable gallery. The fields isReg, isTransfer, regId, isSuccess, uaid and the three URL
 * strings are filled while parsing and read later by init and onClick, so parsing has to finish
 * before init runs. A successful registration result replaces this screen with the registration
 * detail screen.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductInfoConsumerActivity extends Base1Activity {
	private TextView tv_title;
	private TextView tv_right;
	private RelativeLayout rl_img;
	/**
	 * Indicator dot currently marked as selected, so the next page change can restore it; it stays
	 * null when there are no dots (one image, or six or more).
	 */
	private ImageView mPreSelectedBt;
	private TextView tv_product;
	/**
	 * Action rows whose visibility init chooses from isReg and isTransfer; all four share this
	 * activity's onClick.
	 */
	private LinearLayout ll_product, ll_product_register, ll_apply_warranty, ll_register_shift;
	private LinearLayout ll_guide;
	private LinearLayout ll_num;
	private DecoratorViewPager pager;

	private View v_line, v_line2;
	/**
	 * Each instance of this screen keeps its own value. It holds the page index that the
	 * image tap handler sends to BigImageActivity.
	 */
	private int mCurrentItem = 0;
	private static final String TAG = null;
	/**
	 * Full image URLs, in response order, of entries that are shown and uploaded; the gallery
	 * pages, counter text and big-image viewer are all indexed against it.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();// 图片地址
	/**
	 * Rows drawn by init, in the order onCreate appended them: verify status, register status,
	 * visible text entries, serial number, then the self-registration rows.
	 */
	private ArrayList<TxtList> textList = new ArrayList<TxtList>();
	/**
	 * One inflated page view per image URL that loaded without an exception, used directly by the
	 * pager adapter.
	 */
	private ArrayList<View> items = new ArrayList<View>();

	public DisplayMetrics displayMetrics = null;
	public ProductCallAPI callAPI = null;
	
	public static final String IMG_SHOWN_VALUE = "1";
	public static final String TXT_SHOWN_VALUE = "1";
	public static final String EMPTY_IMG_NAME = "";
	public static final String EMPTY_SN = "";
	public static final String REG_DATE_KEY = "regDate";
	public static final String REMARKS_KEY = "remarks";
	public static final String REG_IMAGE_KEY = "regImage";
	public static final String MAINTAIN_DATE_KEY = "maintainDate";
	public static final String SHIFT_STATUS_KEY = "isTransfer";
	/**
	 * Several constants below name the same JSON key under different roles, for example all three
	 * IS_TRANSFER variants and SHIFT_STATUS_KEY read "isTransfer", so changing one key string does
	 * not change the others.
	 */
	public static final String OTHER_REG_IS_TRANSFER_KEY = "isTransfer";
	public static final String SELF_REG_IS_TRANSFER_KEY = "isTransfer";
	public static final String IS_REG_KEY = "isReg";
	public static final String IS_SUCCESS_KEY = "isSuccess";
	public static final String SN_KEY = "sn";
	public static final String IMG_IS_SHOW_KEY = "isShow";
	public static final String TXT_IS_SHOW_KEY = "isShow";
	public static final String DETAILED_URL_CODE_KEY = "code";
	public static final String INSTRUCTIONS_URL_CODE_KEY = "code";
	public static final String QANDA_URL_CODE_KEY = "code";
	public static final String DETAILED_URL_CODE = "detailed_url";
	public static final String INSTRUCTIONS_URL_CODE = "instructions_url";
	public static final String QANDA_URL_CODE = "qanda_url";
	public static final String IMG_UPLOADED_CHECK_KEY = "img";
	public static final String PRODUCT_IMG_NAME_KEY = "img";

	public static final String OTHER_REG_DETAIL_KEY = "detail";
	public static final String SELF_REG_DETAIL_KEY = "detail";
	public static final String OTHER_REG_ID_KEY = "id";
	public static final String SELF_REG_ID_KEY = "id";
	public static final String REG_IMAGE_PATH = "/api/file/getImg?name=";
	public static final String TXT_NAME_KEY = "name";

	public static final String TXT_PRODUCT_INFO_KEY = "productInfo";
	public static final String TXT_KEY = "txt";
	public static final String IMG_PRODUCT_INFO_KEY = "productInfo";
	public static final String PRODUCT_IMG_KEY = "img";
	public static final String SN_PRODUCT_INFO_KEY = "productInfo";

	public static final String LOG_TAG_UAID_INFO = "UaidInfoActivity";
	public static final String PRODUCT_IMAGE_PATH = "/api/file/getImg?name=";

	public static final String DETAILED_URL_VALUE_KEY = "value";
	public static final String INSTRUCTIONS_URL_VALUE_KEY = "value";
	public static final String QANDA_URL_VALUE_KEY = "value";
	public static final String TXT_LOCALIZED_VALUE_KEY = "value";
	public static final String TXT_VALUE_CHECK_KEY = "value";
	public static final String TXT_DEFAULT_VALUE_KEY = "value";
	public static final String DEFAULT_VALUE_LANG_KEY = "value";
	public static final String RESPONSE_KEY = "response";
	public static final String UAID_KEY = "uaid";

	static {
		StringDecoder.register(ProductInfoConsumerActivity.class, 36);
	}

	/**
	 * Registration state from the response: 0 not registered, 1 registered by this user, 2
	 * registered by someone else; any other value adds no status row and leaves the buttons as the
	 * layout defines them.
	 */
	private int isReg = 0;
	/**
	 * Read from the registration detail when isReg is 1 or 2; with isReg 2, a value of 1 hides the
	 * transfer button.
	 */
	private int isTransfer = 0;
	private String regId = StringDecoder.decode(5142);
	/**
	 * Verification result from the Intent extras, -1 when absent; it is also passed on to
	 * applyTransferTask.
	 */
	private int isSuccess = -1;
	/**
	 * These keep their initial decoded values unless a text entry with the matching code overrides
	 * them in onCreate.
	 */
	private	String detailed_url = StringDecoder.decode(5143);
	private String instructions_url = StringDecoder.decode(5144);
	private String qanda_url = StringDecoder.decode(5145);
	private String uaid = StringDecoder.decode(5146);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_product_info_consumer);
		// callAPI must exist before any button is tapped, because the transfer dialog calls it.
		callAPI = ProductCallAPI.getCallAPIUtil(mContext);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String jsonoStr = bundle.getString(RESPONSE_KEY);
			uaid = bundle.getString(UAID_KEY);
			isSuccess = bundle.getInt(IS_SUCCESS_KEY, -1);
			// Every row and URL below comes from this one object; productInfo must hold both the
			// txt and img arrays for the two parses that follow.
			JSONObject jsono = JSON.parseObject(jsonoStr);

			JSONArray txt = JSON.parseArray(jsono.getJSONObject(TXT_PRODUCT_INFO_KEY).get(TXT_KEY).toString());
			JSONArray img = JSON.parseArray(jsono.getJSONObject(IMG_PRODUCT_INFO_KEY).get(PRODUCT_IMG_KEY).toString());

			// 是否验证
			if (isSuccess == 0) {
				TxtList tl = new TxtList();
				tl.setName(getString(R.string.label_product_verify_status));
				tl.setValue(getString(R.string.tv_not_verify));
				tl.setColor(R.color.schaeffler_processing);
				textList.add(tl);
			} else if (isSuccess == 1) {
				TxtList tl = new TxtList();
				tl.setName(getString(R.string.label_product_verify_status));
				tl.setValue(getString(R.string.tv_verify_success));
				tl.setColor(R.color.schaeffler_processing);
				textList.add(tl);
			} 

			// 是否注册
			isReg = jsono.getIntValue(IS_REG_KEY);
			if (isReg == 0) {
				TxtList tl = new TxtList();
				tl.setName(getString(R.string.label_product_register_status));
				tl.setValue(getString(R.string.tv_not_register));
				tl.setColor(R.color.main_red);
				textList.add(tl);
			} else if (isReg == 1) {
				TxtList tl = new TxtList();
				tl.setName(getString(R.string.label_product_register_status));
				tl.setValue(getString(R.string.tv_self_register));
				tl.setColor(R.color.main_red);
				textList.add(tl);
			} else if (isReg == 2) {
				TxtList tl = new TxtList();
				tl.setName(getString(R.string.label_product_register_status));
				tl.setValue(getString(R.string.tv_other_register));
				tl.setColor(R.color.main_red);
				textList.add(tl);
			} 

			// 获取文本
			if (txt != null) {
				TxtList tl;
				JSONObject jsontxt;
				for (int i = 0; i < txt.size(); i++) {
					tl = new TxtList();
					jsontxt = JSON.parseObject(txt.get(i).toString());
					// Each text entry holds JSON strings keyed by language; the row name is the
					// entry for the base class's locale field.
					tl.setName(JSON.parseObject(jsontxt.getString(TXT_NAME_KEY)).getString(locale));
					// Fallback rule: if the localized value is blank, the row takes the "value"
					// member of the same object instead. For example, value
					// {"en":"","value":"N/A"} with locale "en" gives "N/A".
					if (StringUtil.isBlank(JSON.parseObject(jsontxt.getString(TXT_VALUE_CHECK_KEY)).getString(locale))) {
						tl.setValue(JSON.parseObject(jsontxt.getString(TXT_DEFAULT_VALUE_KEY)).getString(DEFAULT_VALUE_LANG_KEY));
					} else {
						tl.setValue(JSON.parseObject(jsontxt.getString(TXT_LOCALIZED_VALUE_KEY)).getString(locale));
					}
					
					tl.setColor(R.color.schaeffler_bg_gray);
	
					// Entries whose code is one of the three URL codes only set a link field and
					// are never drawn as rows, even when isShow is "1"; other entries are drawn
					// only when isShow equals "1".
					if (DETAILED_URL_CODE.equals(jsontxt.getString(DETAILED_URL_CODE_KEY))) {
						detailed_url = JSON.parseObject(jsontxt.getString(DETAILED_URL_VALUE_KEY)).getString(locale);
					} else if (INSTRUCTIONS_URL_CODE.equals(jsontxt.getString(INSTRUCTIONS_URL_CODE_KEY))) {
						instructions_url = JSON.parseObject(jsontxt.getString(INSTRUCTIONS_URL_VALUE_KEY)).getString(locale);
					} else if (QANDA_URL_CODE.equals(jsontxt.getString(QANDA_URL_CODE_KEY))) {
						qanda_url = JSON.parseObject(jsontxt.getString(QANDA_URL_VALUE_KEY)).getString(locale);
					} else if (TXT_SHOWN_VALUE.equals(jsontxt.getString(TXT_IS_SHOW_KEY))) {
						textList.add(tl);
					}
				}
			}
			
			TxtList tl = new TxtList();
			tl.setName(getString(R.string.tv_sn));
			// The serial row is always added; if reading it throws, for example when productInfo
			// is missing, it shows EMPTY_SN instead.
			try {
				tl.setValue(jsono.getJSONObject(SN_PRODUCT_INFO_KEY).getString(SN_KEY));
			} catch (Exception e) {
				tl.setValue(EMPTY_SN);
				e.printStackTrace();
			}
			tl.setColor(R.color.schaeffler_bg_gray);
			textList.add(tl);

			// 注册产品 
			JSONObject jsonoDetail;
			// Only a self-registration adds detail rows; isReg 2 reads just regId and isTransfer
			// for the buttons, and isReg 0 reads no detail at all.
			if (isReg == 1) {
				jsonoDetail = jsono.getJSONObject(SELF_REG_DETAIL_KEY);
				regId = jsonoDetail.getString(SELF_REG_ID_KEY);
				isTransfer = jsonoDetail.getIntValue(SELF_REG_IS_TRANSFER_KEY);

				tl = new TxtList();
				tl.setName(getString(R.string.tv_register_maintenance_period));
				tl.setValue(jsonoDetail.getString(MAINTAIN_DATE_KEY));
				tl.setColor(R.color.schaeffler_bg_gray);
				textList.add(tl);

				tl = new TxtList();
				tl.setName(getString(R.string.tv_product_register_img));
				tl.setValue(AndroidUtil.apiBuild(mContext, REG_IMAGE_PATH + jsonoDetail.getString(REG_IMAGE_KEY)));
				// Type 1 makes init draw this value as an image loaded from the URL rather than as
				// text.
				tl.setType(1);
				textList.add(tl);

				tl = new TxtList();
				tl.setName(getString(R.string.tv_register_introductions));
				tl.setValue(jsonoDetail.getString(REMARKS_KEY));
				textList.add(tl);

				tl = new TxtList();
				tl.setName(getString(R.string.tv_register_date));
				tl.setValue(jsonoDetail.getString(REG_DATE_KEY));
				tl.setColor(R.color.schaeffler_bg_gray);
				textList.add(tl);

				tl = new TxtList();
				tl.setName(getString(R.string.tv_shift_status));
				// A shift status of 0 shows the "open" string; any other value, including a
				// missing key, shows "close".
				if (jsonoDetail.getIntValue(SHIFT_STATUS_KEY) == 0) {
					tl.setValue(getString(R.string.tv_shift_status_open));
				} else {
					tl.setValue(getString(R.string.tv_shift_status_close));
				}
				tl.setColor(R.color.schaeffler_bg_gray);
				textList.add(tl);
			} else if (isReg == 2) {
				jsonoDetail = jsono.getJSONObject(OTHER_REG_DETAIL_KEY);
				isTransfer = jsonoDetail.getIntValue(OTHER_REG_IS_TRANSFER_KEY);
				regId = jsonoDetail.getString(OTHER_REG_ID_KEY);
			}


			// 获取图片
			if (img != null) {
				for (int i = 0; i < img.size(); i++) {
					JSONObject jsonimg = JSON.parseObject(img.get(i).toString());
					// The URL is built and logged for every entry, but only entries with isShow
					// "1" whose img differs from EMPTY_IMG_NAME reach imgList.
					String url = AndroidUtil.apiBuild(mContext, PRODUCT_IMAGE_PATH + jsonimg.getString(PRODUCT_IMG_NAME_KEY));
					Log.d(LOG_TAG_UAID_INFO, url);
					// 展示的图片
					if (IMG_SHOWN_VALUE.equals(jsonimg.getString(IMG_IS_SHOW_KEY))) {
						// 过滤未上传的图片
						if (!EMPTY_IMG_NAME.equals(jsonimg.getString(IMG_UPLOADED_CHECK_KEY))) {
							imgList.add(url);
						}
					}
				}
			}
		}

		// init sizes its layouts from textList and picks buttons from isReg, so it must run after
		// the parsing above.
		init();

		// 初始化图片paper
		if (imgList != null && imgList.size() > 0) {
			rl_img.setVisibility(View.VISIBLE);
			initAllItems();
			initPaper();
		} else {
			rl_img.setVisibility(View.GONE);
		}
	}


	/**
	 * 初始化控件布局
	 */
	private void init() {
		tv_title = (TextView) $(R.id.tv_head);
		tv_title.setText(R.string.title_gmp_product_register_detail);

		rl_img = (RelativeLayout) $(R.id.rl_img);
		tv_product = (TextView) $(R.id.tv_product);

		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		// Two layouts per row: even indices hold content and odd ones a 2dp transparent spacer,
		// with i / 2 mapping back to the row. For example, 3 rows give indices 0 to 5, where 0, 2
		// and 4 draw rows 0, 1 and 2.
		LinearLayout[] lLayout = new LinearLayout[(textList.size() * 2)];
		TextView child;
		for (int i = 0; i < textList.size() * 2; i++) {
			if (i % 2 == 0) {
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1;

				lLayout[i] = new LinearLayout(this);
				lLayout[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// Each layout's view id is its loop index.
				lLayout[i].setId(i);
				lLayout[i].setPadding(
						AndroidUtility.dip2px(mContext, StringDecoder.decode(5148))
						, AndroidUtility.dip2px(mContext, StringDecoder.decode(5149))
						, AndroidUtility.dip2px(mContext, StringDecoder.decode(5150))
						, AndroidUtility.dip2px(mContext, StringDecoder.decode(5151)));
				lLayout[i].setOrientation(LinearLayout.VERTICAL);

				child = new TextView(this);
				child.setText(textList.get(i / 2).getName());
				child.setTextColor(getResources().getColor(R.color.schaeffler_bg_black));
				child.setGravity(Gravity.CENTER_VERTICAL);
				child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5152)));
				child.setLayoutParams(params);
				lLayout[i].addView(child, 0);

				// Image rows put the picture at child index 1, below the name at index 0; text
				// rows put the value there instead.
				if (textList.get(i / 2).getType() == 1) {
					ImageView iv = new ImageView(this);
					iv.setPadding(0, 0, 0, 0);
					LayoutParams paramsImageView = new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtility.dip2px(mContext, StringDecoder.decode(5153)));
					paramsImageView.weight = 1;
					iv.setLayoutParams(paramsImageView);
					Glide.with(mContext)
							.load(textList.get(i / 2).getValue())
							.placeholder(R.drawable.pic_loading)
							.into(iv);
					lLayout[i].addView(iv, 1);
				} else {
					child = new TextView(this);
					child.setText(textList.get(i / 2).getValue());
					child.setTextColor(getResources().getColor(textList.get(i / 2).getColor()));
					// Register-status rows use main_red. Unless the saved preference equals the
					// decoded constant, the text color comes from a saved string, which must be in
					// a form Color.parseColor accepts or it throws.
					if (textList.get(i / 2).getColor() == R.color.main_red) {	// 皮肤判定
						if (!StringDecoder.decode(5154).equals(preferenceHelper.getSavedData(StringDecoder.decode(5155), StringDecoder.decode(5156)))) {
							String main_red = preferenceHelper.getSavedData(StringDecoder.decode(5157), StringDecoder.decode(5158));
							child.setTextColor(Color.parseColor(main_red));
						}
					}

					child.setGravity(Gravity.CENTER_VERTICAL);
					child.setPadding(0, 0, 0, 0);
					child.setLayoutParams(params);

					// 添加url点击事件
					String web = textList.get(i / 2).getValue();
					// Values matching the IsUrl pattern become tappable and open in
					// WebViewActivity; the text itself is unchanged.
					if (IsUrl(web)) {
						child.setOnClickListener(new ClickListener(web));
					}
					lLayout[i].addView(child, 1);
				}

				ll_product.addView(lLayout[i]);
			} else {
				lLayout[i] = new LinearLayout(this);
				lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtility.dip2px(mContext, 2.0F)));
				lLayout[i].setId(i);
				lLayout[i].setOrientation(LinearLayout.HORIZONTAL);

				View view = new View(this);
				view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtility.dip2px(mContext, 2.0F)));
				view.setBackgroundResource(R.color.transparent);
				lLayout[i].addView(view);

				ll_product.addView(lLayout[i]);
			}
		}

		ll_guide = (LinearLayout) $(R.id.ll_guide);
		ll_guide.setOnClickListener(this);
		ll_product_register = (LinearLayout) $(R.id.ll_product_register);
		ll_product_register.setOnClickListener(this);
		ll_apply_warranty = (LinearLayout) $(R.id.ll_apply_warranty);
		ll_apply_warranty.setOnClickListener(this);
		ll_register_shift = (LinearLayout) $(R.id.ll_register_shift);
		ll_register_shift.setOnClickListener(this);
		v_line = $(R.id.v_line);
		v_line2 = $(R.id.v_line2);

		// Button choice: unregistered shows guide and register; self-registered shows guide,
		// warranty and transfer; registered by others shows guide, plus transfer only when
		// isTransfer is not 1.
		if (isReg == 0) {
			v_line.setVisibility(View.VISIBLE);
			v_line2.setVisibility(View.GONE);
			ll_guide.setVisibility(View.VISIBLE);
			ll_product_register.setVisibility(View.VISIBLE);
			ll_apply_warranty.setVisibility(View.GONE);
			ll_register_shift.setVisibility(View.GONE);
		} else if (isReg == 1) {
			v_line.setVisibility(View.VISIBLE);
			v_line2.setVisibility(View.VISIBLE);
			ll_guide.setVisibility(View.VISIBLE);
			ll_product_register.setVisibility(View.GONE);
			ll_apply_warranty.setVisibility(View.VISIBLE);
			ll_register_shift.setVisibility(View.VISIBLE);
		} else if (isReg == 2) { 	// 是否转移中
			if (isTransfer == 1) { 	// 不允许转移
				v_line.setVisibility(View.VISIBLE);
				v_line2.setVisibility(View.GONE);
				ll_guide.setVisibility(View.VISIBLE);
				ll_product_register.setVisibility(View.GONE);
				ll_apply_warranty.setVisibility(View.GONE);
				ll_register_shift.setVisibility(View.GONE);
			} else { 				// 允许转移
				v_line.setVisibility(View.VISIBLE);
				v_line2.setVisibility(View.GONE);
				ll_guide.setVisibility(View.VISIBLE);
				ll_product_register.setVisibility(View.GONE);
				ll_apply_warranty.setVisibility(View.GONE);
				ll_register_shift.setVisibility(View.VISIBLE);
			}
		}
	}


	// 初始化产品图片paper
	public void initPaper() {
		ll_num = (LinearLayout) findViewById(R.id.ll_num);	 // 展示产品页数

		// One image hides the counter text. Two to five images get dot indicators and also hide
		// it. Six or more keep the counter text and get no dots.
		if (imgList.size() == 1) {
			tv_product.setVisibility(View.GONE);
		}
		// 自定义进度条
		if (imgList.size() > 1 && imgList.size() < 6) {
			// The bitmap is decoded only for its size, to give each dot the image width plus
			// padding.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
			for (int i = 0; i < imgList.size(); i++) {
				ImageView bt = new ImageView(this);
				bt.setLayoutParams(new ViewGroup.LayoutParams(
						bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringDecoder.decode(5160))
						, bitmap.getHeight()));
				bt.setImageResource(R.drawable.page_indicator_focused);
				bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(5161)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5162)), 0);
				// 添加每个进度条
				ll_num.addView(bt);
			}
			// 将默认的进度条颜色设为非选中，并将图片设为选中
			((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
			// Unless the saved skin preference equals the decoded constant, the current dot's
			// image is replaced by a bitmap loaded from the skin path.
			if (!StringDecoder.decode(5163).equals(preferenceHelper.getSavedData(StringDecoder.decode(5164), StringDecoder.decode(5165)))) {
				String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(5166));
				((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
			}
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
			tv_product.setVisibility(View.GONE);
		}

		// 获取屏幕密度，换算成相应的分辨率
		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		displayMetrics = getResources().getDisplayMetrics();
		// The pager receives its parent view group through setNestedpParent.
		pager.setNestedpParent((ViewGroup) pager.getParent());

		// 设置适配器渲染滑动的内容
		pager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(View container, int position) {
				// 填充每个位置的滑动content
				View layout = items.get(position % items.size());
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
				// is notified of a change.
				return POSITION_NONE;
			}
		});

		//进度
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			// 滑动时事件处理
			@Override
			public void onPageSelected(int arg0) {
				Log.d(StringDecoder.decode(2357), StringDecoder.decode(2358));
				// Example: with 3 images, selecting position 2 sets mCurrentItem to 2, and the
				// counter shows 3 followed by the decoded separator and 3.
				mCurrentItem = arg0 % items.size();
				pager.setCurrentItem(mCurrentItem);
				tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(2359) + imgList.size());
				if (imgList.size() > 1 && imgList.size() < 6) {
					// 将上次点的图片设为未选中，将现在选中的图片设为选中
					if (mPreSelectedBt != null) {
						// Restores the previous dot before marking the new one, so exactly one dot
						// shows as current.
						mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
					}
					ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);
					if (!StringDecoder.decode(2360).equals(preferenceHelper.getSavedData(StringDecoder.decode(2361), StringDecoder.decode(2362)))) {
						String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(2363));
						currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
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

		};

		// 绑定控件的事件
		pager.setOnPageChangeListener(onPageChangeListener);

		// 默认选中第一个视图
		onPageChangeListener.onPageSelected(0);
		pager.setCurrentItem(0);

		// Every built page gets its listener, also when an image produced no page.
		for (int i = 0; i < items.size(); i++) {
			View layout = items.get(i);

			ImageView img = (ImageView) layout.findViewById(R.id.tuijian_header_img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d(StringDecoder.decode(2364), StringDecoder.decode(2365));
					// The viewer receives the current URL, the whole list and the index; request
					// code 1 falls to the default branch of onActivityResult, so its result is
					// ignored.
					if (imgList != null && imgList.size() != 0) {
						Intent i = new Intent(mContext, BigImageActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString(StringDecoder.decode(2366), imgList.get(mCurrentItem));
						mBundle.putStringArrayList(StringDecoder.decode(2367), imgList);
						mBundle.putInt(StringDecoder.decode(2368), mCurrentItem);
						i.putExtras(mBundle);
						startActivityForResult(i, 1);
					}
				}
			});
		}
	}

	// 初始化slide
	private void initAllItems() {
		// Clearing first keeps items from holding pages of an earlier build if this runs again.
		items.clear();

		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				try {
					// A URL whose page throws while building is logged and skipped, so items can
					// be shorter than imgList.
					items.add(initPagerItem(imgList.get(i)));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	// 填充每个页面的主题
	private View initPagerItem(String url) {
		View layout1 = getLayoutInflater().inflate(R.layout.layout_viewpaper, null);
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);
		// URLs ending, after lower-casing, with the decoded suffix load as animations with source
		// disk caching; all others load as static bitmaps, and both show pic_loading until ready.
		if (url.toLowerCase().endsWith(StringDecoder.decode(5159))) {
			Glide.with(mContext)
					.load(url)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(R.drawable.pic_loading)
					.into(imageView1);
		} else {
			Glide.with(mContext)
					.load(url)
					.asBitmap()
					.placeholder(R.drawable.pic_loading)
					.into(imageView1);
		}

		return layout1;
	}

	// 是否为URL
	public static boolean IsUrl(String str) {
		boolean urlFlag = false;
		try {
			String RegUrl = StringDecoder.decode(5147);
			urlFlag = match(RegUrl, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlFlag;
	}

	private static boolean match(String regex, String str) {
		// The pattern is compiled again on each call.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Holds the URL a value row was built with and opens it in WebViewActivity, along with a
	 * second fixed extra.
	 */
	class ClickListener implements View.OnClickListener {

		private String web;

		public ClickListener(String web) {
			this.web = web;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(StringDecoder.decode(980), web);
			mBundle.putString(StringDecoder.decode(981), StringDecoder.decode(982));
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	};


	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();

		switch (v.getId()) {
			case R.id.ll_guide:
				// Opens instructions_url, which is whatever the response supplied or the initial
				// decoded value otherwise.
				bundle.putString(StringDecoder.decode(5169), instructions_url);
				bundle.putString(StringDecoder.decode(5170), getString(R.string.tv_user_guide));
				ActivityUtils.startActivity(mContext, WebViewActivity.class, bundle);
				break;
			case R.id.ll_product_register:
				bundle.putString(StringDecoder.decode(5171), uaid);
				// Request code 31 is the one onActivityResult handles, so a finished registration
				// can replace this screen.
				ActivityUtils.startActivity(mContext, GMPProductRegisterActivity.class, bundle, 31);
				break;
			case R.id.ll_apply_warranty:
				// regId comes from the registration detail, so this is meaningful only when isReg
				// was 1, the only case that shows this row.
				bundle.putString(StringDecoder.decode(5172), regId);
				ActivityUtils.startActivity(mContext, GMPApplyWarrantyActivity.class, bundle);
				break;
			case R.id.ll_register_shift:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.msg_is_shift);
				// The transfer is requested only after confirmation, with the regId and isSuccess
				// captured while parsing.
				builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callAPI.applyTransferTask(mContext, regId, isSuccess);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();

				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 31:
				// 注册完成后进行跳转
				if (resultCode == Activity.RESULT_OK) {
					// A successful registration returns a string that is passed on to the
					// registration detail screen; finish() then removes this screen, whose rows
					// reflect the state before registering.
					String decodeStr = data.getStringExtra(StringDecoder.decode(5167));
					Bundle bundle = new Bundle();
					bundle.putString(StringDecoder.decode(5168), decodeStr);
					ActivityUtils.startActivity(mContext, GMPProductRegiserDetailActivity.class, bundle);
					finish();
				}
				break;
			default:
				break;
		}
	}
	
}
