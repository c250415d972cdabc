/*
 * Runs the main screen: it switches four fragments behind a bottom tab bar and a sliding menu,
 * starts background requests, tracks the device position and turns scan results into server
 * lookups. onCreate binds the views, stores the push device id and, on Wi‑Fi, starts the update,
 * token, key, message, new-product and list requests. Each request builds a DTO, serialises it
 * with fastjson and sends it through BaseEncodeAsynchTask or BaseEncodeWithRefreshAsynchTask with
 * a fresh key from AndroidUtil.getN; the callback reuses that key with AndroidUtil.deCodeJson to
 * read the response data. Login state is the saved username compared with decoded values, reread
 * by refreshView and by the login-related activity results. Location fixes land in the static
 * gpsStatic, which the scan requests send, and the static scanLock and isLogout flags tie the scan
 * buttons and onResume to the rest of the screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPRegisterHistory;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.simone.AuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneHistoryActivity;
import com.galtenex.mobile.android.cds.smf.activity.simone.SimoneProdInfoActivity;
import com.galtenex.mobile.android.cds.smf.adapter.PushAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.simone.ScanfCodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.blackwhite.GetListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.PKDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.RecommendReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.BarcodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.PointReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.SendMsgTokenReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.fragment.CollectionFragment;
import com.galtenex.mobile.android.cds.smf.fragment.FourFragment;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.menu.SlidingMenu;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.BadgeView;
import com.galtenex.mobile.android.cds.smf.widget.MyScrollView;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 主页面控制器
 */
public class V2HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	public static final int AR_CODE_DISABLED_OR_INACTIVE = 0;
	public static final int AR_CODE_NOT_DETECTED = 0;
	public static final int CONFUSION = 0;
	public static final int CONNECTION_ISSUE = 0;
	public static final int FAKE = 0;
	public static final int INVALID_AR_CODE = 0;
	public static final int REAL = 0;
	public static final int RESOLUTION_NOT_SUPPORTED = 0;
	public static final int TEXT_CHANGED = 0;
	public static final int TIMEOUT = 0;
	public static final int TOO_BLUR = 0;
	public static final int UNEXPECTED_ERROR = 0;
	public static final int UNSUPPORTED_PHONE = 0;
	public static final int WRONG_PRODUCT = 0;
	public static final String PACKAGENAME = null;
	public static final String TAG = null;

	static {
		// Static initializers run in textual order, so this registration runs when the class
		// loads, before the gpsStatic initializer below calls StringDecoder.decode.
		StringDecoder.register(V2HomeActivity.class, 6);
	}

	/**
	 * Last fix as "longitude,latitude", written by both getAddress overloads; for example,
	 * longitude 2.35 and latitude 48.85 give "2.35,48.85".
	 */
	public static String locations;
	/**
	 * Page size for the push-message query, and both size and start row for the new-product query;
	 * with 10, that query asks for 10 rows starting at row 10.
	 */
	public static int QUERY_QUANTITY = 10;
	/**
	 * onResume sets this back to false and calls logout when it finds it true; result codes 18 and
	 * 19 skip the fragment refresh while it is true.
	 */
	public static boolean isLogout = false;
	/**
	 * Position sent with every scan lookup in scanfCodeTask and queryTask. onCreate resets it to a
	 * decoded value, and getAddress overwrites it with locations once a fix arrives.
	 */
	public static String gpsStatic = StringDecoder.decode(989);
	/**
	 * Set by initTask from the saved username: true when a user is stored, false otherwise.
	 */
	public static boolean isLogin = false;
	// 扫描锁
	public static boolean scanLock = true;

	// 消息页面
	public OneFragment mOneFragment;
	// 联系人页面
	public TwoFragment mTwoFragment;
	// 收藏页面
	public CollectionFragment mThreeFragment;
	// 侧滑页面
	public FourFragment mFourFragment;

	// 菜单
	public SlidingMenu mMenu;

	/**
	 * Saved login name. Many branches compare it with decoded values to choose between the
	 * logged-in path and a login prompt. onCreate, refreshView and the login-related result cases
	 * reload it from preferences.
	 */
	public String username = StringDecoder.decode(990);

	public PreferenceHelper preferenceHelper = null;
	/**
	 * Index of the visible tab: 0 after rl_news, 1 after rl_contact, 2 after rl_history and 3
	 * after rl_nice. setHeadTitle rewrites the title only at 0, and result code 6 refreshes the
	 * collection fragment only at 2.
	 */
	public int controller = 0;
	public Context mContext;
	public String url = StringDecoder.decode(991);
	public SimpleDateFormat formatDateDay = new SimpleDateFormat(StringDecoder.decode(992));
	public int counter = 0;

	public RelativeLayout rl_news;
	public RelativeLayout rl_contact;
	public RelativeLayout rl_history;
	public RelativeLayout rl_nice;
	public RelativeLayout rl_scan;
	public RelativeLayout rl1, rl2, rl3, rl5, rl6, rl7, rl11, rl12, rl13, rl_right;

	public ImageView iv_menu;
	public ImageView iv_head, iv_head1, iv_portrait, iv_news, iv_contact,
			iv_history, iv_nice, iv_scan;
	public ImageView iv_new_product;
	public ImageView iv_marking1;
	public ImageView one;
	public ImageView mNews;
	public TextView tv_news, tv_contact, tv_history, tv_nice, tv_scan;
	public TextView tv_name, tv_integral, tv_level;

	// 刷新
	public ImageView iv_refresh;
	// 搜索
	public ImageView iv_search;
	// 主界面标题
	public TextView tv_head;
	public RelativeLayout rl_bar, rl_head;
	public RelativeLayout rl_menu_bar;
	public LinearLayout layout_main;
	public LinearLayout ll_personal;
	// 自定义徽章
	public BadgeView badge;

	/**
	 * Readable address, taken from the AMap location text or built from the first Geocoder match
	 * by getAddress.
	 */
	public String addressStr;
	/**
	 * Listener and proxy for the AMap path chosen in getGPS. The listener removes itself after its
	 * first non-null fix, and onDestroy removes it again if the proxy exists.
	 */
	public AMapLocationListener mAMapLocationListener;
	public LocationManagerProxy mLocationManagerProxy;

	public ProgressDialogHelper pdHelper;
	public RelativeLayout rl_level;
	public ImageView iv_level;
	// 滑动菜单
	public MyScrollView msv_menu;
	public LinearLayout ll_main_content;

	/**
	 * Last values returned by the coordinate generators. The getY_* variants store into x and the
	 * getX_* variants store into y.
	 */
	public String x, y;

	public String provider;
	/**
	 * Platform LocationManager and listener for the path getGPS takes when the locale country
	 * check fails; getCityName creates the manager.
	 */
	public LocationManager locationManagerEN;
	public LocationListener llistenerEN;

	/**
	 * Reassigned just before each use in onActivityResult to the fragment that must reload its
	 * data.
	 */
	public OnArticleSelectedListener mListener;

	/**
	 * While this is non-null and showing, dispatchTouchEvent drops every touch aimed at the
	 * activity, so only the popup's own controls respond.
	 */
	public PopupWindow popupWindow = null;

	/**
	 * Last tab index passed to setHomeBtn. setSkin replays it so the highlighted tab keeps its
	 * skin after a skin change.
	 */
	private int typeId = 1;

	/**
	 * Order matters here. initView must run before initTask because initTask's logged-in branch
	 * writes to iv_head, iv_portrait and tv_name. The status-bar spacers are sized after the view
	 * lookup, and getGPS and getBundle run last, once the screen is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_main);
		mContext = this;
		MyApplication.getAppManager().addActivity(this);
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		pdHelper = ProgressDialogHelper.getInstance();
		// Loads the stored name first; initTask and the click handlers compare it before
		// refreshView next reloads it in onResume.
		username = preferenceHelper.getSavedData(StringDecoder.decode(1178), StringDecoder.decode(1179));
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);

		// Clears any position left from a previous screen so a scan sent before the first fix
		// carries this value rather than old coordinates.
		gpsStatic = StringDecoder.decode(1180);
		initView();

		// Stores the push device id before initTask, which may send the message token on Wi‑Fi.
		startPushService();

		initTask();

		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		rl_menu_bar = (RelativeLayout) findViewById(R.id.rl_menu_bar);
		// Both spacer bars share one params object set to the status-bar height and full width, so
		// the header starts below a translucent status bar.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rl_bar
				.getLayoutParams();
		linearParams.height = getStatusBarHeight();
		linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rl_bar.setLayoutParams(linearParams);
		rl_menu_bar.setLayoutParams(linearParams);
		// May hide the two spacers just sized, on platforms that can't make the status bar
		// translucent.
		initSystemBar(this);

		// Starts the position lookup; the result arrives later through a listener or immediately
		// from a cached fix.
		getGPS();

		getBundle();
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {
		// getIdentifier returns 0 when the named dimension is absent, so result stays 0 and the
		// spacer bars collapse to zero height.
		int result = 0;
		int resourceId = getResources().getIdentifier(StringDecoder.decode(1136),
				StringDecoder.decode(1137), StringDecoder.decode(1138));
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 设置状态栏
	 * 
	 * @param activity
	 */
	public void initSystemBar(Activity activity) {

		// Translucent status bars need API 19 (KITKAT). On older versions the window content
		// already starts below the status bar, so the spacers are hidden instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		} else {
			rl_bar.setVisibility(View.GONE);
			rl_menu_bar.setVisibility(View.GONE);
		}
	}

	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// With on true the flag bit is ORed in; with false it is cleared by ANDing with its
		// complement. Other window flags are left as they were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void getBundle() {
		// Extras can be absent when the activity is launched without them; then nothing happens.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String loginType = bundle
					.getString(StringDecoder.decode(999));
			// Opens login with request code 3 only when the launch extras carry the decoded login
			// type and the saved username equals the decoded value that other branches treat as
			// needing login.
			if (StringDecoder.decode(1000).equals(loginType) && StringDecoder.decode(1001).equals(username)) {
				Intent intent = new Intent(this, V2LoginActivity.class);
				startActivityForResult(intent, 3);
			}
		}
	}

	private void initView() {
		// The four fragments come from the layout, so they exist once setContentView has run;
		// findView then relies on all four being non-null for its hide and show transaction.
		mOneFragment = (OneFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_one);
		mTwoFragment = (TwoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_two);
		mThreeFragment = (CollectionFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_three);
		mFourFragment = (FourFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_four);
		findView();

	}

	private void findView() {
		ll_main_content=(LinearLayout) findViewById(R.id.ll_main_content);
		msv_menu=(MyScrollView) findViewById(R.id.msv_menu);
		msv_menu.setNestedpParent((ViewGroup) msv_menu.getParent());
		
		iv_marking1=(ImageView) findViewById(R.id.iv_marking1);
		
		layout_main = (LinearLayout) findViewById(R.id.layout_main);
		layout_main.setOnClickListener(this);
		tv_head = (TextView) findViewById(R.id.tv_head);

		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(this);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		rl_news = (RelativeLayout) findViewById(R.id.rl_news);
		rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
		rl_history = (RelativeLayout) findViewById(R.id.rl_history);
		rl_nice = (RelativeLayout) findViewById(R.id.rl_nice);
		iv_new_product=(ImageView) findViewById(R.id.iv_new_product);
		rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl5 = (RelativeLayout) findViewById(R.id.rl5);
		rl6 = (RelativeLayout) findViewById(R.id.rl6);
		rl7 = (RelativeLayout) findViewById(R.id.rl7);

		rl11 = (RelativeLayout) findViewById(R.id.rl11);
		rl12 = (RelativeLayout) findViewById(R.id.rl12);
		rl13 = (RelativeLayout) findViewById(R.id.rl13);
		
		//点击右半屏flag
		rl_right=(RelativeLayout) findViewById(R.id.rl_right);
		
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl5.setOnClickListener(this);
		rl6.setOnClickListener(this);
		rl7.setOnClickListener(this);
		rl11.setOnClickListener(this);
		rl12.setOnClickListener(this);
		rl13.setOnClickListener(this);
		
		rl_right.setOnClickListener(this);

		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head1 = (ImageView) findViewById(R.id.iv_head1);
		iv_menu.setOnClickListener(this);
		iv_head.setOnClickListener(this);

		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
		ll_personal.setOnClickListener(this);

		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_contact = (ImageView) findViewById(R.id.iv_contact);
		iv_history = (ImageView) findViewById(R.id.iv_history);
		iv_nice = (ImageView) findViewById(R.id.iv_nice);

		iv_scan = (ImageView) findViewById(R.id.iv_scan);

		tv_news = (TextView) findViewById(R.id.tv_news);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_history = (TextView) findViewById(R.id.tv_history);
		tv_nice = (TextView) findViewById(R.id.tv_nice);

		rl_news.setOnClickListener(this);
		rl_contact.setOnClickListener(this);
		rl_history.setOnClickListener(this);
		rl_nice.setOnClickListener(this);
		rl_scan.setOnClickListener(this);
		// Initial fragment state: only mFourFragment is visible, which is the fragment the rl_news
		// tab shows.
		getSupportFragmentManager().beginTransaction().hide(mTwoFragment)
				.hide(mThreeFragment).hide(mOneFragment).show(mFourFragment)
				.commit();

		// Runs the rl_news branch of onClick so the tab images, colors, controller and header are
		// set the same way as for a real tap.
		rl_news.performClick();

		tv_level = (TextView) findViewById(R.id.tv_level);

		rl_level = (RelativeLayout) findViewById(R.id.rl_level);
		iv_level = (ImageView) findViewById(R.id.iv_level);

		one = (ImageView) findViewById(R.id.one);
		tv_scan = (TextView) findViewById(R.id.tv_scan);
		// Applies the skinned highlight to the first tab and records typeId 1 for setSkin.
		setHomeBtn(1);
	}

	@Override
	public void onClick(View v) {
		// Every tab, menu row and header button is routed here by view id. Tab branches hide three
		// fragments, show one, reset all four tab images and colors, set controller and call
		// setHomeBtn. Gated branches open V2LoginActivity for a result instead.
		switch (v.getId()) {
		case R.id.layout_main:
			mMenu.toggle();
			break;
		case R.id.rl_right:
			// 点击右半屏闭合侧滑
			if(mMenu.getIsOpen()){
				mMenu.closeMenu();
			}
			break;
		case R.id.rl_news:// 消息页面
			// Taps within 300 ms of the previous one are ignored through isFastDoubleClick. While
			// the sliding menu is open the tap only closes it, and the tab switches on the next
			// tap.
			if (!AndroidUtility.isFastDoubleClick(300)) {
				if (mMenu.getIsOpen()) {
					mMenu.toggle();
				} else {
					getSupportFragmentManager().beginTransaction()
							.hide(mTwoFragment).hide(mThreeFragment)
							.hide(mOneFragment).show(mFourFragment).commit();
					iv_news.setImageResource(R.drawable.v_news2);
					iv_contact.setImageResource(R.drawable.v_contacts1);
					iv_history.setImageResource(R.drawable.v_history1);
					iv_nice.setImageResource(R.drawable.v_nice1);
					tv_news.setTextColor(getResources().getColor(
							R.color.v_login_label));
					tv_contact
							.setTextColor(getResources().getColor(R.color.tv_child));
					tv_history
							.setTextColor(getResources().getColor(R.color.tv_child));
					tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
					// The news tab leaves the refresh button visible and hides search;
					// setHeadTitle then sets the app title because controller is now 0.
					controller = 0;
					iv_refresh.setVisibility(View.VISIBLE);
					iv_search.setVisibility(View.GONE);
					setHeadTitle();
					setHomeBtn(1);
				}
			}

			break;
		case R.id.rl_contact:// 联系人页面
			if (!AndroidUtility.isFastDoubleClick(300)) {
				if (mMenu.getIsOpen()) {
					mMenu.toggle();
				} else {
					// The contacts tab needs Wi‑Fi and a login. Without Wi‑Fi a toast appears;
					// with Wi‑Fi but without a login, login opens with request code 11, whose
					// result reloads the avatar and username.
					if (NetWorkUtil.isWifiConnected()) {
						if (!StringDecoder.decode(1166).equals((username))) {
							getSupportFragmentManager().beginTransaction()
									.hide(mOneFragment).hide(mThreeFragment)
									.hide(mFourFragment).show(mTwoFragment)
									.commit();
							iv_news.setImageResource(R.drawable.v_news1);
							iv_contact.setImageResource(R.drawable.v_contacts2);
							iv_history.setImageResource(R.drawable.v_history1);
							iv_nice.setImageResource(R.drawable.v_nice1);
							tv_news.setTextColor(getResources().getColor(
									R.color.tv_child));
							tv_contact.setTextColor(getResources().getColor(
									R.color.v_login_label));
							tv_history.setTextColor(getResources().getColor(
									R.color.tv_child));
							tv_nice.setTextColor(getResources().getColor(
									R.color.tv_child));
							// Only the contacts tab shows iv_search, which opens the add-friend
							// screen.
							controller = 1;
							iv_refresh.setVisibility(View.VISIBLE);
							iv_search.setVisibility(View.VISIBLE);
							tv_head.setText(R.string.tab_contacts);
							setHomeBtn(2);
						} else {
							Intent intent = new Intent(this,
									V2LoginActivity.class);
							startActivityForResult(intent, 11);
						}
					} else {
						AndroidUtil.showToastMessage(mContext,
								R.string.is_wifi_close);
					}
				}
			}

			break;
		case R.id.rl_scan:
			// scanLock blocks a second scanner launch until result code 1 or onResume sets it back
			// to true. When the login dialog is shown instead, the lock is released right after,
			// because no scanner starts.
			if (!AndroidUtility.isFastDoubleClick(500) && scanLock) {
				scanLock = false;
				if (StringDecoder.decode(1169).equals(username)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage(R.string.dialog_msg_1);
					builder.setPositiveButton(R.string.login,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											V2HomeActivity.this,
											V2LoginActivity.class);
									// Request code 10: a result code of 2 reloads the profile and
									// then starts the scanner, so the scan continues after login.
									startActivityForResult(intent, 10);
								}
							});
					builder.setNegativeButton(R.string.register,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Bundle bundle = new Bundle();
									// The register button opens the same login activity with a
									// decoded extra, and shares request code 10 with the login
									// button.
									bundle.putString(
											StringDecoder.decode(7233),
											StringDecoder.decode(7234));
									Intent intent = new Intent(
											V2HomeActivity.this,
											V2LoginActivity.class);
									intent.putExtras(bundle);
									startActivityForResult(intent, 10);
								}
							});
					builder.show();
					scanLock = true;

				} else {
					ActivityUtils.startFragileQRActivity(mContext, 1);
				}

			}
			break;
		case R.id.rl_history:// 收藏页面
			// Unlike the news and contacts tabs, this branch doesn't check whether the sliding
			// menu is open first.
			if (!AndroidUtility.isFastDoubleClick(300)) {
				if (NetWorkUtil.isWifiConnected()) {
					if (!StringDecoder.decode(1167).equals(username)) {
						getSupportFragmentManager().beginTransaction()
								.hide(mOneFragment).hide(mTwoFragment)
								.hide(mFourFragment).show(mThreeFragment)
								.commit();
						iv_news.setImageResource(R.drawable.v_news1);
						iv_contact.setImageResource(R.drawable.v_contacts1);
						iv_history.setImageResource(R.drawable.v_history2);
						iv_nice.setImageResource(R.drawable.v_nice1);
						tv_news.setTextColor(getResources().getColor(
								R.color.tv_child));
						tv_contact.setTextColor(getResources().getColor(
								R.color.tv_child));
						tv_history.setTextColor(getResources().getColor(
								R.color.v_login_label));
						tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
						// controller 2 lets result code 6 later refresh mThreeFragment through
						// onArticleSelected.
						controller = 2;
						iv_refresh.setVisibility(View.VISIBLE);
						iv_search.setVisibility(View.GONE);
						tv_head.setText(R.string.tab_collection);
						setHomeBtn(3);
					} else {
						Intent intent = new Intent(this, V2LoginActivity.class);
						startActivityForResult(intent, 11);
					}
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
			}
			break;
		case R.id.rl_nice:// 尖货页面
			if (!AndroidUtility.isFastDoubleClick(300)) {
				if (!StringDecoder.decode(1168).equals(username)) {
					getSupportFragmentManager().beginTransaction()
							.hide(mFourFragment).hide(mTwoFragment)
							.hide(mThreeFragment).show(mOneFragment).commit();
					iv_news.setImageResource(R.drawable.v_news1);
					iv_contact.setImageResource(R.drawable.v_contacts1);
					iv_history.setImageResource(R.drawable.v_history1);
					iv_nice.setImageResource(R.drawable.v_nice2);
					tv_news.setTextColor(getResources().getColor(
							R.color.tv_child));
					tv_contact.setTextColor(getResources().getColor(
							R.color.tv_child));
					tv_history.setTextColor(getResources().getColor(
							R.color.tv_child));
					tv_nice.setTextColor(getResources().getColor(
							R.color.v_login_label));
					controller = 3;
					iv_refresh.setVisibility(View.VISIBLE);
					iv_search.setVisibility(View.GONE);
					tv_head.setText(R.string.banner_nice);
					
					
					// Rechecks the new-product marker each time this tab is opened; the request
					// returns early when no userid is saved.
					getHasNewProductsTask();
					
					setHomeBtn(4);
				} else {
					Intent intent = new Intent(this, V2LoginActivity.class);
					startActivityForResult(intent, 11);
				}
			}
			break;
		case R.id.iv_head:
			mMenu.toggle();
			break;
		case R.id.iv_menu:
			mMenu.toggle();
			break;
		case R.id.iv_refresh:
			// Opens the push list when logged in and on Wi‑Fi; without a login it opens login with
			// request code 3.
			if (!AndroidUtility.isFastDoubleClick(500)) {
				if(!StringDecoder.decode(1177).equals(username)){
					if (NetWorkUtil.isWifiConnected()) {
						// 跳转消息列表
						Intent i = new Intent(mContext, V2PushListActivity.class);
						startActivity(i);
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}else{
					Intent intent = new Intent(this, V2LoginActivity.class);
					startActivityForResult(intent, 3);
				}
			}
			break;
		case R.id.iv_search: // 添加好友页
			if (!AndroidUtility.isFastDoubleClick(500)) {
				Intent intent = new Intent(mContext, V2AddFriendActivity.class);
				Bundle bundle = new Bundle();
				// Request code 19 makes onActivityResult reload mTwoFragment unless isLogout is
				// set.
				bundle.putString(StringDecoder.decode(1175), StringDecoder.decode(1176));
				intent.putExtras(bundle);
				startActivityForResult(intent, 19);
			}
			break;
		case R.id.ll_personal:
			// When logged in, tapping the profile area rechecks the stored public key id and
			// downloads a new key if the server reports a different one.
			if (StringDecoder.decode(1173).equals(username)) {
				Intent intent = new Intent(this, V2LoginActivity.class);
				startActivityForResult(intent, 3);
			} else {
				getDefaultPKAsynchTask();
			}
			break;
		case R.id.rl6: {// 设置
			Intent intent = new Intent(this, V2SettingsActivity.class);
			// Request code 22 reloads the profile and the message token when the settings screen
			// returns result code 2.
			startActivityForResult(intent, 22);
			break;
		}
		case R.id.rl7:// 退出
			// The logout row works only for a logged-in user, and asks for confirmation before
			// clearing anything.
			if (!StringDecoder.decode(1174).equals((username))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.menu_logout);
				builder.setMessage(R.string.personal_surelogout);
				builder.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Clears saved identity, session and scan-feature flags so
								// refreshView and every later username check see a logged-out
								// user.
								preferenceHelper.setDataSave(
										"username", "");
								preferenceHelper.setDataSave(
										"useremail", "");
								preferenceHelper.setDataSave(
										"usertel", "");
								preferenceHelper.setDataSave(
										"userid", "");
								preferenceHelper.setDataSave(
										"user", "");
								preferenceHelper.setDataSave(
										"userPortrait", "");
								preferenceHelper.setDataSave(
										"__SID", "");
								preferenceHelper.setDataSave(
										"BARCHODE_SCAN", false);
								preferenceHelper.setDataSave(
										"NAME_CARD_SCAN", false);
								// A null where clause deletes every row in the token table; the
								// number of deleted rows is logged.
								SQLCipherHelper db = SQLCipherHelper
										.getInstance();
								int i = db.delete(
										"tb_accessreal_token", null,
										null);
								Log.d("delect_token", i + "");

								// Removes two paths under FileUtils.SDPATH whether each is a
								// directory or a plain file. Any failure is printed and the logout
								// goes on.
								try {
									File file = new File(FileUtils.SDPATH
											+ "/"
											+ HttpUtil.ACCESSREAL);
									File file1 = new File(FileUtils.SDPATH
											+ "/"
											+ HttpUtil.ACCESSREAL_1);
									if (file.exists()) {
										if (file.isDirectory()) {
											FileUtils.deleteDirectory(file);
										} else {
											FileUtils.forceDelete(file);
										}
									}

									if (file1.exists()) {
										if (file1.isDirectory()) {
											FileUtils.deleteDirectory(file1);
										} else {
											FileUtils.forceDelete(file1);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								// refreshView rereads the now-cleared username, hides the
								// logged-in menu rows and drops the badge.
								refreshView();

								getSupportFragmentManager()
										.beginTransaction()
										.hide(mTwoFragment)
										.hide(mThreeFragment)
										.hide(mOneFragment)
										.show(mFourFragment)
										.commit();
								iv_news.setImageResource(R.drawable.v_news2);
								iv_contact
										.setImageResource(R.drawable.v_contacts1);
								iv_history
										.setImageResource(R.drawable.v_history1);
								iv_nice.setImageResource(R.drawable.v_nice1);
								tv_news.setTextColor(getResources().getColor(
										R.color.v_login_label));
								tv_contact.setTextColor(getResources()
										.getColor(R.color.tv_child));
								tv_history.setTextColor(getResources()
										.getColor(R.color.tv_child));
								tv_nice.setTextColor(getResources().getColor(
										R.color.tv_child));
								controller = 0;
								iv_refresh.setVisibility(View.VISIBLE);
								iv_search.setVisibility(View.GONE);
								// Resetting these static flags and emptying the contacts data
								// makes both fragments reload from scratch after the next login.
								ThreeFragment.firstTime = true;
								TwoFragment.firstTime = true;
								mTwoFragment
										.setmData(new ArrayList<Map<String, Object>>());

								mMenu.openMenu();
								// Sends the message token again with the cleared preferences,
								// after the UI has been reset.
								sendMessageToken();

								setHomeBtn(1);
							}
						});
				builder.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.show();
			}
			break;
		case R.id.rl1:// 扫码
			// Same flow as rl_scan: it shares scanLock, the login dialog and request code 10.
			if (!AndroidUtility.isFastDoubleClick(500) && scanLock) {
				scanLock = false;
				if (StringDecoder.decode(1170).equals(username)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage(R.string.dialog_msg_1);
					builder.setPositiveButton(R.string.login,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											V2HomeActivity.this,
											V2LoginActivity.class);
									startActivityForResult(intent, 10);
								}
							});
					builder.setNegativeButton(R.string.register,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Bundle bundle = new Bundle();
									bundle.putString(
											StringDecoder.decode(7127),
											StringDecoder.decode(7128));
									Intent intent = new Intent(
											V2HomeActivity.this,
											V2LoginActivity.class);
									intent.putExtras(bundle);
									startActivityForResult(intent, 10);
								}
							});
					builder.show();
					scanLock = true;

				} else {
					ActivityUtils.startFragileQRActivity(mContext, 1);
				}

			}
			break;
		case R.id.rl2:// 我的订单页面
			// My-orders needs Wi‑Fi and a login; the login path uses request code 11.
			if (NetWorkUtil.isWifiConnected()) {
				if (!StringDecoder.decode(1171).equals(username)) {
					Intent intent2 = new Intent(this, MyPurchaseActivity.class);
					startActivity(intent2);
				} else {
					Intent intent = new Intent(this, V2LoginActivity.class);
					startActivityForResult(intent, 11);
				}
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			}
			break;
		case R.id.rl3:// 扫卡页面
			// The scanned-contacts row follows the same Wi‑Fi and login gate as rl2. refreshView
			// hides it for logged-out users and getUserFunTask shows it when the vcard code is
			// granted.
			if (NetWorkUtil.isWifiConnected()) {
				if (!StringDecoder.decode(1172).equals(username)) {
					Intent intent3 = new Intent(this,
							ScannedContactActivity.class);
					startActivity(intent3);
				} else {
					Intent intent = new Intent(this, V2LoginActivity.class);
					startActivityForResult(intent, 11);
				}
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			}
			break;

		case R.id.rl12:// 反馈页面
			// rl12 and rl11 start activities without any login or network check.
			ActivityUtils.startActivity(mContext, V4FeedbacksActivity.class);
			break;
		case R.id.rl11:
			ActivityUtils.startActivity(mContext, GMPRegisterHistory.class);
			break;
		case R.id.rl13:
			ActivityUtils.startActivity(mContext, SimoneHistoryActivity.class);
			break;
		case R.id.rl5: {// IP设置页面
			Intent intent4 = new Intent(this, V2IPSettingsActivity.class);
			startActivity(intent4);
			break;
		}
		default:

			break;
		}
	}

	/**
	 * 加载任务
	 */
	public void initTask() {
		// All six requests run only on Wi‑Fi, while the profile section below runs either way from
		// saved preferences. getPushMessagesTask gets true here, the only call that may open the
		// message popup.
		if (NetWorkUtil.isWifiConnected()) {
			updateTask();
			sendMessageToken();
			getDefaultPKAsynchTask();
			getPushMessagesTask(true);
			getHasNewProductsTask();
			
			getBlackWhiteListTask();
		}

		if (!StringDecoder.decode(1156).equals(username)) {
			isLogin = true;
			// The portrait URL is the API path from apiBuild followed by the saved file name;
			// Glide shows the photo placeholder until it loads.
			String userPortrait = AndroidUtil.apiBuild(mContext,
					StringDecoder.decode(1157))
					+ preferenceHelper.getSavedData(StringDecoder.decode(1158),
							StringDecoder.decode(1159));
			Glide.with(mContext).load(userPortrait)
					.placeholder(R.drawable.photo)
					.into(iv_head);
			Glide.with(mContext).load(userPortrait)
					.placeholder(R.drawable.photo)
					.into(iv_portrait);
			String user = preferenceHelper.getSavedData(StringDecoder.decode(1160),
					StringDecoder.decode(1161));
			Log.d(StringDecoder.decode(1162), user);
			// The saved user JSON supplies the display name: the nickname field, or another field
			// of the same object when the nickname is null or equals a decoded value.
			String nickname = JSON.parseObject(user).getString(StringDecoder.decode(1163));
			if (nickname == null
					|| StringDecoder.decode(1164).equals(nickname)) {
				String userName = JSON.parseObject(user).getString(StringDecoder.decode(1165));
				tv_name.setText(userName);
			} else {
				tv_name.setText(nickname);
			}
		}else{
			isLogin = false;
		}
	}

	/**
	 * Picks the location backend by locale country: if the country code contains a decoded value
	 * the AMap SDK is used, otherwise the platform LocationManager. Each listener removes itself
	 * after its first non-null fix, so both paths deliver one position per subscription.
	 */
	public void getGPS() {
		// 定位侦听
		Locale l = getResources().getConfiguration().locale;
		String sCountry = l.getCountry();

		if (sCountry.contains(StringDecoder.decode(1135))) {
			mAMapLocationListener = new AMapLocationListener() {

				@Override
				public void onStatusChanged(String provider, int status,
                                            Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onProviderDisabled(String provider) {

				}

				@Override
				public void onLocationChanged(Location loc) {

				}

				@Override
				public void onLocationChanged(AMapLocation location) {
					// Logs the fix and then, for a non-null fix only, stores the address and
					// unsubscribes.
					Log.d(StringDecoder.decode(7111), StringDecoder.decode(7112) + location + StringDecoder.decode(7113));
					Log.d(StringDecoder.decode(7114), StringDecoder.decode(7115) + location + StringDecoder.decode(7116));
					if (location != null) {
						getAddress(location);
						mLocationManagerProxy.removeUpdates(this);
					}
				}

			};

			// Reads a cached AMap fix first and subscribes only when there is none.
			updateLocation();
		} else {
			llistenerEN = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (location != null) {
						getAddress(location);
						// Unsubscribes after the first fix, so later movement doesn't change
						// gpsStatic until getCityName subscribes again.
						locationManagerEN.removeUpdates(this);
					}
				}

				@Override
				public void onProviderDisabled(String provider) {
					Log.i(StringDecoder.decode(7067), StringDecoder.decode(7068));
				}

				@Override
				public void onProviderEnabled(String provider) {
					Log.i(StringDecoder.decode(7069), StringDecoder.decode(7070));
				}

				@Override
				public void onStatusChanged(String provider, int status,
                                            Bundle extras) {

					Log.i(StringDecoder.decode(7071), StringDecoder.decode(7072));
				}
			};
			// The return value is ignored; the call matters for its effect on locations, gpsStatic
			// and addressStr through getAddress.
			getCityName(this);

		}
	}

	/**
	 * Builds the AMap proxy with GPS disabled and uses its last known fix at once. Only when there
	 * is no fix does it subscribe for updates every 60 s (60 * 1000 = 60000 ms) or after 15 m of
	 * movement. scanAfter also calls this, so each scan refreshes the cached fix.
	 */
	private void updateLocation() {
		
		mLocationManagerProxy = LocationManagerProxy
				.getInstance(this);

		mLocationManagerProxy.setGpsEnable(false);
		AMapLocation aMapLocation = mLocationManagerProxy.getLastKnownLocation(StringDecoder.decode(1113));// 返回最近位置信息
		// Called before the null check because getAddress ignores a null location.
		getAddress(aMapLocation);
		if (aMapLocation == null) {
			Log.d(StringDecoder.decode(1114), StringDecoder.decode(1115));
			Log.d(StringDecoder.decode(1116), StringDecoder.decode(1117));
			// 监听位置变化，每60秒请求一次，移动超过15米进行更新
			mLocationManagerProxy.requestLocationData(
					StringDecoder.decode(1118), 60 * 1000, 15,
					mAMapLocationListener);
		}
	}

	/**
	 * Stores coordinates at once, then fills addressStr: the SDK address when it has text,
	 * otherwise a reverse geocode.
	 */
	private void getAddress(AMapLocation aLocation) {
		if (aLocation != null) {
			try {

				double lat = aLocation.getLatitude();

				double lon = aLocation.getLongitude();

				// gpsStatic is updated before any geocoding, so a geocoder failure later still
				// leaves a usable position for scans.
				locations = lon + "," + lat;
				addressStr = aLocation.getAddress();
				gpsStatic = locations;
				Log.d("address", JSON.toJSONString(aLocation));
				Log.d("address", "gpsStatic:" + gpsStatic);
				// Reverse geocoding runs only when the AMap result carries no address text, and
				// asks for at most one match.
				if (addressStr == null
						|| "".equals(addressStr)) {
					Geocoder geoCoder = new Geocoder(mContext, Locale
							.getDefault());
					List<Address> list = geoCoder.getFromLocation(lat,
							lon, 1);
					StringBuilder sb = new StringBuilder();
					if (list.size() > 0) {
						Address address = list.get(0);
						Log.d("address", JSON.toJSONString(address));
						try {

							String province = "";
							String city = "";
							String district = "";

							// Parts that are null or empty count as "", so admin area "A",
							// locality "B" and no sub-locality give "AB". The sub-thoroughfare is
							// appended only when non-null.
							if(address.getAdminArea()!=null&&!"".equals(address.getAdminArea())){
								province = address.getAdminArea();
							}
							
							if(address.getLocality()!=null&&!"".equals(address.getLocality())){
								city = address.getLocality();
							}
							
							if(address.getSubLocality()!=null&&!"".equals(address.getSubLocality())){
								district = address.getSubLocality();
							}
							sb.append(province+city+district);
							if (address.getSubThoroughfare() != null) {
								sb.append(address.getSubThoroughfare());
							}
							addressStr = sb.toString();
							
							// Once an address has been built the AMap subscription is no longer
							// needed.
							if (mLocationManagerProxy != null) {
								mLocationManagerProxy
										.removeUpdates(mAMapLocationListener);
							}
						} catch (Exception e) {
							// If building the address throws, addressStr falls back to the SDK's
							// own text.
							addressStr = aLocation.getAddress();
							e.printStackTrace();
						}

					}

				}

			} catch (Exception e) {
				// Also catches a Geocoder IOException. gpsStatic has already been set, so only
				// addressStr is left unfilled.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Configures the platform LocationManager and feeds its last known fix to getAddress. It
	 * returns the local cityname, which no path assigns, so callers always get null. A
	 * SecurityException from the location manager lands in the outer catch.
	 */
	public String getCityName(Context context) {
		String cityname = null;
		try {
			// 用来获取定位服务
			String locateService = StringDecoder.decode(1126);
			// 获取定位服务的管理器
			locationManagerEN = (LocationManager) context
					.getSystemService(locateService);
			// 设置定位精确度
			Criteria criteria = new Criteria();
			// Criteria is filled in but never passed to the manager; the provider name below comes
			// from a decoded value instead.
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			// 定位提供所返回的信息是否包含海拔信息
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			// 提供商更换是否产生花费
			criteria.setCostAllowed(true);
			// 设置提供者精度要求
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// 定位提供者
			provider = StringDecoder.decode(1127);

			if (provider != null) {
				Log.d(StringDecoder.decode(1128), StringDecoder.decode(1129) + provider);
			} else {
				// provider comes from StringDecoder.decode, so this early return happens only if
				// that call yields null.
				return cityname;
			}
			// Both sides of this API-23 permission test run the same steps. Each reads the
			// provider's last known fix, subscribes with a 2000 ms interval and 0.1 m distance
			// when there is none, and passes the possibly null fix to getAddress.
			if(Build.VERSION.SDK_INT >= 23 && mActivity.checkSelfPermission(StringDecoder.decode(1130)) != PackageManager.PERMISSION_GRANTED){
				Location location = locationManagerEN
						.getLastKnownLocation(provider);

				if (location == null) {
					Log.d(StringDecoder.decode(1131), StringDecoder.decode(1132));
					locationManagerEN.requestLocationUpdates(provider,
							2000, (float) 0.1, llistenerEN);
				}
				getAddress(location);

			}else{
				Location location = locationManagerEN
						.getLastKnownLocation(provider);

				if (location == null) {
					Log.d(StringDecoder.decode(1133), StringDecoder.decode(1134));
					locationManagerEN.requestLocationUpdates(provider,
							2000, (float) 0.1, llistenerEN);
				}
				getAddress(location);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityname;
	}

	/**
	 * Unlike the AMap overload, this one always reverse-geocodes, never appends the
	 * sub-thoroughfare and strips any literal "null" text from the built address.
	 */
	private void getAddress(Location aLocation) {
		if (aLocation != null) {
			try {

				double lat = aLocation.getLatitude();

				double lon = aLocation.getLongitude();

				locations = lon + "," + lat;
				// As in the other overload, gpsStatic is set before geocoding, so an IOException
				// from the geocoder still leaves the position in place.
				gpsStatic = locations;
				Log.d("address", "gpsStatic:" + locations);

				Geocoder geoCoder = new Geocoder(mContext, Locale
						.getDefault());
				List<Address> list = geoCoder
						.getFromLocation(lat, lon, 1);
				StringBuilder sb = new StringBuilder();
				if (list.size() > 0) {
					Address address = list.get(0);
					Log.d("address", JSON.toJSONString(address));
					try {
						String province = "";
						String city = "";
						String district = "";

						if(address.getAdminArea()!=null&&!"".equals(address.getAdminArea())){
							province = address.getAdminArea();
						}
						
						if(address.getLocality()!=null&&!"".equals(address.getLocality())){
							city = address.getLocality();
						}
						
						if(address.getSubLocality()!=null&&!"".equals(address.getSubLocality())){
							district = address.getSubLocality();
						}
						sb.append(province+city+district);
						addressStr = sb.toString();
						addressStr = addressStr.replace(
								"null", "");

						// Stops platform updates once an address exists; a later getCityName call
						// subscribes again.
						if (locationManagerEN != null) {
							locationManagerEN
									.removeUpdates(llistenerEN);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each removal is guarded by its own manager being non-null, because getGPS creates only one
	 * of the two managers.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(mAMapLocationListener);
		}
		if (locationManagerEN != null) {
			locationManagerEN.removeUpdates(llistenerEN);
		}

		super.onDestroy();
	}

	/**
	 * Payloads accepted by vcard open VCardActivity only when a saved boolean preference (default
	 * false) is true, and show a scan failure toast otherwise. Every other payload goes to
	 * scanAfter.
	 */
	private void scanQRCode(String result, int auth, int qrresult,
			String arsdkExtendedInfo) {

		if (vcard(result)) {
			if (preferenceHelper.getSavedData(
					StringDecoder.decode(1081), false)) {
				Intent i2 = new Intent(mContext, VCardActivity.class);
				Bundle mBundle2 = new Bundle();
				mBundle2.putString(StringDecoder.decode(1082), result);
				mBundle2.putInt(StringDecoder.decode(1083), 0);
				i2.putExtras(mBundle2);
				startActivity(i2);
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
			}

		} else {
			scanAfter(result, auth, qrresult, arsdkExtendedInfo);
		}

	}

	/**
	 * Refreshes the position first, through AMap or the platform manager depending on the app
	 * language, so the lookup can send a recent gpsStatic. The result is then checked for two
	 * decoded markers before falling through to queryTask.
	 */
	private void scanAfter(String result, int auth, int qrresult,
			String arsdkExtendedInfo) {

		String msg = AndroidUtil.getLanguage(mContext);

		if (msg.contains(StringDecoder.decode(1076))) {
			updateLocation();
		} else {
			getCityName(mContext);
		}

		// A payload with the first marker opens easy login for a logged-in user and shows a
		// not-logged-in toast otherwise. A payload with the second marker only shows the
		// wrong-login toast.
		if (result.contains(StringDecoder.decode(1077))) {
			if (!StringDecoder.decode(1078).equals((username))) {
				Intent intent = new Intent(this, V2EasyLoginActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(1079), result);
				intent.putExtras(mBundle);
				startActivity(intent);

			} else {
				AndroidUtil.showToastMessage(mContext,
						R.string.scan_not_login);
			}
		} else if (result.contains(StringDecoder.decode(1080))) {
			AndroidUtil.showToastMessage(mContext, R.string.scan_login_wrong);
		} else {
			queryTask(result, auth, qrresult, arsdkExtendedInfo);
		}
	}

	/**
	 * Dispatches on request code; codes not listed here, such as 27 from queryTask, reach the
	 * default branch and are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: {
			// Code 1 is the scanner. The lock is released whatever the result, and only RESULT_OK
			// carries scan_result on to scanfCodeTask.
			scanLock = true;
			if (resultCode == RESULT_OK) {
				String scan_result = data
						.getStringExtra("scan_result");
				scanfCodeTask(scan_result);
			}
			break;
		}
		case 3: {
			// Result code 2 reloads the avatar and username and sends the message token again.
			// Cases 10, 11 and 22 repeat this, and case 10 also restarts the scanner.
			if (resultCode == 2) {
				String userPortrait = AndroidUtil.apiBuild(mContext,
						"/api/file/getImg?name=") + preferenceHelper.getSavedData("userPortrait", "");
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_head);
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_portrait);
				username = preferenceHelper.getSavedData("username", "");
				sendMessageToken();
			}
			break;
		}
		case 5: {
			username = preferenceHelper.getSavedData("username", "");
			// An empty saved username shows the login label instead of loading the profile.
			if ("".equals(username)) {
				tv_name.setText(getString(R.string.menu_login));
			} else {
				String userPortrait = AndroidUtil.apiBuild(mContext,
						"/api/file/getImg?name=")
						+ preferenceHelper.getSavedData(
								"userPortrait", "");
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_head);
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_portrait);
				String user = preferenceHelper.getSavedData(
						"user", "");
				String nickname = JSON.parseObject(user).getString(
						"nickname");
				if (nickname == null || "".equals(nickname)) {
					String userName = JSON.parseObject(user)
							.getString("loginName");
					tv_name.setText(userName);
				} else {
					tv_name.setText(nickname);
				}
			}
			break;
		}
		case 6: {
			Log.d("resultCode", "resultCode,controller:[" + resultCode + "," + controller + "]");
			// RESULT_OK and 3 reopen the scanner. RESULT_OK, 2 and 3 each reload the collection
			// fragment when controller is 2; any other result does nothing.
			if (resultCode == RESULT_OK) {
				ActivityUtils.startFragileQRActivity(mContext, 1);
				if(controller==2){
					mListener=mThreeFragment;
					mListener.onArticleSelected();
				}
			} else if (resultCode == 2) {
				if(controller==2){
					mListener=mThreeFragment;
					mListener.onArticleSelected();
				}
			} else if (resultCode == 3) {
				ActivityUtils.startFragileQRActivity(mContext, 1);

				if(controller==2){
					mListener=mThreeFragment;
					mListener.onArticleSelected();
				}
			}

			break;
		}
		case 7: {
			// Codes 7 and 8 only reopen the scanner on RESULT_OK.
			if (resultCode == RESULT_OK) {
				ActivityUtils.startFragileQRActivity(mContext, 1);
			}
			break;

		}
		case 8: {
			if (resultCode == RESULT_OK) {
				ActivityUtils.startFragileQRActivity(mContext, 1);
			}
			break;
		}
		case 10: {
			if (resultCode == 2) {
				// Errors while reloading the profile are swallowed so the scanner below still
				// starts.
				try {
					String userPortrait = AndroidUtil.apiBuild(mContext,
							"/api/file/getImg?name=")
							+ preferenceHelper.getSavedData(
									"userPortrait", "");
					Glide.with(mContext).load(userPortrait)
							.placeholder(R.drawable.photo)
							.into(iv_head);
					Glide.with(mContext).load(userPortrait)
							.placeholder(R.drawable.photo)
							.into(iv_portrait);
					username = preferenceHelper.getSavedData(
							"username",
							"");
					sendMessageToken();
				} catch (Exception e) {

				}
				ActivityUtils.startFragileQRActivity(mContext, 1);
			}
			break;
		}
		case 11: {

			if (resultCode == 2) {
				String userPortrait = AndroidUtil.apiBuild(mContext,
						"/api/file/getImg?name=")
						+ preferenceHelper.getSavedData(
								"userPortrait", "");
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_head);
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_portrait);
				username = preferenceHelper.getSavedData(
						"username",
						"");
				sendMessageToken();
			}
			break;
		}
		case 18: {
			// 如果已登出不进行刷新操作
			if (!isLogout) {
				mListener = mThreeFragment;
				mListener.onArticleSelected();
			}
			break;
		}
		case 19: {
			if (!isLogout) {
				mListener = mTwoFragment;
				mListener.onArticleSelected();
			}
			break;
		}
		case 22: {
			// 设置页面返回
			if (resultCode == 2) {
				String userPortrait = AndroidUtil.apiBuild(mContext,
						"/api/file/getImg?name=")
						+ preferenceHelper.getSavedData(
								"userPortrait", "");
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_head);
				Glide.with(mContext).load(userPortrait)
						.placeholder(R.drawable.photo)
						.into(iv_portrait);
				username = preferenceHelper.getSavedData(
						"username",
						"");
				sendMessageToken();
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Asks for the user's points and level. The company id comes from the saved user JSON when
	 * that preference differs from a decoded value, and key is kept so the callback can decode the
	 * reply.
	 */
	private void getPointTask() {

		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1029));

		PointReqDto dto = new PointReqDto();
		String user = preferenceHelper.getSavedData(StringDecoder.decode(1030), StringDecoder.decode(1031));
		if (!StringDecoder.decode(1032).equals(user)) {
			String userId = JSON.parseObject(user).getString(StringDecoder.decode(1033));
			dto.setCompanyId(userId);
		}
		String key = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1034), url, key, false, false,
				0);

		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				ResponseBasicEncodeDto res = JSON.parseObject(result,
						ResponseBasicEncodeDto.class);
				// On the success code the points text and level block become visible. A decode or
				// parse failure, or any other response code, hides both.
				if (StringDecoder.decode(7079).equals(res.getCode())) {
					String decodedJson;
					JSONObject jo;
					try {
						decodedJson = AndroidUtil.deCodeJson(res.getData(),
								key);
						Log.d(StringDecoder.decode(7080), StringDecoder.decode(7081)
								+ decodedJson);
						jo = JSONObject.parseObject(decodedJson);
						tv_integral.setVisibility(View.VISIBLE);
						rl_level.setVisibility(View.VISIBLE);
						tv_integral.setText(getResources().getString(
								R.string.personal_info_integral)
								+ StringDecoder.decode(7082)
								+ jo.getString(StringDecoder.decode(7083)));
						// The level text and badge image are set only when their fields differ
						// from decoded values; otherwise the views keep their previous content.
						if (!StringDecoder.decode(7084).equals(jo.getString(StringDecoder.decode(7085)))){
							tv_level.setText(StringDecoder.decode(7086) + jo.getString(StringDecoder.decode(7087)));
						}
						if (!StringDecoder.decode(7088).equals(jo.getString(StringDecoder.decode(7089)))) {
							Glide.with(mContext)
									.load(AndroidUtil.apiBuild(mContext,
											StringDecoder.decode(7090)
													+ jo.getString(StringDecoder.decode(7091))))
									.placeholder(R.drawable.placeholder_pic)
									.into(iv_level);
						}
					} catch (Exception e) {
						e.printStackTrace();
						tv_integral.setVisibility(View.GONE);
						rl_level.setVisibility(View.GONE);
					}
				}else{
					tv_integral.setVisibility(View.GONE);
					rl_level.setVisibility(View.GONE);
				}
			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
			}
		});
		asynchTask.execute();
	}

	/**
	 * Implemented by the fragments assigned to mListener (mThreeFragment and mTwoFragment);
	 * onActivityResult calls it to make them reload after a child screen returns.
	 */
	public interface OnArticleSelectedListener {
		public void onArticleSelected();
	}

	/**
	 * Resets the screen to the news tab the same way as the logout dialog, with R.color.main_red
	 * for the news label, then runs refreshView and opens login with request code 3.
	 */
	public void logout() {
		ActivityUtils.logout(mContext);
		getSupportFragmentManager().beginTransaction().hide(mTwoFragment)
				.hide(mThreeFragment).hide(mOneFragment).show(mFourFragment)
				.commit();

		ThreeFragment.firstTime = true;
		TwoFragment.firstTime = true;
		mTwoFragment.setmData(new ArrayList<Map<String, Object>>());
		iv_news.setImageResource(R.drawable.v_news2);
		iv_contact.setImageResource(R.drawable.v_contacts1);
		iv_history.setImageResource(R.drawable.v_history1);
		iv_nice.setImageResource(R.drawable.v_nice1);
		tv_news.setTextColor(getResources().getColor(R.color.main_red));
		tv_contact.setTextColor(getResources().getColor(R.color.tv_child));
		tv_history.setTextColor(getResources().getColor(R.color.tv_child));
		tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
		controller = 0;
		iv_refresh.setVisibility(View.VISIBLE);
		tv_head.setText(R.string.app_name1);
		refreshView();

		Intent intent = new Intent(mContext, V2LoginActivity.class);
		startActivityForResult(intent, 3);
		setHomeBtn(1);
	}

	/**
	 * Runs on every return to this screen: it reloads the profile, rechecks new products and
	 * refreshes the message badge without the popup. A pending isLogout flag is consumed here, and
	 * scanLock is released in case the scanner was left without a result.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
		getHasNewProductsTask();
		getPushMessagesTask(false);
		if (isLogout) {
			isLogout = false;
			logout();
		}
		
		scanLock = true;
	}

	/**
	 * Rereads username from preferences, so every check after this call sees the current login.
	 * The logged-in branch shows rl7 and rl13; the logged-out branch hides the menu rows,
	 * new-product marker and badge.
	 */
	public void refreshView() {
		setHeadTitle();
		username = preferenceHelper.getSavedData(StringDecoder.decode(1181),
				StringDecoder.decode(1182));
		if (!StringDecoder.decode(1183).equals(username)) {
			String userPortrait = AndroidUtil.apiBuild(mContext,
					StringDecoder.decode(1184))
					+ preferenceHelper.getSavedData(
							StringDecoder.decode(1185),
							StringDecoder.decode(1186));
			Glide.with(mContext).load(userPortrait)
					.placeholder(R.drawable.photo)
					.into(iv_head);
			Glide.with(mContext).load(userPortrait)
					.placeholder(R.drawable.photo)
					.into(iv_portrait);
			String user = preferenceHelper.getSavedData(StringDecoder.decode(1187),
					StringDecoder.decode(1188));
			String nickname = JSON.parseObject(user).getString(StringDecoder.decode(1189));
			if (nickname == null
					|| StringDecoder.decode(1190).equals(nickname)) {
				String userName = JSON.parseObject(user).getString(StringDecoder.decode(1191));
				tv_name.setText(userName);
			} else {
				tv_name.setText(nickname);
			}

			rl7.setVisibility(View.VISIBLE);
			rl11.setVisibility(View.GONE);
			rl12.setVisibility(View.GONE);
			rl13.setVisibility(View.VISIBLE);
			rl_level.setVisibility(View.GONE);
		} else {
			iv_head.setImageResource(R.drawable.photo);
			tv_integral.setVisibility(View.GONE);
			rl_level.setVisibility(View.GONE);
			iv_portrait.setImageResource(R.drawable.photo);
			tv_name.setText(R.string.menu_login);
			rl7.setVisibility(View.GONE);
			rl11.setVisibility(View.GONE);
			rl12.setVisibility(View.GONE);
			rl13.setVisibility(View.GONE);
			rl3.setVisibility(View.GONE);
			iv_new_product.setVisibility(View.GONE);
			// The badge is set to null so getPushMessagesTask creates a new one on the next
			// non-empty reply.
			if (badge != null) {
				badge.hide();
				badge = null;
			}
			tv_head.setText(getString(R.string.app_name1));
		}
	}

	/**
	 * Only the news tab (controller 0) uses the app title; other tabs set their own title in
	 * onClick.
	 */
	public void setHeadTitle() {
		if (controller == 0) {
			tv_head.setText(getString(R.string.app_name1));
		}
	}

	/**
	 * Sends the app's version code and language to the update endpoint. On the success code it
	 * builds a download URL and hands it to UpdateManager with the version name, message and
	 * forced flag.
	 */
	private void updateTask() {

		APPReqDto dto = new APPReqDto();
		dto.setCompanyCode(StringDecoder.decode(1119));
		dto.setAppCode(StringDecoder.decode(1120));
		dto.setVersionNum(getAppVersionCode(getApplicationContext()));
		dto.setLocale(AndroidUtil.getLanguage(mContext));

		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		String updateUrl = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(1121));
		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1122), updateUrl,randomStr, false,
				0);

		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String result) {
				ResponseBasicEncodeDto res = JSON.parseObject(result,ResponseBasicEncodeDto.class);
				Log.d(StringDecoder.decode(10719), result);
				if(StringDecoder.decode(10720).equals(res.getCode())){
					String decodedJson=AndroidUtil.deCodeJson(res.getData(),randomStr);
					String url = StringDecoder.decode(10721);
					String path = StringDecoder.decode(10722);
					String fileName = StringDecoder.decode(10723);
					// Version name and message are nested JSON objects keyed by language; with
					// language "en" the entry under "en" is used.
					String version_name = JSON.parseObject(JSON.parseObject(decodedJson).getString(StringDecoder.decode(10724))).getString(AndroidUtil.getLanguage(mContext));
					String msg = JSON.parseObject(JSON.parseObject(decodedJson).getString(StringDecoder.decode(10725))).getString(AndroidUtil.getLanguage(mContext));
					// fastjson's getIntValue returns 0 when the field is missing, so an absent
					// flag counts as 0.
					int isMust = JSON.parseObject(decodedJson).getIntValue(StringDecoder.decode(10726));
					url = JSON.parseObject(decodedJson).getString(StringDecoder.decode(10727));
					// The final URL is the apiBuild base with six decoded segments, followed by
					// the file path from the response.
					url = AndroidUtil.apiBuild(mContext,
							StringDecoder.decode(10728)) + StringDecoder.decode(10729)
							+ StringDecoder.decode(10730) + StringDecoder.decode(10731)
							+ StringDecoder.decode(10732) + StringDecoder.decode(10733) + url;
					UpdateManager mUpdateManager = new UpdateManager(mContext, url, version_name,isMust,msg);
					mUpdateManager.checkUpdateInfo();
				}

			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {

			}

		});
		asynchTask.execute();

	}

	/**
	 * Returns 0 when the package lookup fails, so the update request then reports version 0.
	 */
	public static Integer getAppVersionCode(Context context) {
		Integer versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * The back key is always consumed and passed to ActivityUtils.Exit, so it never finishes this
	 * activity directly. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = true;

		// 点击物理的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			ActivityUtils.Exit(this);
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;

	}

	/**
	 * Reports whether the sliding menu is currently open.
	 */
	public boolean getMenu() {
		return mMenu.getIsOpen();
	}

	/**
	 * Math.random() is in [0, 1), so x falls in [79.7506224, 115.8198019). The decimal pattern
	 * comes from a decoded value.
	 */
	public String getX() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1139));
		x = df.format(Math.random() * 36.0691795 + 79.7506224);
		return x;
	}

	/**
	 * y falls in [23.3204029, 44.3421122), i.e. 23.3204029 plus up to 21.0217093.
	 */
	public String getY() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1152));
		y = df.format(Math.random() * 21.0217093 + 23.3204029);
		return y;
	}

	/**
	 * Returns a value in [45.2027336, 46.8295562) and stores it in x.
	 */
	public String getY_UK() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1154));
		x = df.format(Math.random() * 1.6268226 + 45.2027336);
		return x;
	}

	/**
	 * Returns a value in [4.417565, 10.0645376) and stores it in y.
	 */
	public String getX_UK() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1150));
		y = df.format(Math.random() * 5.6469726 + 4.417565);
		return y;
	}

	/**
	 * Returns a value in [51.4295132, 52.6142101) and stores it in x.
	 */
	public String getY_US() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1155));
		x = df.format(Math.random() * 1.1846969 + 51.4295132);
		return x;
	}

	/**
	 * Returns a value in [-1.9160532, -1.0646128) and stores it in y.
	 */
	public String getX_US() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1151));
		y = df.format(Math.random() * 0.8514404 + -1.9160532);
		return y;
	}

	/**
	 * Returns a value in [51.3926811, 53.2359497) and stores it in x.
	 */
	public String getY_France() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1153));
		x = df.format(Math.random() * 1.8432686 + 51.3926811);
		return x;
	}

	/**
	 * Returns a value in [-2.3198018, -0.169228) and stores it in y.
	 */
	public String getX_France() {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(1149));
		y = df.format(Math.random() * 2.1505738 + -2.3198018);
		return y;
	}

	/**
	 * Joins getX and getY with a decoded separator; getX runs first, so x is written before y.
	 */
	public String getXY() {
		String xy = getX() + StringDecoder.decode(1140) + getY();
		Log.d(StringDecoder.decode(1141), xy + StringDecoder.decode(1142));
		return xy;
	}

	/**
	 * Picks a branch by the parity of a random integer in [0, 1000). For example, 537.4 truncates
	 * to 537, which is odd, so the France pair is used; 120.9 gives 120, which is even, so the UK
	 * pair is used.
	 */
	public String getXYRandom() {
		Double d = Math.random() * 1000;

		Integer i = d.intValue() % 2;
		String xy = null;
		if (i.intValue() == 0) {
			// 返回英国的经纬度
			xy = getX_UK() + StringDecoder.decode(1143) + getY_UK();
			Log.d(StringDecoder.decode(1144), xy + StringDecoder.decode(1145));
		} else {
			// 返回法国的经纬度
			xy = getX_France() + StringDecoder.decode(1146) + getY_France();
			Log.d(StringDecoder.decode(1147), xy + StringDecoder.decode(1148));
		}

		return xy;
	}

	/**
	 * Uploads the file at files-dir plus a saved name plus a decoded suffix through
	 * Utility.openUrl. If the call throws, the decoded default in json is returned unchanged.
	 */
	public String uploadLog() {
		String json = StringDecoder.decode(1206);
		String srcPath = getFilesDir().getAbsolutePath() + StringDecoder.decode(1207)
				+ preferenceHelper.getSavedData(StringDecoder.decode(1208), StringDecoder.decode(1209))
				+ StringDecoder.decode(1210);
		String urls = StringDecoder.decode(1211);
		try {
			json = Utility.openUrl(mContext, urls, StringDecoder.decode(1212),
					preferenceHelper.getSavedData(StringDecoder.decode(1213), StringDecoder.decode(1214))
							+ StringDecoder.decode(1215), srcPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Normalises the push device id to trimmed lower case and writes it to preferences only when
	 * it differs from the saved value.
	 */
	public void startPushService() {
		String pushid = PushServiceFactory.getCloudPushService().getDeviceId();
		pushid = pushid.toLowerCase().toString().trim();
		Log.d(StringDecoder.decode(1201), StringDecoder.decode(1202) + pushid);
		if (!preferenceHelper.getSavedData(StringDecoder.decode(1203), StringDecoder.decode(1204))
				.equals(pushid)) {
			preferenceHelper.setDataSave(StringDecoder.decode(1205), pushid);
		}

	}

	/**
	 * Registers the message token with OS 2, type 2, the device udid, model, release and brand.
	 * The reply is only logged, and the map exists only for the log line above the request.
	 */
	private void sendMessageToken() {
		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1088));
		SendMsgTokenReqDto dto = new SendMsgTokenReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setToken(preferenceHelper.getSavedData(StringDecoder.decode(1089), StringDecoder.decode(1090)));
		dto.setOs(2);
		dto.setType(2);
		dto.setUdid(CustomersApplication.udid);
		dto.setModel(Build.MODEL);
		dto.setVersion(StringDecoder.decode(1091) + Build.VERSION.RELEASE);
		dto.setBrand(Build.MANUFACTURER);
		dto.setCompanyCode(StringDecoder.decode(1092));

		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		Log.d(StringDecoder.decode(1093), url);
		Log.d(StringDecoder.decode(1094), map.toString());
		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1095), url,randomStr, false, false);

		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				Log.d(StringDecoder.decode(10742), result);
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {

			}

		});
		asynchTask.execute();

	}

	/**
	 * Reads the user's granted function codes and saves two booleans. Both default to false and
	 * are saved as false if decoding fails, and rl3 is shown when the vcard code is present.
	 */
	private void getUserFunTask() {

		String function_url = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(1040));

		RequestBacisDto dto = new RequestBacisDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1041), function_url, randomStr,false, false);

		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String result) {
				ResponseBasicEncodeDto res = JSON.parseObject(result,ResponseBasicEncodeDto.class);
				if(StringDecoder.decode(11181).equals(res.getCode())){
					boolean barcode = false;
					boolean vcard = false;
					try{
						String decodeResult=AndroidUtil.deCodeJson(res.getData(),randomStr);
						JSONArray jsona = JSON.parseArray(decodeResult);
						for (int i = 0; i < jsona.size(); i++) {
							String code = jsona.get(i).toString();
							if (StringDecoder.decode(11182).equals(code)) {
								barcode = true;
							}
	
							if (StringDecoder.decode(11183).equals(code)) {
								vcard = true;
								rl3.setVisibility(View.VISIBLE);
							}
						}
						preferenceHelper.setDataSave(StringDecoder.decode(11184),barcode);
						preferenceHelper.setDataSave(StringDecoder.decode(11185),vcard);
					}catch (Exception e) {
						e.printStackTrace();
						preferenceHelper.setDataSave(StringDecoder.decode(11186),barcode);
						preferenceHelper.setDataSave(StringDecoder.decode(11187),vcard);
					}
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {

			}

		});

		asynchTask.execute();
	}

	/**
	 * 判断是否是固定格式名片
	 * 
	 * @param qrCode
	 * @return
	 */
	public static boolean vcard(String qrCode) {
		if (qrCode.startsWith(StringDecoder.decode(1123))) {
			return true;
		} else if (qrCode.startsWith(StringDecoder.decode(1124)) && qrCode.trim().endsWith(StringDecoder.decode(1125))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends the scanned URL with device details, gpsStatic and locale. On the success code it
	 * opens AuthCodeActivity or SimoneProdInfoActivity with request code 6; on a second code it
	 * shows the server message and opens login with request code 3.
	 */
	private void scanfCodeTask(String result) {
		ScanfCodeReqDto dto = new ScanfCodeReqDto();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(StringDecoder.decode(1084));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		deviceInfo.setBrand(Build.MANUFACTURER);
		dto.setDriveInfo(JSON.toJSONString(deviceInfo));

		dto.setLongUrl(result);
		dto.setGps(gpsStatic);
		dto.setDriveType(StringDecoder.decode(1085));

		dto.setLocale(AndroidUtil.getLanguage(mContext));
		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1086));

		String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1087), url,randomStr,
				true);
		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result1) {
				// Times the callback body; the log at the end reports elapsed milliseconds.
				long starTime = System.currentTimeMillis();

				Log.d(StringDecoder.decode(11209), result1 + StringDecoder.decode(11210));
				ResponseBasicEncodeDto res = JSON.parseObject(result1,
						ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(11211).equals(res.getCode())) {
					String decodedUaidJson = AndroidUtil.deCodeJson(
							res.getData(), randomStr);
					Log.d(StringDecoder.decode(11212), decodedUaidJson
							+ StringDecoder.decode(11213));

					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(11214), decodedUaidJson);
					mBundle.putString(StringDecoder.decode(11215), result);
					JSONObject jsono = JSON.parseObject(decodedUaidJson);
					// Both fields must equal their decoded values to take the auth-code screen;
					// this branch returns early, so its timing log is skipped.
					if (StringDecoder.decode(11216).equals(jsono.getString(StringDecoder.decode(11217)))
							&& StringDecoder.decode(11218).equals(jsono
									.getString(StringDecoder.decode(11219)))) {
						ActivityUtils.startActivity(mContext,
								AuthCodeActivity.class, mBundle,
								6);
						return;
					}
					ActivityUtils.startActivity(mContext,
							SimoneProdInfoActivity.class, mBundle,
							6);
				} else if (StringDecoder.decode(11223).equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					ActivityUtils.startActivity(mContext, V2LoginActivity.class,
							3);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}

				Log.d(StringDecoder.decode(11220),
						StringDecoder.decode(11221) + (System.currentTimeMillis() - starTime)
								+ StringDecoder.decode(11222));

			}

			@Override
			public void doSomething() {

			}

			@Override
			public void setErr() {

			}

		});
		asynchTask.execute();
	}

	/**
	 * Looks up a scanned code. qrresult 1 or 3 selects one endpoint pair and sends auth as isTrue;
	 * any other value selects a second pair without isTrue. Within each pair, a saved preference
	 * matching a decoded value picks the endpoint.
	 */
	private void queryTask(String result, int auth, int qrresult,
			String arsdkExtendedInfo) {

		String uaid = AndroidUtil.getUaid(result);
		QueryUaidRequestDto dto = new QueryUaidRequestDto();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(StringDecoder.decode(1045));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		deviceInfo.setBrand(Build.MANUFACTURER);
		
		dto.setDriveUdid(CustomersApplication.udid);
		
		
		dto.setDriveInfo(JSON.toJSONString(deviceInfo));

		dto.setLongUrl(result);
		dto.setGps(gpsStatic);
		dto.setDriveType(StringDecoder.decode(1046));

		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setArsdkExtendedInfo(arsdkExtendedInfo);
		String url = StringDecoder.decode(1047);
		if (qrresult == 1 || qrresult == 3) {
			if (StringDecoder.decode(1048).equals(preferenceHelper.getSavedData(
					StringDecoder.decode(1049), StringDecoder.decode(1050)))) {
				url = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(1051));
			} else {
				url = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(1053));
			}

			dto.setIsTrue(auth);
		} else {
			if (StringDecoder.decode(1054).equals(preferenceHelper.getSavedData(
					StringDecoder.decode(1055), StringDecoder.decode(1056)))) {
				url = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(1057));
			} else {
				url = AndroidUtil.apiBuild(mContext,
						StringDecoder.decode(1058));
			}

		}

		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1052), url,randomStr, true);
		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result1) {
				Log.d("queryTask", result1 + "");
				ResponseBasicEncodeDto res = JSON.parseObject(result1,
						ResponseBasicEncodeDto.class);
				// On code "0" the verify object's msgCode is tested against three code lists in
				// order, so a code in more than one list takes the first matching branch.
				if ("0".equals(res.getCode())) {
					String decodedUaidJson = AndroidUtil.deCodeJson(
							res.getData(), randomStr);
					JSONObject jsono = JSON.parseObject(decodedUaidJson);
					String msgCode = jsono.getJSONObject("verify").get("msgCode")
							.toString();
					int uaidType = jsono.getJSONObject("verify").getIntValue(
							"uaidType");
					List<String> fauCodeList = new ArrayList<String>();
					fauCodeList = (List<String>) Arrays.asList(ActivityUtils.MsgCodeCase1);
					List<String> fauCodeList2 = new ArrayList<String>();
					fauCodeList2 = (List<String>) Arrays.asList(ActivityUtils.MsgCodeCase2);
					List<String> fauCodeList9 = new ArrayList<String>();
					fauCodeList9 = (List<String>) Arrays.asList(ActivityUtils.MsgCodeCase9);
					if (fauCodeList.contains(msgCode)) {
						try {
							// The message is a JSON object keyed by language whose entry holds
							// "content"; any failure to read it shows the generic failure toast.
							JSONObject jo = JSON.parseObject(jsono.getJSONObject("verify").get("msg").toString());
							jo = JSON.parseObject(jo.get(AndroidUtil.getLanguage(mContext)).toString());
							AndroidUtil.showToastMessage(mContext,jo.get("content").toString());
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.showToastMessage(mContext,R.string.fail_error);
						}

					} else if (fauCodeList2.contains(msgCode)) {
						Intent i1 = new Intent(mContext,
							V2AuthorizationCodeActivity.class);
						Bundle mBundle1 = new Bundle();
						mBundle1.putString("code", decodedUaidJson);
						mBundle1.putString("arsdkExtendedInfo", arsdkExtendedInfo);
						mBundle1.putInt("auth", auth);
						mBundle1.putInt("qrresult", qrresult);
						i1.putExtras(mBundle1);
						// Request code 27 has no case in onActivityResult, so this screen's result
						// is ignored.
						startActivityForResult(i1, 27);

					}else if(fauCodeList9.contains(msgCode)){
						onFake(result, arsdkExtendedInfo, true);
					} else {
						Intent i3 = new Intent(mContext,
									V4UaidInfoActivity.class
								);
							Bundle mBundle3 = new Bundle();
							mBundle3.putString("response", decodedUaidJson);
							mBundle3.putString("arsdkExtendedInfo", arsdkExtendedInfo);
							mBundle3.putInt("auth", auth);
							mBundle3.putInt("qrresult", qrresult);
							i3.putExtras(mBundle3);
							// Request code 6 returns to the case that may restart the scanner and
							// reload the collection tab.
							startActivityForResult(i3, 6);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
					}
				} else if ("170015".equals(res
						.getCode())) {
					// For code "170015" the decoded data is used as the page address for
					// WebViewActivity.
					String decodeResult = AndroidUtil.deCodeJson(res.getData(), randomStr);
					String actionBarTitle = mContext
							.getString(R.string.product_information);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("adUrl", decodeResult);
					bundle.putInt("qrresult", qrresult);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}

			}

			@Override
			public void doSomething() {

			}

			@Override
			public void setErr() {

			}

		});
		asynchTask.execute();

	}

	/**
	 * Sends a fixed isTrue of 2 to an endpoint chosen by the same preference test. The reply is
	 * ignored.
	 */
	private void queryTask(String result, String arsdkExtendedInfo) {

		Log.d(StringDecoder.decode(1059), StringDecoder.decode(1060));

		QueryUaidRequestDto dto = new QueryUaidRequestDto();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(StringDecoder.decode(1061));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		deviceInfo.setBrand(Build.MANUFACTURER);

		dto.setDriveUdid(CustomersApplication.udid);

		dto.setDriveInfo(JSON.toJSONString(deviceInfo));

		dto.setLongUrl(result);
		dto.setGps(gpsStatic);
		dto.setDriveType(StringDecoder.decode(1062));

		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setArsdkExtendedInfo(arsdkExtendedInfo);
		String url = StringDecoder.decode(1063);

		if (StringDecoder.decode(1064).equals(preferenceHelper.getSavedData(
				StringDecoder.decode(1065), StringDecoder.decode(1066)))) {
			url = AndroidUtil.apiBuild(mContext,
					StringDecoder.decode(1067));
		} else {
			url = AndroidUtil.apiBuild(mContext,
					StringDecoder.decode(1069));
		}

		dto.setIsTrue(2);

		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1068), url,randomStr, false, false);
		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {

			}

			@Override
			public void doSomething() {

			}

			@Override
			public void setErr() {

			}

		});
		asynchTask.execute();
	}

	/**
	 * On the success code the decoded text is parsed as a URI and opened with an intent action
	 * taken from a decoded value; otherwise the server message is shown.
	 */
	private void barcodeGetUrlTask(String uaid) {
		BarcodeReqDto dto = new BarcodeReqDto();
		dto.setCode(uaid);
		dto.setLocale(AndroidUtil.getLanguage(mContext));

		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(993));
		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(994), url,randomStr,
				true);
		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				ResponseBasicEncodeDto res = JSON.parseObject(result,ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(11253).equals(res.getCode())) {
					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
					Uri uri = Uri.parse(decodeStr);
					Intent intent = new Intent(StringDecoder.decode(11254), uri);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}

			}

			@Override
			public void doSomething() {

			}

			@Override
			public void setErr() {

			}

		});
		asynchTask.execute();
	}
	
	/**
	 * Asks the server for the current public key record and downloads its file only when the id
	 * differs from the saved one. Parse errors are printed and ignored.
	 */
	private void getDefaultPKAsynchTask() {
		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1020));
		DownloadTokenReqDto dto = new DownloadTokenReqDto();
		dto.setUdid(CustomersApplication.udid);
		dto.setModel(Build.MODEL);
		dto.setVersion(StringDecoder.decode(1021) + Build.VERSION.RELEASE);
		dto.setBrand(Build.MANUFACTURER);
		
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1022), url, randomStr, false);
		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String result) {
				Log.d(StringDecoder.decode(11255), result);
				try {
					JSONObject res = JSON.parseObject(result);
					String data = res.getString(StringDecoder.decode(11256));
					String decode = AndroidUtil.deCodeJson(data, randomStr);
					Log.d(StringDecoder.decode(11257), decode);
					PKDto responseDto = JSON.parseObject(decode, PKDto.class);
					if(responseDto!=null&&!StringDecoder.decode(11258).equals(responseDto.getId())){
						if(!preferenceHelper.getSavedData(StringDecoder.decode(11259), StringDecoder.decode(11260)).equals(responseDto.getId())){
							downloadPKAsynchTask(responseDto.getPublicFile(),responseDto.getId());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
			}
		});
		asynchTask.execute();
	}
	
	/**
	 * Returns at once when no user id is saved. Otherwise it asks for page 1 of up to
	 * QUERY_QUANTITY messages with status 1. Only initTask passes true, so the popup can appear
	 * once at creation, while onResume just updates the badge.
	 */
	private void getPushMessagesTask(final boolean showPopupWindow) {
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(1035), StringDecoder.decode(1036));
		if(userid==null||StringDecoder.decode(1037).equals(userid)){
			return;
		}
		
		MsgReqDto dto = new MsgReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPageNo(1);
		dto.setPageSize(QUERY_QUANTITY);
		dto.setStatus(1);

		String url = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(1038));

		String randomStr = AndroidUtil.getN();
		BaseEncodeWithRefreshAsynchTask asynchTask = new BaseEncodeWithRefreshAsynchTask(
				mContext, JSON.toJSONString(dto), StringDecoder.decode(1039), url,randomStr, false,
				false, 1, null);

		asynchTask.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {

			@Override
			public void setStr(String result,
					PullToRefreshLayout mPullToRefreshLayout) {
				ResponseBasicEncodeDto res = JSON.parseObject(result,
						ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(11300).equals(res.getCode())) {
					String decodeResult = AndroidUtil.deCodeJson(res.getData(),randomStr);
					List mData = getData(JSON.parseObject(decodeResult).getString(StringDecoder.decode(11301)));
					// An empty list or a failed request removes the badge and clears the field so
					// a later reply creates a new one.
					if (mData == null || mData.size() <= 0) {
						if (badge != null) {
							badge.hide();
							badge = null;
						}
					} else {
						if(showPopupWindow){
							showPushMessagesWindow(mData);
						}
						
						String countString = StringDecoder.decode(11302);
						int count = mData.size();
						// Counts above 9 show a fixed decoded text; otherwise the count plus a
						// decoded suffix, for example 3 gives "3" followed by that suffix.
						if (count > 9) {
							countString = StringDecoder.decode(11303);
						} else {
							countString = count + StringDecoder.decode(11304);
						}
						// The badge is created lazily on iv_refresh and reused while it stays
						// non-null.
						if (null == badge) {
							badge = new BadgeView(mContext, iv_refresh);
						}
						badge.setText(countString);
						badge.show();
						badge.setBadgePosition(2);
					}
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					if (badge != null) {
						badge.hide();
						badge = null;
					}
				}
			}

			@Override
			public void setErr(PullToRefreshLayout mPullToRefreshLayout) {

			}
		});
		asynchTask.execute();

	}
	
	/**
	 * Turns the message JSON array into one map per item; a null result, or one equal to a decoded
	 * value, gives an empty list. The first entry is localised from a nested object by the current
	 * language, and only the second entry is guarded. The four getString(...).toString() entries
	 * need their fields present, since a missing one throws NullPointerException.
	 */
	private List<Map<String, Object>> getData(String result) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		String locale = AndroidUtil.getLanguage(mContext);
		if (result != null && !StringDecoder.decode(1002).equals(result)) {
			JSONArray txt = JSON.parseArray(result);
			for (int i = 0; i < txt.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(StringDecoder.decode(1003), JSON.parseObject(JSON.parseObject(txt.get(
						i).toString()).getString(StringDecoder.decode(1004))).getString(locale));
				try {
					map.put(StringDecoder.decode(1005), JSON.parseObject(txt.get(i)
							.toString()).getString(StringDecoder.decode(1006)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put(StringDecoder.decode(1007), locale);
				map.put(StringDecoder.decode(1008), JSON.parseObject(txt.get(i)
						.toString()).getString(StringDecoder.decode(1009)).toString());
				map.put(StringDecoder.decode(1010), JSON.parseObject(txt.get(i)
						.toString()).getString(StringDecoder.decode(1011)).toString());
				map.put(StringDecoder.decode(1012), JSON.parseObject(txt.get(i)
						.toString()).getString(StringDecoder.decode(1013)).toString());
				map.put(StringDecoder.decode(1014), JSON.parseObject(txt.get(i)
						.toString()).getString(StringDecoder.decode(1015)).toString());
				map.put(StringDecoder.decode(1016), JSON.parseObject(txt.get(i)
						.toString()).getInteger(StringDecoder.decode(1017)));
				map.put(StringDecoder.decode(1018), JSON.parseObject(txt.get(i)
						.toString()).getInteger(StringDecoder.decode(1019)));
				listItem.add(map);
			}
		}
		return listItem;
	}
	
	/**
	 * Dims the activity to alpha 0.2 and shows the messages in a centred popup. Each normal close
	 * path (load more, close icon, item tap) dismisses it and restores alpha 1.0.
	 */
	private void showPushMessagesWindow(final List<Map<String, Object>> mData) {
		setWindowAlpha(0.2f);
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(StringDecoder.decode(1105));
		View view = layoutInflater.inflate(
				R.layout.pop_push_message, null);

		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		ImageView iv_msg=(ImageView) view.findViewById(R.id.iv_msg);
		Button btn_load_more = (Button) view
				.findViewById(R.id.btn_load_more);
		
		// With a custom skin the button color and header image come from saved preferences and
		// skin files; otherwise the layout defaults stay.
		if (!StringDecoder.decode(1106).equals(preferenceHelper.getSavedData(
				StringDecoder.decode(1107), StringDecoder.decode(1108)))) {
			String main_red=preferenceHelper.getSavedData(StringDecoder.decode(1109), StringDecoder.decode(1110));
			btn_load_more.setBackgroundColor(Color.parseColor(main_red));
			
			String iv_msgPath = AndroidUtil.getSkinPath(mContext,
					StringDecoder.decode(1111));
			iv_msg.setImageBitmap(AndroidUtil.fileToBtimap1(iv_msgPath));
		}
		
		btn_load_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!AndroidUtility.isFastDoubleClick(500)) {
					if (!StringDecoder.decode(11331).equals(username)) {
						if (NetWorkUtil.isWifiConnected()) {
		
							Intent i = new Intent(mContext, V2PushListActivity.class);
							
							startActivity(i);
		
						} else {
							AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
						}
					}else{
						Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
						startActivityForResult(intent, 3);
					}
					// The popup closes even when the tap led to the login screen instead of the
					// list.
					popupWindow.dismiss();
					setWindowAlpha(1.0f);
				}
			}
		});
		
		ImageView iv_close=(ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				setWindowAlpha(1.0f);
			}
		});
		
		ListView lv_push_message=(ListView) view.findViewById(R.id.lv_push_message);
		PushAdapter listItemAdapter = new PushAdapter(
				mContext, mData, true);
		lv_push_message.setAdapter(listItemAdapter);
		
		lv_push_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (!AndroidUtility.isFastDoubleClick()) {
					try {
						// Type 2 opens the URL in an external app after marking the message
						// received; any other type opens it in WebViewShowNewsByNotifyActivity
						// with title and id. A thrown exception is printed and leaves the popup
						// open.
						if (((Integer) mData.get(
								position).get("type")).intValue() == 2) {
							String urlStr = "";
							if (mData.get(position).get("url") != null) {
								urlStr = mData.get(position).get("url")
										.toString();
							}
							receiveMessage((String) mData.get(position).get("msgId"));
							Uri uri = Uri.parse(urlStr);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									WebViewShowNewsByNotifyActivity.class);
							Bundle bundle = new Bundle();
							String urlStr = "";
							if (mData.get(position).get("url") != null) {
								urlStr = mData.get(position).get("url")
										.toString();
							}
	
							bundle.putString("title", mData.get(position)
									.get("name").toString());
							bundle.putString("url", urlStr);
							bundle.putString("msgId",
									(String) mData.get(position).get("msgId"));
							intent.putExtras(bundle);
							startActivity(intent);
						}
	
						popupWindow.dismiss();
						setWindowAlpha(1.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
	
				}
			}
		});

		// The popup takes no focus and ignores outside touches. Together with dispatchTouchEvent,
		// the screen behind it can't be used until a popup control closes it.
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(ll_main_content,
				Gravity.CENTER, 0, 0);
		popupWindow.setOutsideTouchable(false);

	}
	
	/**
	 * mContext is this activity, so the cast holds. Alpha 0.2 dims the whole window and 1.0
	 * restores it.
	 */
	private void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = f;
		((Activity) mContext).getWindow().setAttributes(lp);

	}
	
	/**
	 * Reports one message as received using the saved token and the message's send id. The reply
	 * is only logged.
	 */
	private void receiveMessage(String sendId) {
		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1070));
		ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setToken(preferenceHelper.getSavedData(StringDecoder.decode(1071), StringDecoder.decode(1072)));
		dto.setSendId(sendId);

		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		Log.d(StringDecoder.decode(1073), url);
		Log.d(StringDecoder.decode(1074), map.toString());
		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(1075), url,randomStr, false, false);

		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				Log.d(StringDecoder.decode(11438), result);
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {
			}
		});
		asynchTask.execute();
	}
	
	/**
	 * Returns at once when no user id is saved. Otherwise it asks whether new products exist, with
	 * size 10 and start row 10 * 1 = 10. Only a success code whose decoded data equals a decoded
	 * value shows the marker; every other reply hides it.
	 */
	private void getHasNewProductsTask(){
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(1023), StringDecoder.decode(1024));
		if(userid==null||StringDecoder.decode(1025).equals(userid)){
			return;
		}
		RecommendReqDto dto = new RecommendReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setUserId(userid);
		
		dto.setSize(QUERY_QUANTITY);
		dto.setStartRow(QUERY_QUANTITY * 1);
		dto.setCompanyCode(StringDecoder.decode(1026));

		String url = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(1027));
	
		String randomStr = AndroidUtil.getN();
		BaseEncodeWithRefreshAsynchTask asynchTask = new BaseEncodeWithRefreshAsynchTask(
				mContext, JSON.toJSONString(dto), StringDecoder.decode(1028), url,
				randomStr, false, false, 1, null);
	
		asynchTask.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
	
			@Override
			public void setStr(String result,
					PullToRefreshLayout mPullToRefreshLayout) {
				ResponseBasicEncodeDto res = JSON.parseObject(result,
						ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(11441).equals(res.getCode())) {
					String decodeResult = AndroidUtil.deCodeJson(res.getData(), randomStr);
					if(StringDecoder.decode(11442).equals(decodeResult)){
						//有新商品
						iv_new_product.setVisibility(View.VISIBLE);
					}else{
						iv_new_product.setVisibility(View.GONE);
					}
				} else {
					iv_new_product.setVisibility(View.GONE);
				}
			}
	
			@Override
			public void setErr(PullToRefreshLayout mPullToRefreshLayout) {
	
			}
		});
		asynchTask.execute();
	}
	
	/**
	 * Downloads the key file to HttpUtil.PUBLIC_KEY_PATH. The new id is saved only on success, so
	 * a failed download is retried the next time getDefaultPKAsynchTask runs.
	 */
	private void downloadPKAsynchTask(String fileUrl,final String id) {
		String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(995) + fileUrl);
		DownloadAsynchTask loginTask = new DownloadAsynchTask(url,
				HttpUtil.PUBLIC_KEY_PATH,
				HttpUtil.PUBLIC_KEY);

		loginTask.setCallBack(new DownloadAsynchTask.CallBack() {

			@Override
			public void setStr(boolean result) {
				if(result){
					preferenceHelper.setDataSave(StringDecoder.decode(171), id);
				}
			}

		});

		loginTask.execute();
	}
	
	/**
	 * Returning false while the popup shows discards the event before any view in the activity
	 * sees it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(popupWindow!=null&&popupWindow.isShowing()){
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void showStrDialog(String msg) {
		showStrDialog(msg, false);
	}

	private void showStrDialog(int resId) {
		showStrDialog(getString(resId), false);
	}

	/**
	 * Shows msg in a custom, non-cancelable dialog. With isSetSpan the text turns red and its last
	 * five characters get a 20dip size, so a 12-character message enlarges characters 7 to 11. msg
	 * must then have at least five characters, because a negative span start throws.
	 */
	private void showStrDialog(String msg, boolean isSetSpan) {
		View view = ((LayoutInflater) getSystemService(StringDecoder.decode(1112)))
				.inflate(R.layout.layout_dialog_textview, null);
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setView(view);
		TextView tv = (TextView) view.findViewById(android.support.v4.R.id.text);
		SpannableString spannableString = new SpannableString(msg);
		if (isSetSpan) {
			tv.setTextColor(getResources().getColor(R.color.red));
			spannableString.setSpan(new AbsoluteSizeSpan(20, true),
					spannableString.length() - 5, spannableString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spannableString);

		ab.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		ab.setCancelable(false);
		ab.show();
	}
	
	/**
	 * Passes the scanned text, the extra info and the confusion flag to SQRCFakeActivity;
	 * queryTask passes true.
	 */
	private void onFake(String result, String arsdkExtendedInfo, boolean confusion){
		Bundle bundle = new Bundle();
		bundle.putString(StringDecoder.decode(1042), result);
		bundle.putString(StringDecoder.decode(1043), arsdkExtendedInfo);
		bundle.putBoolean(StringDecoder.decode(1044), confusion);
		Intent i = new Intent(mContext, SQRCFakeActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}
	
	/**
	 * Fetches list type 1 for a decoded company code and saves the decoded reply to preferences
	 * for later readers. Other codes leave the saved copy unchanged.
	 */
	private void getBlackWhiteListTask() {
		GetListReqDto dto = new GetListReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setCompanyCode(StringDecoder.decode(996));
		dto.setType(1);

		String getUrl = AndroidUtil.apiBuild(mContext, StringDecoder.decode(997));
		String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.decode(998), getUrl,randomStr, false, false,
				0);

		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				Log.d(StringDecoder.decode(295), StringDecoder.decode(296) + result);
				ResponseBasicEncodeDto res = JSON.parseObject(result,
						ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(297).equals(res.getCode())) {
					String decodedUaidJson = AndroidUtil.deCodeJson(
							res.getData(), randomStr);
					Log.d(StringDecoder.decode(298), StringDecoder.decode(299) + decodedUaidJson);
					preferenceHelper.setDataSave(StringDecoder.decode(300),decodedUaidJson);
				}

			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {
			}

		});
		asynchTask.execute();
	}

	/**
	 * A saved preference equal to a decoded value selects the built-in colors and images;
	 * otherwise colors and images come from saved color strings and skin files. Color.parseColor
	 * throws IllegalArgumentException on a malformed color. The last step reapplies the highlight
	 * for typeId.
	 */
	@Override
	public void setSkin() {
		if (StringDecoder.decode(1192).equals(preferenceHelper.getSavedData(
				StringDecoder.decode(1193), StringDecoder.decode(1194)))) {
			rl_bar.setBackgroundColor(getResources().getColor(R.color.main_red));
			rl_head.setBackgroundColor(getResources().getColor(R.color.main_red));
			
			iv_head1.setImageResource(R.drawable.masking_photo2);
			iv_scan.setBackgroundResource(R.drawable.v_scan);
			iv_marking1.setImageResource(R.drawable.masking_photo1);
			one.setImageResource(R.drawable.menu_scan);
			tv_scan.setTextColor(getResources().getColor(R.color.v_login_label));
		}else{
			String main_red=preferenceHelper.getSavedData(StringDecoder.decode(1195), StringDecoder.decode(1196));
			rl_bar.setBackgroundColor(Color.parseColor(main_red));
			rl_head.setBackgroundColor(Color.parseColor(main_red));
			
			String iv_head1Path = AndroidUtil.getSkinPath(mContext,
					StringDecoder.decode(1197));
			iv_head1.setImageBitmap(AndroidUtil.fileToBtimap1(iv_head1Path));
			
			String iv_scanPath = AndroidUtil.getSkinPath(mContext,
					StringDecoder.decode(1198));
			iv_scan.setBackground(AndroidUtil.getImageDrawable(mContext, iv_scanPath));
			
			String iv_marking1Path = AndroidUtil.getSkinPath(mContext,
					StringDecoder.decode(1199));
			iv_marking1.setImageBitmap(AndroidUtil.fileToBtimap1(iv_marking1Path));
			
			String onePath = AndroidUtil.getSkinPath(mContext,
					StringDecoder.decode(1200));
			one.setImageBitmap(AndroidUtil.fileToBtimap1(onePath));
			tv_scan.setTextColor(Color.parseColor(main_red));
		}
		
		setHomeBtn(typeId);
	}
	
	/**
	 * Stores id for setSkin, then highlights only the chosen tab's icon and label, from skin files
	 * or built-in resources. The other tabs are not reset here; the onClick branches reset all
	 * four before calling this. Ids outside 1 to 4 only update typeId.
	 */
	private void setHomeBtn(int id){
		typeId=id;
		if (!StringDecoder.decode(1096).equals(preferenceHelper.getSavedData(
				StringDecoder.decode(1097), StringDecoder.decode(1098)))) {
			
			String main_red=preferenceHelper.getSavedData(StringDecoder.decode(1099), StringDecoder.decode(1100));
			
			switch(id){
			//消息
			case 1:
				String iv_newsPath = AndroidUtil.getSkinPath(mContext,
						StringDecoder.decode(1101));
				iv_news.setImageBitmap(AndroidUtil.fileToBtimap1(iv_newsPath));
				tv_news.setTextColor(Color.parseColor(main_red));
				break;
				//联系人
			case 2:
				String iv_contactPath = AndroidUtil.getSkinPath(mContext,
						StringDecoder.decode(1102));
				iv_contact.setImageBitmap(AndroidUtil.fileToBtimap1(iv_contactPath));
				tv_contact.setTextColor(Color.parseColor(main_red));
				break;
				//历史
			case 3:
				String iv_historyPath = AndroidUtil.getSkinPath(mContext,
						StringDecoder.decode(1103));
				iv_history.setImageBitmap(AndroidUtil.fileToBtimap1(iv_historyPath));
				tv_history.setTextColor(Color.parseColor(main_red));
				break;
			case 4:
				String iv_nicePath = AndroidUtil.getSkinPath(mContext,
						StringDecoder.decode(1104));
				iv_nice.setImageBitmap(AndroidUtil.fileToBtimap1(iv_nicePath));
				tv_nice.setTextColor(Color.parseColor(main_red));
				break;
			}
		}else{
			switch(id){
			case 1:
				iv_news.setImageResource(R.drawable.v_news2);
				tv_news.setTextColor(getResources().getColor( R.color.v_login_label));
				break;
			case 2:
				iv_contact
						.setImageResource(R.drawable.v_contacts2);
				tv_contact.setTextColor(getResources().getColor(
						R.color.v_login_label));
				break;
			case 3:
				iv_history
						.setImageResource(R.drawable.v_history2);
				tv_history.setTextColor(getResources().getColor(
						R.color.v_login_label));
				break;
			case 4:
				iv_nice
						.setImageResource(R.drawable.v_nice2);
				tv_nice.setTextColor(getResources().getColor(
						R.color.v_login_label));
				break;
			}
		}
	}
	
	/**
	 * Uploads the log in the background. ret stays -1 unless the reply equals a decoded value, in
	 * which case 0 lets onPostExecute delete the local log and update a preference.
	 */
	private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {

		private String response = StringDecoder.decode(9150);
		public ResponseBasicDto responseDto;

		@Override
		protected Integer doInBackground(Void... params) {
			int ret = -1;
			try {
				// uploadLog does network I/O, which is why it runs in doInBackground rather than
				// on the main thread.
				response = uploadLog();

				if (StringDecoder.decode(9151).equals(response)) {
					ret = 0;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.d(StringDecoder.decode(9152), StringDecoder.decode(9153) + result + StringDecoder.decode(9154));
			// ret is never null, so auto-unboxing here can't fail.
			int status = result;
			try {
			
				// Only a successful upload deletes the log path, whether it is a file or a
				// directory, and writes the decoded preference value.
				if (status == 0) {
					File file=new File(getFilesDir().getAbsolutePath() + StringDecoder.decode(9155)
							+ preferenceHelper.getSavedData(StringDecoder.decode(9156), StringDecoder.decode(9157))
							+ StringDecoder.decode(9158));
					if(file.exists()){
						if(file.isDirectory()){
							FileUtils.deleteDirectory(file);
						}else{
							FileUtils.forceDelete(file);
						}
						
					}
					preferenceHelper.setDataSave(StringDecoder.decode(9159), StringDecoder.decode(9160));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
}
