/*
 * Shows the result of a scan as a product information screen. onCreate parses the JSON response
 * passed in the intent extras into fields, a list of visible text rows and a list of image URLs.
 * init sets up the header, buttons and action-button state, initPaper builds the image carousel,
 * and initText builds the rows. Button clicks start other screens for a result, and
 * onActivityResult sends their answers to server tasks. When a task succeeds, it overwrites the
 * verification fields and rebuilds the rows. The static scanLock lets only one QR scan screen open
 * at a time.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegiserDetailActivity;
import com.galtenex.mobile.android.cds.gmp.network.CallAPIUtil;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.content.smf.user.CheckPwdReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.scan.utils.PreferenceHelper;

import enngcves.P1LZ5UPW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses fields and methods that it inherits rather than declares here: mContext, preferenceHelper,
 * username, locale, TAG, onClick and setSkin. The layout ids it looks up must exist in
 * v_query_product_info.
 */
public class V4UaidInfoActivity extends Base1Activity {

	/**
	 * tv_product is the page counter. It shows a position, a separator string and the image count,
	 * and is hidden when initPaper draws indicator dots instead. like is the main action button,
	 * whose label, colour and clickability change with the verification state.
	 */
	private TextView tv_head, tv_right, tv_product, btn_more_result, like;

	private ImageView back;

	private RelativeLayout rl_img, rl_register1;

	private LinearLayout ll_gift, ll_num, ll_product, more_like, more_scan;

	/**
	 * Holds carousel URLs in the order of the response's visible img entries. onCreate sets it to
	 * null when it is empty, so every later reader has to check for null before calling size().
	 */
	private ArrayList<String> imgList = new ArrayList<String>();

	/**
	 * Holds one TxtList for each txt entry whose isShow is 1. initText turns each one into a row,
	 * and a type of 3 marks a row whose value goes into a server-built link.
	 */
	private ArrayList<TxtList> textList = new ArrayList<TxtList>();

	private DecoratorViewPager pager;

	/**
	 * The page currently shown, kept in the range 0 to items.size() - 1.
	 */
	private int mCurrentItem = 0;

	/**
	 * init reads this to build the first counter text as count + 1, so a value of 0 shows position
	 * 1.
	 */
	public static int count = 0;

	/**
	 * Lock that locks when scan is running
	 */
	public static boolean scanLock = true;

	/**
	 * Holds one inflated page for each image that initPagerItem built without throwing. The
	 * adapter count is items.size(), so this list can be shorter than imgList when an image fails.
	 */
	private ArrayList<View> items = new ArrayList<View>();

	/**
	 * The indicator dot that currently shows the selected drawable (page_indicator_unfocused).
	 * onPageSelected switches it back to page_indicator_focused before it marks the new dot.
	 */
	public ImageView mPreSelectedBt;

	public DisplayMetrics displayMetrics = null;

	/**
	 * These defaults apply only when parsing in onCreate fails or leaves a field unset.
	 * uaidScanMsg1 and uaidScanMsg2 become the title and content lines of the first row in
	 * initText.
	 */
	private String uaidScanMsg1 = P1LZ5UPW.DbmsxSCW(5464);

	private String uaidScanMsg2 = P1LZ5UPW.DbmsxSCW(5465);

	/**
	 * msgCode is checked against codeList3 to codeList7 to decide the button state, the status
	 * icon and what a tap on like does.
	 */
	private String msgCode = P1LZ5UPW.DbmsxSCW(5466);

	/**
	 * uaidId is sent as fromVerifyId in verify requests and passed to the gift-type and auth-code
	 * screens.
	 */
	private String uaidId = P1LZ5UPW.DbmsxSCW(5467);

	/**
	 * A uaidType of 1 disables the like action on the scan path. fastjson's getIntValue gives 0
	 * when the key is missing.
	 */
	private int uaidType = 0;

	/**
	 * fromChannel is read from the response and sent back unchanged in each verify request.
	 */
	private String fromChannel = P1LZ5UPW.DbmsxSCW(5468);

	/**
	 * reqCode is read from the response's uaidId key, not its fromVerifyId key. It goes to the
	 * feedback screen and to the product-registration lookup.
	 */
	private String reqCode = P1LZ5UPW.DbmsxSCW(5469);

	/**
	 * historyType chooses the path. A null value, or a match with the first configured string,
	 * selects the scan path. Two other strings select the gift path, and any other value leaves
	 * the action disabled.
	 */
	private String historyType = P1LZ5UPW.DbmsxSCW(5470);

	/**
	 * remarks is the second line of the gift row.
	 */
	private String remarks = P1LZ5UPW.DbmsxSCW(5471);

	/**
	 * giftType picks the gift row title: 1 gives the username label and any other value gives the
	 * authorization-code label.
	 */
	private int giftType = 0;

	/**
	 * longUrl is sent back unchanged in both verify requests.
	 */
	private String longUrl = P1LZ5UPW.DbmsxSCW(5472);

	/**
	 * auth is sent as isTrue by verifyByCodeTask, but only when qrresult is 1 or 3.
	 */
	private int auth = 0;

	/**
	 * qrresult chooses between two pairs of verify endpoints. Values 1 and 3 select the first
	 * pair, and any other value selects the second.
	 */
	private int qrresult = 0;

	/**
	 * When axrCodeInfo is not blank, initText inserts it as a red middle line in the first row.
	 */
	private String axrCodeInfo = P1LZ5UPW.DbmsxSCW(5473);

	/**
	 * arsdkExtendedInfo comes from the extras and is passed unchanged to both verify requests.
	 */
	private String arsdkExtendedInfo = P1LZ5UPW.DbmsxSCW(5474);

	// listcode
	public List<String> codeList1 = new ArrayList<>();
	/**
	 * onCreate replaces these lists with fixed-size lists from Arrays.asList. In this class,
	 * codeList3 selects the gift action, codeList4 the auth-code dialog, codeList5 the QR rescan,
	 * codeList6 the fake status icon (and it blocks the gift action), and codeList7 the verify
	 * responses that refresh the screen.
	 */
	public List<String> codeList2 = new ArrayList<>();
	public List<String> codeList3 = new ArrayList<>();
	public List<String> codeList4 = new ArrayList<>();
	public List<String> codeList5 = new ArrayList<>();
	public List<String> codeList6 = new ArrayList<>();
	public List<String> codeList7 = new ArrayList<>();

	/**
	 * callAPIUtil runs the product-registration lookup when rl_register1 is tapped.
	 */
	public CallAPIUtil callAPIUtil = null;
	public ProgressDialogHelper pdHelper;

	/**
	 * These are the JSON and bundle keys. Many names share one value: every KEY_VERIFY_* constant
	 * is "verify" and several KEY_PRODUCT* constants are "product". Lookups through different
	 * names therefore read the same nested object.
	 */
	public static final String KEY_AXR_CODE_INFO = "axrCodeInfo";

	public static final String KEY_TXT = "txt";

	public static final String KEY_UAID_ID = "uaidId";

	public static final String KEY_VALUE_OBJ = "value";

	public static final String KEY_PRODUCT = "product";

	public static final String KEY_QRRESULT = "qrresult";

	public static final String VALUE_TYPE_TWO = "2";

	public static final String KEY_FROM_CHANNEL = "fromChannel";

	public static final String VALUE_TYPE_THREE = "3";

	public static final String KEY_PRODUCT_ALT = "product";

	public static final String KEY_VALUE_TYPE = "valueType";

	public static final String KEY_VERIFY_GIFT = "verify";

	public static final String KEY_VERIFY_MSG = "verify";

	public static final String EMPTY_STRING = "";

	public static final String KEY_USERNAME = "username";

	public static final String KEY_OWNER_LIST = "ownerList";

	public static final String KEY_MSG_SCAN = "msg";

	public static final String KEY_FROM_VERIFY_ID = "fromVerifyId";

	public static final String KEY_HISTORY_TYPE = "historyType";

	public static final String KEY_VERIFY_CODE = "verify";

	public static final String KEY_TITLE = "title";

	public static final String KEY_OWNER_LIST_LOG = "ownerList";

	public static final String KEY_VERIFY_UAID = "verify";

	public static final String KEY_MSG_SCAN_ALT = "msg";

	public static final String KEY_VERIFY_ID = "verify";

	/**
	 * Each visible image's img value is appended to this prefix, and the result goes through
	 * AndroidUtil.apiBuild to become a full URL.
	 */
	public static final String IMG_URL_PREFIX = "/api/file/getImg?name=";

	public static final String KEY_UAID_TYPE = "uaidType";

	public static final String KEY_CODE = "code";

	/**
	 * Image entries whose code equals this value are left out of the carousel.
	 */
	public static final String KEY_LIST_IMG = "listImg";

	public static final String KEY_VALUE_TXT = "value";

	public static final String EMPTY_STRING_LOG = "";

	public static final String KEY_IS_SHOW = "isShow";

	public static final String KEY_MSG_CHECK = "msg";

	public static final String KEY_RESPONSE = "response";

	public static final String KEY_IMG = "img";

	public static final String KEY_AUTH = "auth";

	public static final String KEY_CONTENT = "content";

	public static final String EMPTY_STRING_RESP = "";

	public static final String KEY_VALUE_DEFAULT = "value";

	public static final String KEY_REMARKS = "remarks";

	public static final String KEY_IMG_ALT = "img";

	public static final String KEY_VALUE_TYPE_ALT = "valueType";

	public static final String KEY_MSG_CODE = "msgCode";

	public static final String KEY_VERIFY_SCAN = "verify";

	public static final String KEY_PRODUCT_TXT = "product";

	public static final String KEY_ARSDK_EXTENDED_INFO = "arsdkExtendedInfo";

	public static final String KEY_VERIFY_UAID_TYPE = "verify";

	public static final String KEY_IS_SHOW_IMG = "isShow";

	public static final String KEY_GIFT_TYPE = "giftType";

	public static final String KEY_VERIFY_REMARKS = "verify";

	public static final String KEY_VALUE_VAL = "value";

	public static final String KEY_NAME = "name";

	public static final String KEY_TXT_LOG = "txt";

	public static final String KEY_VALUE_LOCALE = "value";

	public static final String KEY_LONG_URL = "longUrl";

	public static final String KEY_TXT_LIST = "txt";

	public static final String KEY_RESPONSE_LOG = "response";

	public static final String KEY_VERIFY_CHANNEL = "verify";

	public static final String EMPTY_USERNAME = "";

	public static final String KEY_VERIFY_SCAN_MSG1 = "verify";

	public static final String KEY_VERIFY_LONG_URL = "verify";

	static {
		P1LZ5UPW.o3RwlmAn(V4UaidInfoActivity.class, 37);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the original title
		setContentView(R.layout.v_query_product_info);

		// The helpers and the saved username are fetched before parsing, because the later steps
		// compare username and read skin preferences.
		callAPIUtil = CallAPIUtil.getCallAPIUtil(mContext);
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		username = preferenceHelper.getSavedData(KEY_USERNAME, EMPTY_USERNAME);
		preferenceHelper = PreferenceHelper.getInstance(mContext);

		// With no extras, every field keeps its default and both lists stay empty. The image area
		// is then hidden and only the fixed rows are built.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			auth = bundle.getInt(KEY_AUTH);
			qrresult = bundle.getInt(KEY_QRRESULT);
			historyType = bundle.getString(KEY_HISTORY_TYPE);
			String response = bundle.getString(KEY_RESPONSE);
			arsdkExtendedInfo = bundle.getString(KEY_ARSDK_EXTENDED_INFO);
			Log.d(KEY_RESPONSE_LOG, response + EMPTY_STRING_RESP);
			// The response is one JSON object. Its top-level keys include product (with the txt
			// and img arrays), verify (with the verification fields) and ownerList (used here only
			// for logging).
			JSONObject jsono = JSON.parseObject(response);
			JSONObject jsonPro = jsono.getJSONObject(KEY_PRODUCT_ALT);

			Log.d(KEY_TXT, jsonPro.getString(KEY_TXT_LOG) + EMPTY_STRING);
			Log.d(KEY_OWNER_LIST_LOG, jsono.getString(KEY_OWNER_LIST) + EMPTY_STRING_LOG);
			JSONArray txt = jsono.getJSONObject(KEY_PRODUCT_TXT).getJSONArray(KEY_TXT_LIST);
			JSONArray img = jsono.getJSONObject(KEY_PRODUCT).getJSONArray(KEY_IMG_ALT);

			// These six reads are outside any try block, so a missing verify object or a missing
			// key throws here. In contrast, the remarks, giftType and message reads below are
			// optional.
			msgCode = jsono.getJSONObject(KEY_VERIFY_MSG).get(KEY_MSG_CODE).toString();
			uaidId = jsono.getJSONObject(KEY_VERIFY_ID).get(KEY_FROM_VERIFY_ID).toString();
			uaidType = jsono.getJSONObject(KEY_VERIFY_UAID_TYPE).getIntValue(KEY_UAID_TYPE);
			fromChannel = jsono.getJSONObject(KEY_VERIFY_CHANNEL).get(KEY_FROM_CHANNEL).toString();
			reqCode = jsono.getJSONObject(KEY_VERIFY_UAID).get(KEY_UAID_ID).toString();
			longUrl = jsono.getJSONObject(KEY_VERIFY_LONG_URL).get(KEY_LONG_URL).toString();

			try {
				// remarks and giftType share one try block. If remarks throws, giftType is not
				// read and keeps its default of 0.
				remarks = jsono.getJSONObject(KEY_VERIFY_REMARKS).getString(KEY_REMARKS);
				giftType = jsono.getJSONObject(KEY_VERIFY_GIFT).getIntValue(KEY_GIFT_TYPE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// verify.msg holds a JSON string keyed by locale, and each locale's value is
				// another JSON string holding title, content and axrCodeInfo. For example, with
				// locale "en", the title is msg["en"].title. If the first read fails, the later
				// two keep their defaults.
				uaidScanMsg1 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(KEY_VERIFY_SCAN_MSG1).getString(KEY_MSG_SCAN_ALT)).getString(locale))
						.getString(KEY_TITLE);
				uaidScanMsg2 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(KEY_VERIFY_SCAN).getString(KEY_MSG_SCAN)).getString(locale))
						.getString(KEY_CONTENT);
				axrCodeInfo = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(KEY_VERIFY_CODE).getString(KEY_MSG_CHECK)).getString(locale))
						.getString(KEY_AXR_CODE_INFO);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Each entry has its own try block, so a malformed entry drops only itself. An entry
			// with isShow 0 or no isShow is skipped. The name field is a JSON string keyed by
			// locale.
			if (txt != null) {
				for (int i = 0; i < txt.size(); i++) {
					try {
						JSONObject jsonIsshow = JSON.parseObject(txt.get(i).toString());
						int txtIsshow = jsonIsshow.getIntValue(KEY_IS_SHOW);
						if (txtIsshow != 1) {
							continue;
						}
						TxtList tl = new TxtList();

						JSONObject jsontxt = JSON.parseObject(txt.get(i).toString());
						tl.setName((JSON.parseObject(jsontxt.getString(KEY_NAME))).getString(locale));

						// How the value is read depends on valueType. For "2", it is the inner
						// value key. For "3", it is also the inner value key, and the row is
						// marked as type 3. For anything else, it is the locale key. For example,
						// valueType "3" with value {"value":"A1"} gives a type-3 row whose value
						// is "A1".
						if (VALUE_TYPE_TWO.equals(jsontxt.getString(KEY_VALUE_TYPE))) {
							tl.setValue((JSON.parseObject(jsontxt.getString(KEY_VALUE_TXT))).getString(KEY_VALUE_LOCALE));
						} else if (VALUE_TYPE_THREE.equals(jsontxt.getString(KEY_VALUE_TYPE_ALT))) {
							tl.setValue((JSON.parseObject(jsontxt.getString(KEY_VALUE_OBJ))).getString(KEY_VALUE_VAL));
							tl.setType(3);
						} else {
							tl.setValue((JSON.parseObject(jsontxt.getString(KEY_VALUE_DEFAULT))).getString(locale));
						}

						textList.add(tl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Only entries with isShow 1 and a code other than listImg become URLs, and they keep
			// their order in the array. A failure on one entry skips only that image.
			if (img != null) {
				for (int i = 0; i < img.size(); i++) {
					try {
						JSONObject jsonIsshow = JSON.parseObject(img.get(i).toString());
						int imgIsshow = jsonIsshow.getIntValue(KEY_IS_SHOW_IMG);
						if (imgIsshow != 1) {
							continue;
						}
						JSONObject jsonimg = JSON.parseObject(img.get(i).toString());
						String code = jsonimg.getString(KEY_CODE);
						if (!KEY_LIST_IMG.equals(code)) {
							String url = AndroidUtil.apiBuild(mContext, IMG_URL_PREFIX + jsonimg.getString(KEY_IMG));
							Log.d(TAG, url);
							imgList.add(url);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// An empty list becomes null, which the later null checks depend on.
		if (imgList == null || imgList.size() == 0)
			imgList = null;

		// The code lists must be filled before init, which reads codeList3, codeList4 and
		// codeList5 to choose the button state.
		codeList1 = Arrays.asList(ActivityUtils.MsgCodeCase1);
		codeList2 = Arrays.asList(ActivityUtils.MsgCodeCase2);
		codeList3 = Arrays.asList(ActivityUtils.MsgCodeCase3);
		codeList4 = Arrays.asList(ActivityUtils.MsgCodeCase4);
		codeList5 = Arrays.asList(ActivityUtils.MsgCodeCase5);
		codeList6 = Arrays.asList(ActivityUtils.MsgCodeCase6);
		codeList7 = Arrays.asList(ActivityUtils.MsgCodeCase7);

		// init runs before initPaper because initPaper uses tv_product, which init looks up.
		// initAllItems runs first so the adapter and click handlers find the built pages.
		init();

		if (imgList != null && imgList.size() > 0) {
			initAllItems();
			initPaper();
		} else {
			rl_img.setVisibility(View.GONE);
		}

		// initText runs last and adds every row to ll_product from the fields parsed above.
		initText();
	}

	/**
	 * Looks up the header and bottom views, attaches click listeners, and sets the like button's
	 * label, colour and visibility from historyType, uaidType, msgCode and username. onClick uses
	 * the same conditions to decide what a tap does, so the two must stay in step.
	 */
	public void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.product_information));
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		more_like = (LinearLayout) findViewById(R.id.more_like);
		more_scan = (LinearLayout) findViewById(R.id.more_scan);
		more_scan.setOnClickListener(this);
		tv_product = (TextView) findViewById(R.id.tv_product);
		if (imgList != null && imgList.size() > 0) {
			// Before any swipe, the counter reads count + 1, a separator string and the image
			// count, for example 1 of 3.
			tv_product.setText((count + 1) + P1LZ5UPW.DbmsxSCW(5527) + imgList.size());
		}
		btn_more_result = (TextView) findViewById(R.id.btn_more_result);
		btn_more_result.setOnClickListener(this);
		like = (TextView) findViewById(R.id.like);
		like.setOnClickListener(this);

		rl_register1 = (RelativeLayout) findViewById(R.id.rl_register1);
		rl_register1.setOnClickListener(this);
		// rl_register1 starts hidden and is shown only on the branches where msgCode is in
		// codeList3.
		rl_register1.setVisibility(View.GONE);

		back = (ImageView) findViewById(R.id.back);
		// The back arrow works the same way as the back key in onKeyDown. It finishes with result
		// code 2 at once, or asks for confirmation when username matches a configured string.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!P1LZ5UPW.DbmsxSCW(11305).equals(username)) {
					setResult(2);
					finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.sure_exit);
					builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(2);
							finish();
						}
					});
					builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});

		// On the scan path, uaidType 1 dims the button. Otherwise, codeList3 shows the gift label
		// and the register row unless username matches a string, codeList4 or codeList5 shows the
		// verify label, and any other code dims the button. A dimmed state hides more_like and
		// shows more_scan.
		if (historyType == null || P1LZ5UPW.DbmsxSCW(5528).equals(historyType)) {
			if (uaidType != 1) {
				if (codeList3.contains(msgCode)) {
					if (!P1LZ5UPW.DbmsxSCW(5529).equals(username)) {
						like.setText(R.string.history_gift);
						like.setTextColor(mContext.getResources().getColor(R.color.white));
						more_like.setVisibility(View.VISIBLE);
						more_scan.setVisibility(View.GONE);
						rl_register1.setVisibility(View.VISIBLE);
					} else {
						like.setTextColor(mContext.getResources().getColor(R.color.little_white));
						like.setClickable(false);
						more_like.setVisibility(View.GONE);
						more_scan.setVisibility(View.VISIBLE);
					}
				} else if (codeList4.contains(msgCode) || codeList5.contains(msgCode)) {
					like.setText(R.string.product_verify);
					like.setTextColor(mContext.getResources().getColor(R.color.white));
					more_like.setVisibility(View.VISIBLE);
					more_scan.setVisibility(View.GONE);
				} else {
					like.setTextColor(mContext.getResources().getColor(R.color.little_white));
					more_like.setVisibility(View.GONE);
					more_scan.setVisibility(View.VISIBLE);
				}
			} else {
				like.setTextColor(mContext.getResources().getColor(R.color.little_white));
				more_like.setVisibility(View.GONE);
				more_scan.setVisibility(View.VISIBLE);
			}
		} else if (P1LZ5UPW.DbmsxSCW(5530).equals(historyType) || P1LZ5UPW.DbmsxSCW(5531).equals(historyType)) {
			if (codeList3.contains(msgCode)) {
				like.setText(R.string.history_gift);
				like.setTextColor(mContext.getResources().getColor(R.color.white));
				more_like.setVisibility(View.VISIBLE);
				more_scan.setVisibility(View.GONE);
				rl_register1.setVisibility(View.VISIBLE);
			} else {
				like.setTextColor(mContext.getResources().getColor(R.color.little_white));
				like.setClickable(false);
				more_like.setVisibility(View.GONE);
				more_scan.setVisibility(View.VISIBLE);
			}
		} else {
			like.setTextColor(mContext.getResources().getColor(R.color.little_white));
			like.setClickable(false);
			more_like.setVisibility(View.GONE);
			more_scan.setVisibility(View.VISIBLE);
		}

		// The feedback link opens V2ReportActivity, passing reqCode in the bundle.
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.title_feedback);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(mContext, V2ReportActivity.class);
				Bundle mBundle1 = new Bundle();
				mBundle1.putString(P1LZ5UPW.DbmsxSCW(11332), reqCode);
				i1.putExtras(mBundle1);
				startActivity(i1);
			}
		});
	}

	/**
	 * Builds, in order, a first row (status icon, title and content lines), a gift row, then one
	 * row for each textList entry, all added to ll_product. After a successful verify it runs
	 * again following removeAllViews, so it rebuilds everything from the current fields.
	 */
	public void initText() {

		ll_product = (LinearLayout) findViewById(R.id.ll_product);

		// The array has textList.size() + 4 slots, but the loop below fills only the first
		// textList.size().
		final LinearLayout[] lLayout = new LinearLayout[textList.size() + 4];

		LinearLayout lLayoutFrist = new LinearLayout(this);
		lLayoutFrist.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutFrist.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5539)), AndroidUtility
				.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5540)), AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5541)));
		lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsFrist.weight = 1;

		LinearLayout lLayoutFrist1 = new LinearLayout(this);
		lLayoutFrist1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
		lLayoutFrist2.setLayoutParams(new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT));
		ImageView ivFrist = new ImageView(this);
		// The first row shows the fake status icon when msgCode is in codeList6, and the real one
		// otherwise.
		if (codeList6.contains(msgCode)) {
			ivFrist.setImageResource(R.drawable.v_status_fake);
		} else {
			ivFrist.setImageResource(R.drawable.v_status_real);
		}
		LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT);
		paramsFrist1.gravity = android.view.Gravity.CENTER_VERTICAL;
		ivFrist.setLayoutParams(paramsFrist1);
		lLayoutFrist2.addView(ivFrist);
		lLayoutFrist2.setPadding(0, 0, 0, 0);

		lLayoutFrist.addView(lLayoutFrist2, 0);

		TextView childFrist = new TextView(this);
		childFrist.setText(uaidScanMsg1);
		childFrist.setGravity(android.view.Gravity.CENTER_VERTICAL);
		childFrist.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5542)));
		childFrist.setLayoutParams(paramsFrist);
		Log.d(P1LZ5UPW.DbmsxSCW(5543), this.getResources().getDimensionPixelSize(R.dimen.product_text)
				+ P1LZ5UPW.DbmsxSCW(5544));
		childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
		TextPaint tp1 = childFrist.getPaint();
		tp1.setFakeBoldText(true);
		lLayoutFrist1.addView(childFrist, 0);

		// A blank axrCodeInfo gives a first row of two lines, title then content. Otherwise
		// axrCodeInfo is placed in red between them, making three lines.
		if (StringUtil.isBlank(axrCodeInfo)) {
			TextView childFrist2 = new TextView(this);
			childFrist2.setText(uaidScanMsg2);
			childFrist2.setGravity(android.view.Gravity.CENTER_VERTICAL);
			childFrist2.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5545)), 0, 0);
			childFrist2.setLayoutParams(paramsFrist);
			childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
			childFrist2.setTextColor(this.getResources().getColor(R.color.tv_child_shallow));
			lLayoutFrist1.addView(childFrist2, 1);

		} else {
			TextView childFrist1 = new TextView(this);
			childFrist1.setText(axrCodeInfo);
			childFrist1.setGravity(android.view.Gravity.CENTER_VERTICAL);
			childFrist1.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5568)), 0, 0);
			childFrist1.setLayoutParams(paramsFrist);
			childFrist1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
			childFrist1.setTextColor(this.getResources().getColor(R.color.main_red));

			// When a saved preference differs from a fixed string, the text colour comes from
			// another saved preference. Color.parseColor throws IllegalArgumentException if that
			// value is not a valid colour.
			if (!P1LZ5UPW.DbmsxSCW(5569).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5570), P1LZ5UPW.DbmsxSCW(5571)))) {
				childFrist1.setTextColor(Color.parseColor(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5572),
						P1LZ5UPW.DbmsxSCW(5573))));
			}

			lLayoutFrist1.addView(childFrist1, 1);

			TextView childFrist2 = new TextView(this);
			childFrist2.setText(uaidScanMsg2);
			childFrist2.setGravity(android.view.Gravity.CENTER_VERTICAL);
			childFrist2.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5574)), 0, 0);
			childFrist2.setLayoutParams(paramsFrist);
			childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
			childFrist2.setTextColor(this.getResources().getColor(R.color.tv_child_shallow));
			lLayoutFrist1.addView(childFrist2, 2);

		}

		lLayoutFrist.addView(lLayoutFrist1, 1);
		// The first row is added only when uaidScanMsg1 differs from a configured string. Its
		// views are still built in either case.
		if (!P1LZ5UPW.DbmsxSCW(5546).equals(uaidScanMsg1))
			ll_product.addView(lLayoutFrist);

		ll_gift = new LinearLayout(this);
		ll_gift.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ll_gift.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5547)), AndroidUtility.dip2px(mContext,
				P1LZ5UPW.DbmsxSCW(5548)), AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5549)));
		ll_gift.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams paramsGift = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsGift.weight = 1;

		LinearLayout lLayoutGift1 = new LinearLayout(this);
		lLayoutGift1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutGift1.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout lLayoutGift2 = new RelativeLayout(this);
		lLayoutGift2.setLayoutParams(new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT));
		ImageView ivGift1 = new ImageView(this);
		ivGift1.setImageResource(R.drawable.v_status_3);
		LinearLayout.LayoutParams paramsGift1 = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT);
		paramsGift1.gravity = android.view.Gravity.CENTER_VERTICAL;
		ivGift1.setLayoutParams(paramsGift1);
		lLayoutGift2.addView(ivGift1);
		lLayoutGift2.setPadding(0, AndroidUtility.dip2px(mContext, 20.0F), 0, 0);

		ll_gift.addView(lLayoutGift2, 0);

		TextView childGift = new TextView(this);
		// giftType 1 gives the username label, and any other value, including the default 0, gives
		// the authorization-code label.
		String gift_text = P1LZ5UPW.DbmsxSCW(5550);
		if (1 == giftType) {
			gift_text = getString(R.string.label_gift_username);
		} else {
			gift_text = getString(R.string.label_gift_authorization_code);
		}

		childGift.setText(gift_text);
		childGift.setGravity(android.view.Gravity.CENTER_VERTICAL);
		childGift.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5551)));
		childGift.setLayoutParams(paramsGift);
		Log.d(P1LZ5UPW.DbmsxSCW(5552), this.getResources().getDimensionPixelSize(R.dimen.product_text)
				+ P1LZ5UPW.DbmsxSCW(5553));
		childGift.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
		TextPaint tpGift = childGift.getPaint();
		tpGift.setFakeBoldText(true);
		lLayoutGift1.addView(childGift, 0);

		TextView childGift2 = new TextView(this);
		childGift2.setText(remarks);
		childGift2.setGravity(android.view.Gravity.CENTER_VERTICAL);
		childGift2.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5554)), 0, 0);
		childGift2.setLayoutParams(paramsGift);
		childGift2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
		childGift2.setTextColor(this.getResources().getColor(R.color.tv_child_shallow));
		lLayoutGift1.addView(childGift2, 1);

		ll_gift.addView(lLayoutGift1, 1);
		// The gift row is always added, and its visibility is set at the end of this method.
		ll_product.addView(ll_gift);

		for (int i = 0; i < textList.size(); i++) {
			lLayout[i] = new LinearLayout(this);
			lLayout[i]
					.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Row views get ids 0 to n-1, in the order of textList.
			lLayout[i].setId(i);
			lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5555)), AndroidUtility
					.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5556)), AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5557)));
			lLayout[i].setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 1;

			LinearLayout lLayout1 = new LinearLayout(this);
			lLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lLayout1.setOrientation(LinearLayout.VERTICAL);

			RelativeLayout lLayout2 = new RelativeLayout(this);
			lLayout2.setLayoutParams(new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
					LayoutParams.WRAP_CONTENT));
			ImageView iv1 = new ImageView(this);
			// The icon cycles by row index: rows 0, 3 and 6 get status_1, rows 1 and 4 get
			// status_2, and rows 2 and 5 get status_3.
			if (i % 3 == 0) {
				iv1.setImageResource(R.drawable.v_status_1);
			} else if (i % 3 == 1) {
				iv1.setImageResource(R.drawable.v_status_2);
			} else {
				iv1.setImageResource(R.drawable.v_status_3);
			}
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
					LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER_VERTICAL;
			iv1.setLayoutParams(params1);
			lLayout2.addView(iv1);
			lLayout2.setPadding(0, AndroidUtility.dip2px(mContext, 20.0F), 0, 0);

			lLayout[i].addView(lLayout2, 0);

			TextView child = new TextView(this);
			child.setText(textList.get(i).getName());
			child.setGravity(Gravity.CENTER_VERTICAL);// 设置里面文字的位置
			child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5558)));
			child.setLayoutParams(params);
			Log.d(P1LZ5UPW.DbmsxSCW(5559), this.getResources().getDimensionPixelSize(R.dimen.product_text)
					+ P1LZ5UPW.DbmsxSCW(5560));
			child.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
			TextPaint tp = child.getPaint();
			tp.setFakeBoldText(true);
			lLayout1.addView(child, 0);

			TextView child2 = new TextView(this);
			child2.setText(textList.get(i).getValue());
			child2.setGravity(Gravity.CENTER_VERTICAL);
			child2.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5561)), 0, 0);
			child2.setLayoutParams(params);
			child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
			child2.setTextColor(this.getResources().getColor(R.color.tv_child_shallow));
			lLayout1.addView(child2, 1);

			// A type-3 row shows a fixed underlined click label instead of its value. Its link is
			// apiBuild of a configured path with the value appended, and it opens with the row
			// name as the title and urlType 1.
			if (textList.get(i).getType() == 3) {
				child2.setText(R.string.product_click);
				child2.setTextColor(this.getResources().getColor(R.color.main_red));

				if (!P1LZ5UPW.DbmsxSCW(5562).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5563), P1LZ5UPW.DbmsxSCW(5564)))) {
					child2.setTextColor(Color.parseColor(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5565),
							P1LZ5UPW.DbmsxSCW(5566))));
				}

				TextPaint tp2 = child2.getPaint();
				tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				String url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5567)) + textList.get(i).getValue();
				child2.setOnClickListener(new ClickListener(url, textList.get(i).getName(), 1));
			} else {
				// Any other row is a link only when IsUrl fully matches its value. The value
				// itself is then the address, opened with urlType 0.
				String web = textList.get(i).getValue();
				if (IsUrl(web)) {
					child2.setTextColor(this.getResources().getColor(R.color.main_red));

					if (!P1LZ5UPW.DbmsxSCW(5575).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5576), P1LZ5UPW.DbmsxSCW(5577)))) {
						child2.setTextColor(Color.parseColor(preferenceHelper.getSavedData(
								P1LZ5UPW.DbmsxSCW(5578), P1LZ5UPW.DbmsxSCW(5579))));
					}

					TextPaint tp2 = child2.getPaint();
					tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					child2.setOnClickListener(new ClickListener(web));
				}
			}
			lLayout[i].addView(lLayout1, 1);
			ll_product.addView(lLayout[i]);

		}

		// The gift row is visible only when historyType equals one configured string, and is
		// hidden on every other path, including a null historyType.
		if (historyType != null && P1LZ5UPW.DbmsxSCW(5580).equals(historyType)) {
			ll_gift.setVisibility(View.VISIBLE);
		} else {
			ll_gift.setVisibility(View.GONE);
		}
	}

	/**
	 * Called only when imgList has at least one URL. Sets up the indicator dots or counter, the
	 * pager size and adapter, the page-change handling, and tap-to-enlarge on each page.
	 */
	public void initPaper() {
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		// Dots are drawn only for 2 to 5 images, and the counter is hidden then. With exactly 1
		// image there are no dots and no counter. With 6 or more images the counter stays visible
		// and no dots are drawn.
		if (imgList.size() > 1 && imgList.size() < 6) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
			for (int i = 0; i < imgList.size(); i++) {
				ImageView bt = new ImageView(this);
				// Each dot is as wide as the focused bitmap plus a dp margin, and as tall as the
				// bitmap.
				bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth()
						+ AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5532)), bitmap.getHeight()));
				bt.setImageResource(R.drawable.page_indicator_focused);
				bt.setPadding(AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5533)), 0, AndroidUtility.dip2px(mContext,
						P1LZ5UPW.DbmsxSCW(5534)), 0);
				ll_num.addView(bt);
			}
			((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
			if (!P1LZ5UPW.DbmsxSCW(5535).equals(
					preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5536), P1LZ5UPW.DbmsxSCW(5537)))) {
				String currentBtPath = AndroidUtil.getSkinPath(mContext, P1LZ5UPW.DbmsxSCW(5538));
				((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
			}

			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);

			tv_product.setVisibility(View.GONE);
		} else if (imgList.size() == 1) {
			tv_product.setVisibility(View.GONE);
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
		// The pager height is 53% of the screen width, cut to an int. For example, 1080 px wide
		// gives 572 px (572.4 truncated).
		params.height = (int) (width * 0.53);
		pager.setLayoutParams(params);

		displayMetrics = getResources().getDisplayMetrics();

		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Pages are the views themselves, so a page matches its key only by identity.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(View arg0, int arg1) {
				// getCount is items.size(), so the page index always lands on its own built view.
				// Pages whose image failed to build in initAllItems are absent from items.
				View layout1 = items.get(arg1 % items.size());
				pager.addView(layout1);

				return layout1;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and rebuild every page whenever the data set
				// is reported changed.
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
				Log.d(P1LZ5UPW.DbmsxSCW(10883), P1LZ5UPW.DbmsxSCW(10884));
				// mCurrentItem holds the index that the image click handler sends to
				// BigImageActivity.
				mCurrentItem = position % items.size();

				pager.setCurrentItem(mCurrentItem);
				// The counter shows the selected position plus one, then a separator string, then
				// the image count. For example, the third of seven images shows 3, the separator
				// and 7.
				tv_product.setText((mCurrentItem + 1) + P1LZ5UPW.DbmsxSCW(10885) + imgList.size());

				if (imgList.size() > 1 && imgList.size() < 6) {
					if (mPreSelectedBt != null) {
						mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
					}
					// The dot at the selected index gets the selected drawable, or a skin bitmap.
					// It then becomes mPreSelectedBt, so the next selection can reset it.
					ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);

					if (!P1LZ5UPW.DbmsxSCW(10886).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(10887), P1LZ5UPW.DbmsxSCW(10888)))) {
						String currentBtPath = AndroidUtil.getSkinPath(mContext, P1LZ5UPW.DbmsxSCW(10889));
						currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
					}
					mPreSelectedBt = currentBt;
				}
			}

		};

		pager.setOnPageChangeListener(onPageChangeListener);
		// Calling the listener by hand for page 0 sets the counter and mCurrentItem before any
		// swipe happens.
		onPageChangeListener.onPageSelected(0);

		pager.setCurrentItem(0);

		// One listener per built view; a page that initAllItems skipped has none.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.d(P1LZ5UPW.DbmsxSCW(10928), P1LZ5UPW.DbmsxSCW(10929));
					// Returns when no images remain, so the bundle below never indexes an empty
					// list.
					if (imgList == null || imgList.size() == 0) {
						return;
					}
					Intent i = new Intent(mContext, BigImageActivity.class);

					Bundle mBundle = new Bundle();
					// Sends the current URL, the full list and the index to BigImageActivity,
					// using request code 1.
					mBundle.putString(P1LZ5UPW.DbmsxSCW(10930), imgList.get(mCurrentItem));
					mBundle.putStringArrayList(P1LZ5UPW.DbmsxSCW(10931), imgList);
					mBundle.putInt(P1LZ5UPW.DbmsxSCW(10932), mCurrentItem);

					i.putExtras(mBundle);
					startActivityForResult(i, 1);
				}
			});
		}
	}

	/**
	 * Rebuilds items from imgList. It clears items first so a second call does not append
	 * duplicates, and an image that throws is skipped.
	 */
	private void initAllItems() {
		items.clear();

		if (imgList != null)
			for (int i = 0; i < imgList.size(); i++) {
				try {
					items.add(initPagerItem(imgList.get(i)));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
	}

	/**
	 * initialize single item
	 * 
	 * @param url image url
	 * @return the inflated page view
	 */
	private View initPagerItem(String url) {
		// Inflates one page and loads the URL into its image with centerCrop. When the URL's
		// lower-cased form ends with a configured suffix, the image loads as a GIF and its source
		// data is cached on disk. The placeholder is a skin drawable when the skin preference
		// differs from the default string, and home_banner_loading otherwise.
		View layout1 = getLayoutInflater().inflate(R.layout.v_paper_product, null);
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);
		if (url.toLowerCase().endsWith(P1LZ5UPW.DbmsxSCW(5486))) {
			if (!P1LZ5UPW.DbmsxSCW(5487).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5488), P1LZ5UPW.DbmsxSCW(5489)))) {
				String iv_viewPath = AndroidUtil.getSkinPath(mContext, P1LZ5UPW.DbmsxSCW(5490));
				Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath)).centerCrop().into(imageView1);
			} else {
				Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.home_banner_loading)
						.centerCrop().into(imageView1);
			}
		} else {
			if (!P1LZ5UPW.DbmsxSCW(5491).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5492), P1LZ5UPW.DbmsxSCW(5493)))) {
				String iv_viewPath = AndroidUtil.getSkinPath(mContext, P1LZ5UPW.DbmsxSCW(5494));
				Glide.with(mContext).load(url).placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath)).centerCrop().into(imageView1);
			} else {
				Glide.with(mContext).load(url).placeholder(R.drawable.home_banner_loading).centerCrop().into(imageView1);
			}
		}
		return layout1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_register1:
				// Looks up product registration for reqCode through CallAPIUtil.
				callAPIUtil.prodRegisterGetByUaidIdTask(mContext, reqCode);
				break;

			case R.id.like:
				// These conditions mirror the ones in init. On the scan path, codeList3 opens the
				// gift-type screen (request 20) and codeList4 opens the auth-code dialog (request
				// 23). codeList5 opens the QR scan (request 26), but only while scanLock is set.
				if (historyType == null || P1LZ5UPW.DbmsxSCW(5587).equals(historyType)) {
					if (uaidType != 1) {
						if (codeList3.contains(msgCode)) {
							Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(P1LZ5UPW.DbmsxSCW(5588), uaidId);
							intent.putExtras(bundle);
							startActivityForResult(intent, 20);
						} else if (codeList4.contains(msgCode)) {
							Intent intent = new Intent(mContext, V2DialogAuthCodeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(P1LZ5UPW.DbmsxSCW(5589), uaidId);
							intent.putExtras(bundle);
							startActivityForResult(intent, 23);
						} else if (codeList5.contains(msgCode) && scanLock) {
							// The lock is cleared before the scan screen starts, so a second tap
							// in the meantime does nothing. onActivityResult and onResume set it
							// again.
							scanLock = false;
							ActivityUtils.startFragileQRActivity(mContext, 26);
						}
					}
				} else if (P1LZ5UPW.DbmsxSCW(5590).equals(historyType)
						|| P1LZ5UPW.DbmsxSCW(5591).equals(historyType)) {
					// gift
					if (codeList6.contains(msgCode)) {
						break;
					}
					String gift_controller = preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5592), P1LZ5UPW.DbmsxSCW(5593));
					if (P1LZ5UPW.DbmsxSCW(5594).equals(gift_controller)) {
						Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(P1LZ5UPW.DbmsxSCW(5595), uaidId);
						intent.putExtras(bundle);
						startActivityForResult(intent, 20);
					} else {
						Intent intent = new Intent(mContext, V2PasswordDialogActivity.class);
						startActivityForResult(intent, 21);
					}
				}
				break;
			case R.id.btn_more_result:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.more_scan:
				setResult(RESULT_OK);
				finish();
				break;
		}
		// The superclass handler runs after the switch, for every view id.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result re-enables the QR scan, whatever its request code.
		scanLock = true;
		switch (requestCode) {
			case 20:
				// A successful gift leaves like dimmed and unclickable, with the scan button shown
				// in its place.
				if (resultCode == RESULT_OK) {
					like.setText(R.string.product_like);
					like.setTextColor(mContext.getResources().getColor(R.color.little_white));
					like.setClickable(false);
					more_like.setVisibility(View.GONE);
					more_scan.setVisibility(View.VISIBLE);
				}
				break;
			case 21:
				if (resultCode == RESULT_OK) {
					// The password comes back in the extras. It is checked only while NetWorkUtil
					// reports Wi-Fi, and otherwise a toast asks for it.
					String result = data.getExtras().getString(P1LZ5UPW.DbmsxSCW(5581));

					if (NetWorkUtil.isWifiConnected()) {
						checkPwdCodeTask(result);
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}
				break;

			case 23:
				if (resultCode == RESULT_OK) {
					// The auth-code dialog's answer becomes the verifyInfo of a code verify
					// request.
					String response = data.getStringExtra(P1LZ5UPW.DbmsxSCW(5584));
					verifyByCodeTask(response, arsdkExtendedInfo);
				}
				break;
			case 26:
				if (resultCode == RESULT_OK) {
					String result = data.getStringExtra(P1LZ5UPW.DbmsxSCW(5582));
					// A missing scan result is replaced by a configured default string. The
					// request is then sent with auth fixed at 1 and the field qrresult.
					if (result == null) {
						result = P1LZ5UPW.DbmsxSCW(5583);
					}
					verifyByAuthCodeTask(result, 1, qrresult, arsdkExtendedInfo);
				}
				break;

			case 31:
				if (resultCode == RESULT_OK) {
					// The decoded string is passed to GMPProductRegiserDetailActivity, and this
					// screen then finishes.
					final String decodeStr = data.getStringExtra(P1LZ5UPW.DbmsxSCW(5585));
					Bundle bundle = new Bundle();
					bundle.putString(P1LZ5UPW.DbmsxSCW(5586), decodeStr);
					ActivityUtils.startActivity(mContext, GMPProductRegiserDetailActivity.class, bundle);
					finish();
				}
				break;
		}
	}

	/**
	 * Returns false for null and for one configured string. Otherwise it returns whether the whole
	 * string matches a configured pattern.
	 */
	public static boolean IsUrl(String str) {
		boolean blnResult = false;
		if (str != null && !P1LZ5UPW.DbmsxSCW(5475).equals(str)) {
			String strRegex = P1LZ5UPW.DbmsxSCW(5476);
			blnResult = match(strRegex, str);
		}
		return blnResult;
	}

	/**
	 * matches() must cover the entire input, so a URL followed by extra text fails. The pattern is
	 * compiled again on each call.
	 */
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Sends a verify request carrying the device details, the saved longUrl, uaidId, fromChannel,
	 * locale, GPS and the code from the dialog. A matching reply refreshes the screen in place.
	 */
	private void verifyByCodeTask(String result, final String arsdkExtendedInfo) {
		QueryUaidRequestDto dto = new QueryUaidRequestDto();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(P1LZ5UPW.DbmsxSCW(5513));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		deviceInfo.setBrand(Build.MANUFACTURER);
		dto.setDriveUdid(CustomersApplication.udid);

		dto.setDriveInfo(JSON.toJSONString(deviceInfo));
		dto.setLongUrl(longUrl);
		dto.setDriveType(P1LZ5UPW.DbmsxSCW(5514));
		dto.setFromVerifyId(uaidId);
		dto.setVerifyInfo(result);

		dto.setFromChannel(fromChannel);

		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setGps(V2HomeActivity.gpsStatic);
		dto.setArsdkExtendedInfo(arsdkExtendedInfo);

		String url = P1LZ5UPW.DbmsxSCW(5515);
		// qrresult 1 or 3 selects one pair of endpoints and also sends isTrue set to the field
		// auth. Any other value selects the second pair and leaves isTrue unset. Within each pair,
		// a saved preference picks the endpoint.
		if (qrresult == 1 || qrresult == 3) {
			if (P1LZ5UPW.DbmsxSCW(5516).equals(
					preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5517), P1LZ5UPW.DbmsxSCW(5518)))) {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5519));
			} else {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5521));
			}
			dto.setIsTrue(auth);
		} else {
			if (P1LZ5UPW.DbmsxSCW(5522).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5523),
					P1LZ5UPW.DbmsxSCW(5524)))) {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5525));
			} else {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5526));
			}
		}

		// A new random string is created for each request and passed to the task. The reply data
		// is decoded with the same string, so each reply is decoded with its own request's value.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), P1LZ5UPW.DbmsxSCW(5520), url, randomStr, true);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				// A reply code other than the success string shows the server message. On success,
				// the data is decoded and its msgCode is checked against codeList7.
				if (P1LZ5UPW.DbmsxSCW(10984).equals(res.getCode())) {
					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
					JSONObject jsono = JSON.parseObject(decodeStr);

					String msgCodeStr = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(10985)).get(P1LZ5UPW.DbmsxSCW(10986)).toString();
					if (codeList7.contains(msgCodeStr)) {
						// For a codeList7 code, msgCode, uaidId, uaidType, fromChannel and the
						// three message texts are replaced. The server message is then shown as a
						// toast.
						msgCode = msgCodeStr;
						AndroidUtil.showToastMessage(mContext, res.getMessage());
						uaidId = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(10987)).get(P1LZ5UPW.DbmsxSCW(10988)).toString();
						uaidType = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(10989)).getIntValue(P1LZ5UPW.DbmsxSCW(10990));
						fromChannel = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(10991)).get(P1LZ5UPW.DbmsxSCW(10992)).toString();
						try {
							uaidScanMsg1 = JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(10993)).getString(P1LZ5UPW.DbmsxSCW(10994))).getString(locale))
									.getString(P1LZ5UPW.DbmsxSCW(10995));
							uaidScanMsg2 = JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(10996)).getString(P1LZ5UPW.DbmsxSCW(10997))).getString(locale))
									.getString(P1LZ5UPW.DbmsxSCW(10998));

							axrCodeInfo = JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(10999)).getString(P1LZ5UPW.DbmsxSCW(11000))).getString(locale))
									.getString(P1LZ5UPW.DbmsxSCW(11001));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// All rows are removed before initText runs, because initText only adds
						// rows and would otherwise duplicate them.
						ll_product.removeAllViews();
						initText();

						// The register row is hidden first and shown again only when username
						// differs from a configured string. In that case like gets the gift label,
						// and otherwise it becomes dimmed and unclickable.
						rl_register1.setVisibility(View.GONE);

						if (!P1LZ5UPW.DbmsxSCW(11002).equals(username)) {
							like.setText(R.string.history_gift);
							like.setTextColor(mContext.getResources().getColor(R.color.white));
							more_like.setVisibility(View.VISIBLE);
							more_scan.setVisibility(View.GONE);
							rl_register1.setVisibility(View.VISIBLE);
						} else {
							like.setText(R.string.product_like);
							like.setTextColor(mContext.getResources().getColor(R.color.little_white));
							like.setClickable(false);
							more_like.setVisibility(View.GONE);
							more_scan.setVisibility(View.VISIBLE);
						}

					} else {
						// For any other code, the toast shows a localized message taken from the
						// decoded reply. If that lookup throws, the generic fail_error text is
						// shown instead.
						try {
							AndroidUtil.showToastMessage(mContext, JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11003)).get(P1LZ5UPW.DbmsxSCW(11004)).toString()).get(locale)
											.toString()).get(P1LZ5UPW.DbmsxSCW(11005)).toString());
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.showToastMessage(mContext, R.string.fail_error);
						}
					}
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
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
	 * Works like verifyByCodeTask. The difference is that the parameters auth and qrresult shadow
	 * the fields, so the endpoint choice and isTrue come from the caller (auth 1 from the scan
	 * result).
	 */
	private void verifyByAuthCodeTask(String result, int auth, int qrresult, final String arsdkExtendedInfo) {
		QueryUaidRequestDto dto = new QueryUaidRequestDto();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(P1LZ5UPW.DbmsxSCW(5499));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		deviceInfo.setBrand(Build.MANUFACTURER);
		dto.setDriveUdid(CustomersApplication.udid);

		dto.setDriveInfo(JSON.toJSONString(deviceInfo));
		dto.setLongUrl(longUrl);
		dto.setDriveType(P1LZ5UPW.DbmsxSCW(5500));
		dto.setFromVerifyId(uaidId);
		dto.setVerifyInfo(result);

		dto.setFromChannel(fromChannel);

		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setGps(V2HomeActivity.gpsStatic);
		dto.setArsdkExtendedInfo(arsdkExtendedInfo);

		String url = P1LZ5UPW.DbmsxSCW(5501);
		// Uses the qrresult parameter, not the field, although the scan-result caller passes the
		// field's value.
		if (qrresult == 1 || qrresult == 3) {
			if (P1LZ5UPW.DbmsxSCW(5502).equals(
					preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5503), P1LZ5UPW.DbmsxSCW(5504)))) {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5505));
			} else {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5507));
			}
			dto.setIsTrue(auth);
		} else {
			if (P1LZ5UPW.DbmsxSCW(5508).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5509),
					P1LZ5UPW.DbmsxSCW(5510)))) {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5511));
			} else {
				url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5512));
			}
		}

		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), P1LZ5UPW.DbmsxSCW(5506), url, randomStr, true);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (P1LZ5UPW.DbmsxSCW(11011).equals(res.getCode())) {
					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
					JSONObject jsono = JSON.parseObject(decodeStr);

					String msgCodeStr = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11012)).get(P1LZ5UPW.DbmsxSCW(11013)).toString();
					// A codeList7 code refreshes the fields, the rows and the button exactly as in
					// verifyByCodeTask.
					if (codeList7.contains(msgCodeStr)) {
						msgCode = msgCodeStr;
						AndroidUtil.showToastMessage(mContext, res.getMessage());
						uaidId = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11014)).get(P1LZ5UPW.DbmsxSCW(11015)).toString();
						uaidType = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11016)).getIntValue(P1LZ5UPW.DbmsxSCW(11017));
						fromChannel = jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11018)).get(P1LZ5UPW.DbmsxSCW(11019)).toString();
						try {
							uaidScanMsg1 = JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11020)).getString(P1LZ5UPW.DbmsxSCW(11021))).getString(locale))
									.getString(P1LZ5UPW.DbmsxSCW(11022));

							uaidScanMsg2 = JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11023)).getString(P1LZ5UPW.DbmsxSCW(11024))).getString(locale))
									.getString(P1LZ5UPW.DbmsxSCW(11025));

							axrCodeInfo = JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11026)).getString(P1LZ5UPW.DbmsxSCW(11027))).getString(locale))
									.getString(P1LZ5UPW.DbmsxSCW(11028));
						} catch (Exception e) {
							e.printStackTrace();
						}
						ll_product.removeAllViews();
						initText();

						rl_register1.setVisibility(View.GONE);

						if (!P1LZ5UPW.DbmsxSCW(11029).equals(username)) {
							like.setText(R.string.history_gift);
							like.setTextColor(mContext.getResources().getColor(R.color.white));
							more_like.setVisibility(View.VISIBLE);
							more_scan.setVisibility(View.GONE);
							rl_register1.setVisibility(View.VISIBLE);
						} else {
							like.setText(R.string.product_like);
							like.setTextColor(mContext.getResources().getColor(R.color.little_white));
							like.setClickable(false);
							more_like.setVisibility(View.GONE);
							more_scan.setVisibility(View.VISIBLE);
						}

					} else {
						try {
							AndroidUtil.showToastMessage(mContext, JSON.parseObject(
									JSON.parseObject(jsono.getJSONObject(P1LZ5UPW.DbmsxSCW(11030)).get(P1LZ5UPW.DbmsxSCW(11031)).toString()).get(locale)
											.toString()).get(P1LZ5UPW.DbmsxSCW(11032)).toString());
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.showToastMessage(mContext, R.string.fail_error);
						}
					}
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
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
	 * Sends the password and locale to a password-check endpoint. On success it opens the
	 * gift-type screen for request 20, the same step the gift path takes when no password is
	 * needed.
	 */
	private void checkPwdCodeTask(String result) {
		AndroidUtil.getUaid(result);

		CheckPwdReqDto dto = new CheckPwdReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPwd(result);
		String url = AndroidUtil.apiBuild(mContext, P1LZ5UPW.DbmsxSCW(5484));
		final String randomStr = AndroidUtil.getN();

		// The request is encoded with a new random string, which the task pairs with this call.
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), P1LZ5UPW.DbmsxSCW(5485), url, randomStr, true);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (P1LZ5UPW.DbmsxSCW(11034).equals(res.getCode())) {
					Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(P1LZ5UPW.DbmsxSCW(11035), uaidId);
					intent.putExtras(bundle);
					startActivityForResult(intent, 20);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}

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
	 * Opens WebViewActivity, passing the address, a title and a urlType in one bundle.
	 */
	class ClickListener implements View.OnClickListener {

		private String web, title;

		private int urlType;

		/**
		 * Used for plain URL rows: the title is a configured string and urlType is 0.
		 */
		public ClickListener(String web) {
			this.web = web;
			this.title = P1LZ5UPW.DbmsxSCW(8295);
			this.urlType = 0;
		}

		/**
		 * Used for type-3 rows, which pass the row name as the title and urlType 1.
		 */
		public ClickListener(String web, String title, int urlType) {
			this.web = web;
			this.title = title;
			this.urlType = urlType;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(P1LZ5UPW.DbmsxSCW(8296), web);
			mBundle.putString(P1LZ5UPW.DbmsxSCW(8297), title);
			mBundle.putInt(P1LZ5UPW.DbmsxSCW(8298), urlType);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}

	/**
	 * Builds one name/value row with the status_3 icon, using the same padding and text styling as
	 * the gift row, and appends it to ll_product.
	 */
	private void addText(String name, String value) {
		LinearLayout lLayoutSecond = new LinearLayout(this);
		lLayoutSecond.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutSecond.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5477)), AndroidUtility.dip2px(mContext,
				P1LZ5UPW.DbmsxSCW(5478)), AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5479)));
		lLayoutSecond.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams paramsSecond = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsSecond.weight = 1;

		LinearLayout lLayoutSecond1 = new LinearLayout(this);
		lLayoutSecond1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutSecond1.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout lLayoutSecond2 = new RelativeLayout(this);
		lLayoutSecond2.setLayoutParams(new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT));
		ImageView ivSecond = new ImageView(this);
		ivSecond.setImageResource(R.drawable.v_status_3);
		LinearLayout.LayoutParams paramsSecond1 = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space),
				LayoutParams.WRAP_CONTENT);
		paramsSecond1.gravity = android.view.Gravity.CENTER_VERTICAL;
		ivSecond.setLayoutParams(paramsSecond1);
		lLayoutSecond2.addView(ivSecond);
		lLayoutSecond2.setPadding(0, AndroidUtility.dip2px(mContext, 20.0F), 0, 0);

		lLayoutSecond.addView(lLayoutSecond2, 0);

		TextView childSecond = new TextView(this);
		childSecond.setText(name);
		childSecond.setGravity(android.view.Gravity.CENTER_VERTICAL);
		childSecond.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5480)));
		childSecond.setLayoutParams(paramsSecond);
		Log.d(P1LZ5UPW.DbmsxSCW(5481), this.getResources().getDimensionPixelSize(R.dimen.product_text)
				+ P1LZ5UPW.DbmsxSCW(5482));
		childSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
		TextPaint tpSecond = childSecond.getPaint();
		tpSecond.setFakeBoldText(true);
		lLayoutSecond1.addView(childSecond, 0);

		TextView childSecond2 = new TextView(this);
		childSecond2.setText(value);
		childSecond2.setGravity(android.view.Gravity.CENTER_VERTICAL);
		childSecond2.setPadding(0, AndroidUtility.dip2px(mContext, P1LZ5UPW.DbmsxSCW(5483)), 0, 0);
		childSecond2.setLayoutParams(paramsSecond);
		childSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.product_text));
		childSecond2.setTextColor(this.getResources().getColor(R.color.tv_child_shallow));
		lLayoutSecond1.addView(childSecond2, 1);

		lLayoutSecond.addView(lLayoutSecond1, 1);
		ll_product.addView(lLayoutSecond);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys go to the default handling. A matching
		// username shows an exit confirmation instead of leaving at once, and the key is consumed
		// so the default handling doesn't close the screen behind it.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (!P1LZ5UPW.DbmsxSCW(5596).equals(username)) {
			// Result code 2 marks an exit through back. The more and scan buttons finish with
			// RESULT_OK instead, so the caller can tell the two apart.
			setResult(2);
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.sure_exit);
			builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(2);
					finish();
				}
			});
			builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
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
	 * show message - common
	 * 
	 * @param msg
	 */
	private void showStrDialog(String msg) {
		showStrDialog(msg, false);
	}

	private void showStrDialog(int resId) {
		showStrDialog(getString(resId), false);
	}

	/**
	 * Shows msg in a custom text view with a single confirm button. With isSetSpan, the text turns
	 * red and its last five characters are drawn at 20 dip. A message shorter than five characters
	 * makes setSpan throw, because the start index becomes negative.
	 */
	private void showStrDialog(String msg, boolean isSetSpan) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(P1LZ5UPW.DbmsxSCW(5498));
		View view = inflater.inflate(R.layout.layout_dialog_textview, null);
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setView(view);

		TextView tv = (TextView) view.findViewById(android.support.v4.R.id.text);
		SpannableString spannableString = new SpannableString(msg);
		if (isSetSpan) {
			tv.setTextColor(getResources().getColor(R.color.red));
			spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length() - 5, spannableString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spannableString);
		ab.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The dialog cannot be dismissed by back or an outside tap, so only the confirm button
		// closes it.
		ab.setCancelable(false);
		ab.show();
	}

	/**
	 * Opens SQRCFakeActivity with the result, the extended info and the confusion flag in one
	 * bundle.
	 */
	private void onFake(String result, String arsdkExtendedInfo, boolean confusion) {
		Bundle bundle = new Bundle();
		bundle.putString(P1LZ5UPW.DbmsxSCW(5495), result);
		bundle.putString(P1LZ5UPW.DbmsxSCW(5496), arsdkExtendedInfo);
		bundle.putBoolean(P1LZ5UPW.DbmsxSCW(5497), confusion);
		Intent i = new Intent(mContext, SQRCFakeActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}

	@Override
	public void setSkin() {
		super.setSkin();
		// When the skin preference differs from the default string, both bottom buttons take a
		// background colour parsed from a saved preference.
		if (!P1LZ5UPW.DbmsxSCW(5597).equals(preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5598), P1LZ5UPW.DbmsxSCW(5599)))) {
			String main_red = preferenceHelper.getSavedData(P1LZ5UPW.DbmsxSCW(5600), P1LZ5UPW.DbmsxSCW(5601));
			more_like.setBackgroundColor(Color.parseColor(main_red));
			more_scan.setBackgroundColor(Color.parseColor(main_red));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the QR scan on every return to this screen, including when the scan screen
		// closed without sending a result.
		scanLock = true;
	}
}
