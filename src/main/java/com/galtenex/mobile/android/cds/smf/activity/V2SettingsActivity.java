/*
 * Runs the settings screen: it shows a header whose look depends on whether the saved username
 * equals a fixed marker (signed out) or not, draws three preference-backed on/off switches, and
 * sends row taps to other screens, web pages, an OAuth flow or an update check. The portrait flow
 * passes through shared fields: a popup offers server sync, camera or gallery; the camera or
 * gallery result goes to a crop activity (request code 2) whose output, held in uriTemp, is saved
 * as a local PNG, uploaded by UploadAsynchTask and then registered by registerAsynchTask before
 * Glide shows it. Each network call generates a random string with AndroidUtil.getN, and the
 * encrypted reply is decoded with that same string. Progress dialogs come from one
 * ProgressDialogHelper; a task's onPreExecute opens it and its own result handling or a later
 * callback closes it. onActivityResult tells the flows apart by request code: 0 gallery, 1 camera,
 * 2 crop, 3 login, 26 OAuth.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.PicInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.PicTimeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetUsetReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.GetClientIdByNameAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class V2SettingsActivity extends Base1Activity implements View.OnClickListener {

	public static final String CLIENT_NAME = null;
    
    public static final String PACKAGENAME = null;

    public static final String CLIENT_ID = null;

	public static final String TAG = null;

    
    public static final String REDIRECT_URI = null;
    
	/**
	 * Inner layout of the photo popup. It gets the slide-in animation when the popup opens, and
	 * every dismiss path clears that animation.
	 */
	private LinearLayout ll_popup;
	
	/**
	 * Photo-source popup built once in init() and shown from the personal header tap only when a
	 * user is signed in.
	 */
	private PopupWindow pop = null;
	
	/**
	 * Root view inflated in onCreate and set as the content view; it is the anchor for
	 * pop.showAtLocation, so the popup can only be shown after onCreate has set it.
	 */
	private View parentView;
	
    public static final int TAKE_PHOTO = 0;// 拍照

    public static final int ALBUM_PIC = 0;// 相册
    
    public static boolean RESET_PASS = false;
    
	public static final int RESULT_REQUEST_CODE = 0;
                                    
	public static final int RESULT_EASY_LOGIN = 0;

	static {
		// fills in the class's static strings
		StringDecoder.initStrings(V2SettingsActivity.class, 186);
		RESET_PASS = false;
	}

	/**
	 * Setting rows; init() points most of their click listeners at this activity's onClick, which
	 * dispatches on the view id.
	 */
	public RelativeLayout rl_change_password, rl_change_skin, rl_gift_controller, rl_gesture_controller, rl_gesture, rl_about, rl_update, rl_feedback, rl_data_policy, rl_oauth;

	/**
	 * Switch graphics: the background drawable swaps between v_controller_bg and v_controller_bg1,
	 * while _1 and _2 are shown one at a time to draw the on or off state.
	 */
	public ImageView iv_gift_controller_bg, iv_gift_controller_1, iv_gift_controller_2, iv_gesture_controller_bg,
			iv_gesture_controller_1, iv_gesture_controller_2;

	public RelativeLayout rl_demo_controller, rl_log;

	public ImageView iv_demo_controller_bg, iv_demo_controller_1, iv_demo_controller_2;

    private ImageView iv_portrait;

    public LinearLayout ll_personal;

    public TextView tv_name, tv_head, tv_integral, tv_oauth;

    private ImageView back;

    private EditText pwd;

	public PreferenceHelper preferenceHelper = null;
	
	/**
	 * Reloaded from PreferenceHelper in onCreate, onResume and on back, and compared with a
	 * decoded marker string to choose signed-in or signed-out behaviour; it is also part of every
	 * local portrait file path.
	 */
	public String username = StringDecoder.decode(7258);

	/**
	 * Cached copies of the three switch preferences; setGift, setGesture and setDemo reread the
	 * stored value every time, so these never hold a state of their own across calls.
	 */
	public String gift_controller = StringDecoder.decode(7259);

	public String gesture_controller = StringDecoder.decode(7260);

	public String demo_controller = StringDecoder.decode(7261);

    public Context mContext;

    public TextView tv_settings_user_manager;

    /**
     * Sub-folders under FileUtils.SDPATH: temporaryPath holds the cropped portrait that
     * getImageToView writes and uploadPhoto sends, and path is the download target that
     * DownloadAsynchTask hands to HttpUtil.
     */
    public String path = StringDecoder.decode(7262),
    temporaryPath = StringDecoder.decode(7263);// 保存路径
    
    /**
     * Crop output file made in onActivityResult for request codes 0 and 1; uriTemp is the file URI
     * of this same file.
     */
    public File mCurrentPhotoFile = null;

    public ProgressDialogHelper pdHelper;
    
    /**
     * Crop output URI; the crop result (request code 2) reads the bitmap from here rather than
     * from the returned Intent, so it must still be set when that result arrives.
     */
    private Uri uriTemp;
    
    public Intent tData;
    
    /**
     * Last-sync time sent to the picture check; CheckLastPicAsynchTask replaces it with the stored
     * user's value when that value is non-null and non-zero, so a user that has never synced sends
     * 0.
     */
    public Long lastSyncTime = 0L;
    
    /**
     * Set only when the login screen (request code 3) returns result code 2; the back button and
     * the back key then return result 2 to this activity's caller.
     */
    public boolean isLogin = false;
    
    /**
     * 临时的照片
     */
    private File mCurrentPhotoFileTemp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_settings);
		mContext = this;
        pdHelper = ProgressDialogHelper.getInstance();
        //拿到跟布局
        parentView =	getLayoutInflater().inflate(R.layout.v_settings, null);
        setContentView(parentView);
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// username has to be loaded before init/initView, because initView picks its layout state
		// from it.
		username = preferenceHelper.getSavedData(StringDecoder.decode(7399), StringDecoder.decode(7400));
        // init() finds the views that initView, setGift, setGesture and setDemo write to, so it
        // must run first.
        init();
        initView();
		setGift();
		setGesture();
		setDemo();
        // Shows an alert only; nothing is blocked if the camera is not usable.
        if (!AndroidUtil.isCameraUseable(mContext)) {
            AndroidUtil.cameraAlert(mContext);
        }
        // Runtime permissions exist from API 23; the check only shows an alert through
        // AndroidUtil.writeAlert and does not request the permission here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (mActivity.checkSelfPermission(StringDecoder.decode(7401)) != PackageManager.PERMISSION_GRANTED) {
                AndroidUtil.writeAlert(mContext);
            }
        }
    }

	/**
	 * Switches the header and rows between two states. Signed out shows the login text and default
	 * photo and hides password change and user management; signed in shows the name, loads the
	 * server portrait and shows those rows. The OAuth row and label stay hidden in both states.
	 */
	private void initView() {
		// A username equal to this decoded marker is treated as no user signed in.
		if (StringDecoder.decode(7281).equals(username)) {
			tv_integral.setVisibility(View.GONE);
			iv_portrait.setImageResource(R.drawable.photo);
			tv_name.setText(R.string.menu_login);
			rl_change_password.setVisibility(View.GONE);
			tv_oauth.setVisibility(View.GONE);
			rl_oauth.setVisibility(View.GONE);
			tv_settings_user_manager.setVisibility(View.GONE);
		} else {
			tv_integral.setVisibility(View.VISIBLE);
			tv_name.setText(username);
			// Loads the portrait asynchronously through Glide; nothing is read from local files
			// here.
			setPhoto();
			rl_change_password.setVisibility(View.VISIBLE);
			tv_oauth.setVisibility(View.GONE);
			rl_oauth.setVisibility(View.GONE);
			tv_settings_user_manager.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the photo popup and binds every view of the activity layout. It must run after
	 * setContentView, because all findViewById calls below it target the content view.
	 */
	public void init() {
		// 实例化SelectPicPopupWindow
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows_photo, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// PopupWindow only reacts to outside touches and the back key when it has a background, so
		// an empty BitmapDrawable is set for that purpose.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		// A tap on the popup's root area outside the buttons dismisses it.
		RelativeLayout parent = (RelativeLayout) view.findViewById(android.support.constraint.R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_synchronization);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_take_photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_album);
		Button bt4 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Server sync runs only on Wi-Fi; the popup closes whether or not the request is sent.
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (NetWorkUtil.isWifiConnected()) {
                    getUser_2();
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                }
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Camera option: the picture is written into a sub-folder of the public Pictures
		// directory, and mCurrentPhotoFileTemp keeps that target so that the request-code-1 result
		// can hand it to the crop step.
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					File picFile = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringDecoder.decode(2929));
					// mkdirs creates any missing parent folders; its return value is not checked.
					if (!picFile.exists()) {
						picFile.mkdirs();
					}
					mCurrentPhotoFileTemp = new File(picFile, getPhotoFileName());
					Intent intent = getTakePickIntent(mCurrentPhotoFileTemp);
					// Request code 1 sends the result to the camera branch of onActivityResult.
					startActivityForResult(intent, 1);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Gallery option: asks for an image from external media, and the result comes back as
		// request code 0 with the picked URI in the data Intent.
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentFromGallery = new Intent(StringDecoder.decode(2837), null);
				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode(2838));
				startActivityForResult(intentFromGallery, 0);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.Setting);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
		tv_settings_user_manager = (TextView) findViewById(R.id.tv_settings_user_manager);
		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_change_skin = (RelativeLayout) findViewById(R.id.rl_change_skin);
		rl_gift_controller = (RelativeLayout) findViewById(R.id.rl_gift_controller);
		rl_gesture_controller = (RelativeLayout) findViewById(R.id.rl_gesture_controller);
		rl_gesture = (RelativeLayout) findViewById(R.id.rl_gesture);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_oauth = (RelativeLayout) findViewById(R.id.rl_oauth);
		tv_oauth = (TextView) findViewById(R.id.tv_oauth);
		rl_data_policy = (RelativeLayout) findViewById(R.id.rl_data_policy);
		rl_change_password.setOnClickListener(this);
		rl_change_skin.setOnClickListener(this);
		rl_gift_controller.setOnClickListener(this);
		rl_gesture_controller.setOnClickListener(this);
		rl_gesture.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_oauth.setOnClickListener(this);
		rl_data_policy.setOnClickListener(this);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		iv_gift_controller_bg = (ImageView) findViewById(R.id.iv_gift_controller_bg);
		iv_gift_controller_1 = (ImageView) findViewById(R.id.iv_gift_controller_1);
		iv_gift_controller_2 = (ImageView) findViewById(R.id.iv_gift_controller_2);
		iv_gesture_controller_bg = (ImageView) findViewById(R.id.iv_gesture_controller_bg);
		iv_gesture_controller_1 = (ImageView) findViewById(R.id.iv_gesture_controller_1);
		iv_gesture_controller_2 = (ImageView) findViewById(R.id.iv_gesture_controller_2);
		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
		ll_personal.setOnClickListener(this);
		rl_demo_controller = (RelativeLayout) findViewById(R.id.rl_demo_controller);
		rl_demo_controller.setOnClickListener(this);
		iv_demo_controller_bg = (ImageView) findViewById(R.id.iv_demo_controller_bg);
		iv_demo_controller_1 = (ImageView) findViewById(R.id.iv_demo_controller_1);
		iv_demo_controller_2 = (ImageView) findViewById(R.id.iv_demo_controller_2);
		rl_log = (RelativeLayout) findViewById(R.id.rl_log);
		rl_log.setOnClickListener(this);

	}

	/**
	 * Reads the stored value with a decoded default; when it equals the decoded marker the switch
	 * is drawn as on (bg image with knob _1), otherwise as off (bg1 with knob _2). The same
	 * pattern is used by setGesture and setDemo.
	 */
	public void setGift() {
		gift_controller = preferenceHelper.getSavedData(StringDecoder.decode(7423), StringDecoder.decode(7424));
		if (StringDecoder.decode(7425).equals(gift_controller)) {
			iv_gift_controller_bg.setImageResource(R.drawable.v_controller_bg);
			iv_gift_controller_1.setVisibility(View.VISIBLE);
			iv_gift_controller_2.setVisibility(View.GONE);
		} else {
			iv_gift_controller_bg.setImageResource(R.drawable.v_controller_bg1);
			iv_gift_controller_1.setVisibility(View.GONE);
			iv_gift_controller_2.setVisibility(View.VISIBLE);
		}
	}

	public void setGesture() {
		gesture_controller = preferenceHelper.getSavedData(StringDecoder.decode(7420), StringDecoder.decode(7421));
		if (StringDecoder.decode(7422).equals(gesture_controller)) {
			iv_gesture_controller_bg.setImageResource(R.drawable.v_controller_bg);
			iv_gesture_controller_1.setVisibility(View.VISIBLE);
			iv_gesture_controller_2.setVisibility(View.GONE);
		} else {
			iv_gesture_controller_bg.setImageResource(R.drawable.v_controller_bg1);
			iv_gesture_controller_1.setVisibility(View.GONE);
			iv_gesture_controller_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Like setGift, but the on state also calls setDemoBtn, which can replace the switch images
	 * with skin files.
	 */
	public void setDemo() {
		demo_controller = preferenceHelper.getSavedData(StringDecoder.decode(7417), StringDecoder.decode(7418));
		if (StringDecoder.decode(7419).equals(demo_controller)) {
			iv_demo_controller_bg.setImageResource(R.drawable.v_controller_bg);
			iv_demo_controller_1.setVisibility(View.VISIBLE);
			iv_demo_controller_2.setVisibility(View.GONE);
			setDemoBtn();
		} else {
			iv_demo_controller_bg.setImageResource(R.drawable.v_controller_bg1);
			iv_demo_controller_1.setVisibility(View.GONE);
			iv_demo_controller_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dispatches every row registered in init() by view id; ids not listed fall through to default
	 * and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rereads the username because the demo toggle can have logged the user out on this
		// screen; result 2 is set only when a user is still signed in and a login happened here.
		case R.id.back:
			username = preferenceHelper.getSavedData(StringDecoder.decode(7364), StringDecoder.decode(7365));
			if (!StringDecoder.decode(7366).equals(username)) {
				if (isLogin) {
					setResult(2);
				}
			}
			finish();
			break;
		// OAuth row: when a given package is installed, a client id is looked up asynchronously
		// and V2MOATHActivity is opened with request code 26; otherwise a dialog offers a download
		// page in the browser.
		case R.id.rl_oauth:
			if (isAvilible(mContext, StringDecoder.decode(7368))) {
				GetClientIdByNameAsynchTask getClientIdByNameTask = new GetClientIdByNameAsynchTask(mContext, StringDecoder.decode(7369));
				getClientIdByNameTask.setCallBack(new GetClientIdByNameAsynchTask.CallBack() {
					@Override
					public void setStr(String decodeStr) {
						// A null reply or one equal to the decoded marker uses fixed client
						// values, so the OAuth screen still opens when the lookup fails.
						if (decodeStr == null || StringDecoder.decode(3439).equals(decodeStr)) {
							Intent intent = new Intent(mContext, V2MOATHActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(3446), StringDecoder.decode(3447));
							bundle.putString(StringDecoder.decode(3448), StringDecoder.decode(3449));
							intent.putExtras(bundle);
							startActivityForResult(intent, 26);
						} else {
							GetClientIdByNameResponseDto getClientIdByNameResponseDto = JSON.parseObject(decodeStr,
									GetClientIdByNameResponseDto.class);
							// Only errCode 0 uses the server's client id and redirect URI; any
							// other code falls back to fixed values.
							if (getClientIdByNameResponseDto.getErrCode() == 0) {
								Intent intent = new Intent(mContext, V2MOATHActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(StringDecoder.decode(3440), getClientIdByNameResponseDto.getClientId());
								bundle.putString(StringDecoder.decode(3441), getClientIdByNameResponseDto.getRedirectUri());
								intent.putExtras(bundle);
								startActivityForResult(intent, 26);
							} else {
								Intent intent = new Intent(mContext, V2MOATHActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(StringDecoder.decode(3442), StringDecoder.decode(3443));
								bundle.putString(StringDecoder.decode(3444), StringDecoder.decode(3445));
								intent.putExtras(bundle);
								startActivityForResult(intent, 26);
							}
						}
					}
				});
				getClientIdByNameTask.execute();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(mContext.getString(R.string.oauth_certieye_download));
				builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download URL is built as stored scheme (default AndroidUtil.HTTP) +
						// stored host + a fixed separator + stored port + a fixed path.
						Intent intent = new Intent();
						intent.setAction(StringDecoder.decode(3408));
						String ip = preferenceHelper.getSavedData(StringDecoder.decode(3409), StringDecoder.decode(3410));
						String port = preferenceHelper.getSavedData(StringDecoder.decode(3411), StringDecoder.decode(3412));
						String http = preferenceHelper.getSavedData(StringDecoder.decode(3413), AndroidUtil.HTTP);
						String url = http + ip + StringDecoder.decode(3414) + port + StringDecoder.decode(3415);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				builder.show();
			}
			break;
		// Demo toggle: a signed-in user is logged out first and the header is redrawn in the
		// signed-out state. Then the same six preference keys are written, with one set of values
		// when the demo flag equals the marker and another set otherwise.
		case R.id.rl_demo_controller:
			if (!StringDecoder.decode(7370).equals(username)) {
				// Clears the home screen's static login flag together with the logout, so both
				// screens agree that no user is signed in.
				V2HomeActivity.isLogin = false;
				ActivityUtils.logout(mContext);
				username = preferenceHelper.getSavedData(StringDecoder.decode(7371), StringDecoder.decode(7372));
				initView();
			}
			demo_controller = preferenceHelper.getSavedData(StringDecoder.decode(7373), StringDecoder.decode(7374));
			if (StringDecoder.decode(7375).equals(demo_controller)) {
				preferenceHelper.setDataSave(StringDecoder.decode(7376), StringDecoder.decode(7377));
				preferenceHelper.setDataSave(StringDecoder.decode(7378), StringDecoder.decode(7379));
				preferenceHelper.setDataSave(StringDecoder.decode(7380), StringDecoder.decode(7381));
				preferenceHelper.setDataSave(StringDecoder.decode(7382), AndroidUtil.HTTP);
				preferenceHelper.setDataSave(StringDecoder.decode(7383), AndroidUtil.STRHTTP);
				preferenceHelper.setDataSave(StringDecoder.decode(7384), StringDecoder.decode(7385));
			} else {
				preferenceHelper.setDataSave(StringDecoder.decode(7389), StringDecoder.decode(7390));
				preferenceHelper.setDataSave(StringDecoder.decode(7391), StringDecoder.decode(7392));
				preferenceHelper.setDataSave(StringDecoder.decode(7393), StringDecoder.decode(7394));
				preferenceHelper.setDataSave(StringDecoder.decode(7395), AndroidUtil.HTTP);
                preferenceHelper.setDataSave(StringDecoder.decode(7396), AndroidUtil.STRHTTP);
				preferenceHelper.setDataSave(StringDecoder.decode(7397), StringDecoder.decode(7398));
			}
			// Logs one stored value after the writes; setDemo then rereads the flag, so the switch
			// shows whatever state these writes left behind.
			Log.d(StringDecoder.decode(7386), preferenceHelper.getSavedData(StringDecoder.decode(7387), StringDecoder.decode(7388)));
			setDemo();
			break;
		// Flips the gift preference between its two stored values and redraws the switch from the
		// newly stored value.
		case R.id.rl_gift_controller:
			gift_controller = preferenceHelper.getSavedData(StringDecoder.decode(7311),
					StringDecoder.decode(7312));
			if (StringDecoder.decode(7313).equals(gift_controller)) {
				preferenceHelper.setDataSave(StringDecoder.decode(7314), StringDecoder.decode(7315));
			} else {
				preferenceHelper.setDataSave(StringDecoder.decode(7316), StringDecoder.decode(7317));
			}
			setGift();
			break;
		// Same flip-and-redraw as the gift switch, applied to the gesture preference.
		case R.id.rl_gesture_controller:
			gesture_controller = preferenceHelper.getSavedData(StringDecoder.decode(7318),
					StringDecoder.decode(7319));
			if (StringDecoder.decode(7320).equals(gesture_controller)) {
				preferenceHelper.setDataSave(StringDecoder.decode(7321), StringDecoder.decode(7322));
			} else {
				preferenceHelper.setDataSave(StringDecoder.decode(7323), StringDecoder.decode(7324));
			}
			setGesture();
			break;
		// When the stored value is not the marker, the pattern-setup screen opens directly;
		// otherwise a dialog offers two modes, and each opens LocusLoginActivity with a different
		// bundle entry.
		case R.id.rl_gesture:
			if (!StringDecoder.decode(7325)
					.equals(preferenceHelper.getSavedData(StringDecoder.decode(7326), StringDecoder.decode(7327)))) {
				Intent intent2 = new Intent(mContext, LocusSetActivity.class);
				startActivity(intent2);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.setting_safe_title);
				builder.setPositiveButton(R.string.setting_safe_mode1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, LocusLoginActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString(StringDecoder.decode(2706), StringDecoder.decode(2707));
                        intent.putExtras(mBundle);
                        startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.setting_safe_mode2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, LocusLoginActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString(StringDecoder.decode(2835), StringDecoder.decode(2836));
                        intent.putExtras(mBundle);
                        startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.show();
			}
			break;
		case R.id.rl_change_password:
			Intent intent1 = new Intent(mContext, V2ChangePasswordActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_update:
			updateTask();
			break;
		case R.id.rl_feedback:
			Intent i = new Intent(mContext, V2SettingFeedbackActivity.class);
			startActivity(i);
			break;
		// Signed in: the popup slides in at the bottom of parentView. Signed out: the login screen
		// opens with request code 3, whose result is handled in onActivityResult.
		case R.id.ll_personal:
			if (!StringDecoder.decode(7367).equals(username)) {
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));

                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			} else {
				Intent intent5 = new Intent(mContext, V2LoginActivity.class);
				startActivityForResult(intent5, 3);
			}
			break;
		case R.id.rl_change_skin:
			Intent intent6 = new Intent(mContext, V4SettingSkinActivity.class);
			startActivity(intent6);
			break;
		// Builds the About page URL from stored scheme (default HTTPS), host and port plus fixed
		// parts; a language containing the decoded marker selects a different fixed tail. The
		// title and URL are then passed to WebViewActivity.
		case R.id.rl_about:
			Intent intent7 = new Intent(mContext, WebViewActivity.class);
			Bundle bundle = new Bundle();
			StringDecoder.decode(7328);
			preferenceHelper = PreferenceHelper.getInstance(mContext);
			String url;
			String language = AndroidUtil.getLanguage(mContext);
			// AndroidUtil.getLanguage must not return null here, because contains is called on its
			// result.
			if (language.contains(StringDecoder.decode(7329))) {
				url = preferenceHelper.getSavedData(StringDecoder.decode(7330), AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7331), StringDecoder.decode(7332))
						+ StringDecoder.decode(7333)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7334), StringDecoder.decode(7335))
						+ StringDecoder.decode(7336);
			} else {
				url = preferenceHelper.getSavedData(StringDecoder.decode(7339), AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7340), StringDecoder.decode(7341))
						+ StringDecoder.decode(7342)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7343), StringDecoder.decode(7344))
						+ StringDecoder.decode(7345);
			}
			bundle.putString(StringDecoder.decode(7337), getString(R.string.about_title));
			bundle.putString(StringDecoder.decode(7338), url);
			intent7.putExtras(bundle);
			startActivity(intent7);
			break;
		// Same construction as the About row, with its own fixed parts and the data-policy title.
		case R.id.rl_data_policy:
			Intent intent8 = new Intent(mContext, WebViewActivity.class);
			Bundle bundle1 = new Bundle();
			StringDecoder.decode(7346);
			preferenceHelper = PreferenceHelper.getInstance(mContext);
			String url1;
			String language1 = AndroidUtil.getLanguage(mContext);
			if (language1.contains(StringDecoder.decode(7347))) {
				url1 = preferenceHelper.getSavedData(StringDecoder.decode(7348), AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7349), StringDecoder.decode(7350))
						+ StringDecoder.decode(7351)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7352), StringDecoder.decode(7353))
						+ StringDecoder.decode(7354);
			} else {
				url1 = preferenceHelper.getSavedData(StringDecoder.decode(7357), AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7358), StringDecoder.decode(7359))
						+ StringDecoder.decode(7360)
						+ preferenceHelper.getSavedData(StringDecoder.decode(7361), StringDecoder.decode(7362))
						+ StringDecoder.decode(7363);
			}
			bundle1.putString(StringDecoder.decode(7355), getString(R.string.data_policy_title));
			bundle1.putString(StringDecoder.decode(7356), url1);
			intent8.putExtras(bundle1);
			startActivity(intent8);
			break;
		case R.id.rl_log:
			Intent intent9 = new Intent(mContext, LogActivity.class);
			startActivity(intent9);
			break;
		default:
			break;
		}
	}

    /**
     * Routes results by request code; each branch checks its own result code, and results with
     * other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Gallery result: a timestamp-named output file is created in a Pictures sub-folder,
            // and the picked content URI becomes the crop source.
            case 0://相册
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            File picFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + File.separator + StringDecoder.decode(7303));
                            if (!picFile.exists()) {
                                picFile.mkdirs();
                            }
                            // The crop writes into this file; uriTemp keeps its URI for the
                            // request-code-2 branch.
                            mCurrentPhotoFile = new File(picFile, getPhotoFileName());
                            uriTemp = Uri.fromFile(mCurrentPhotoFile);
                            startPhotoZoom(data.getData(), uriTemp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
            // Camera result: the image is at mCurrentPhotoFileTemp, the path chosen before the
            // camera was launched, so that field must survive until this result arrives.
            case 1://拍照
                if (resultCode == RESULT_OK) {
                    try {
                        File picFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                + File.separator + StringDecoder.decode(7304));
                        if (!picFile.exists()) {
                            picFile.mkdirs();
                        }
                        mCurrentPhotoFile = new File(picFile, getPhotoFileName());
                        if (Build.VERSION.SDK_INT >= 24) {
                            uriTemp = Uri.fromFile(mCurrentPhotoFile);
                            startPhotoZoom(FileProvider.getUriForFile(mContext, StringDecoder.decode(7305), mCurrentPhotoFileTemp), uriTemp);
                        } else {
                            uriTemp = Uri.fromFile(mCurrentPhotoFile);
                            startPhotoZoom(Uri.fromFile(mCurrentPhotoFileTemp), uriTemp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Crop result: the bitmap is read from uriTemp, saved as the local upload file and
            // then uploaded; a missing data Intent or an unreadable bitmap skips both steps.
            case 2://裁剪
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bitmap cropped = BitmapUtil.getBitmapFromUri(uriTemp, mContext);
                        if (cropped != null) {
                            getImageToView(cropped);
                            UploadAsynchTask uploadTask = new UploadAsynchTask();
                            uploadTask.execute();
                        }
                    }
                }
                break;
            // Login returned result 2: the flag is recorded for the caller and the portrait is
            // reloaded; onResume refreshes the rest of the header.
            case 3:
                if (resultCode == 2) {
                    isLogin = true;
                    setPhoto();
                }
                break;
			// OAuth result: when the package is installed, the access token from the extras is
			// appended to a fixed URI prefix and also sent as an extra to an action Intent;
			// otherwise the download dialog is shown.
			case 26:
				if (resultCode == RESULT_OK) {
					if (isAvilible(mContext, StringDecoder.decode(7306))) {
						// data is read without a null check, so this branch relies on
						// V2MOATHActivity always returning an Intent with RESULT_OK.
						Bundle extras = data.getExtras();
						String accessToken = (String) extras.get(StringDecoder.decode(7307));
						Uri uri = Uri.parse(StringDecoder.decode(7308) + accessToken);
						Intent intent = new Intent(StringDecoder.decode(7309), uri);
						intent.putExtra(StringDecoder.decode(7310), accessToken);
						startActivity(intent);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage(mContext.getString(R.string.oauth_certieye_download));
						builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setAction(StringDecoder.decode(10734));
								String ip = preferenceHelper.getSavedData(StringDecoder.decode(10735), StringDecoder.decode(10736));
								String port = preferenceHelper.getSavedData(StringDecoder.decode(10737), StringDecoder.decode(10738));
								String http = preferenceHelper.getSavedData(StringDecoder.decode(10739), AndroidUtil.HTTP);
								String url = http + ip + StringDecoder.decode(10740) + port + StringDecoder.decode(10741);
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								startActivity(intent);
							}
						});
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					}
				}
                break;
            default:
                break;
        }
    }

    /**
     * Portrait URL = AndroidUtil.apiBuild of a fixed path + the stored portrait name; Glide shows
     * the default photo while it loads.
     */
    public void setPhoto() {
        String userPortrait = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7426)) + preferenceHelper.getSavedData(StringDecoder.decode(7427), StringDecoder.decode(7428));

        Glide.with(mContext)
                .load(userPortrait)
                .placeholder(R.drawable.photo)
                .into(iv_portrait);
    }

    /**
     * Decodes the downloaded portrait from SDPATH plus fixed parts plus the username. With no
     * user, a null username or no such file, it returns the bundled default photo, so the result
     * is non-null unless decoding fails.
     */
    public Bitmap readFile() throws Exception {
        Bitmap bm;
        if (username != null && !StringDecoder.decode(7412).equals(username)) {
            File file = new File(FileUtils.SDPATH + StringDecoder.decode(7413) + StringDecoder.decode(7414)
                    + StringDecoder.decode(7415) + username + StringDecoder.decode(7416));
            if (file.exists()) {
                long fileSize = file.length();
                // The buffer is sized from the file length cast to int, and the whole file is read
                // into memory before decoding.
                byte[] bytes = new byte[(int) fileSize];
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                bufferedInputStream.read(bytes);
                bufferedInputStream.close();
                BitmapFactory.Options factory = new BitmapFactory.Options();
                // AndroidUtil.setOptions supplies the decode options, and its returned object is
                // the one passed to decodeByteArray.
                factory = AndroidUtil.setOptions(factory);
                bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, factory);
            } else {
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.photo);
            }
        } else {
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.photo);
        }
        return bm;
    }

	/**
	 * Sends the app's version code and locale in an encrypted request. On the success code the
	 * reply data is decoded with the same random string and passed to V2SettingUpdateActivity; any
	 * other code shows the server's message.
	 */
	private void updateTask() {
        APPReqDto dto = new APPReqDto();
        dto.setCompanyCode(StringDecoder.decode(7294));
        dto.setAppCode(StringDecoder.decode(7295));
        // Uses the manifest versionCode, which is 0 when the package lookup fails.
        dto.setVersionNum(getAppVersionCode(getApplicationContext()));
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        new HashMap<String, String>();
        try {
            AndroidUtil.objectToMap(dto);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 链接地址
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7296));
        String randomStr = AndroidUtil.getN();
        // The seven-argument constructor takes the JSON body, a decoded method name, the API URL
        // and the random string; the string has to match the one used in the callback to decode
        // the reply.
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(7297), api, randomStr, false , 0);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String response) {
                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                Log.d(StringDecoder.decode(10634), response);
                if (StringDecoder.decode(10635).equals(res.getCode())) {
                    String decode = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    Intent intent = new Intent(mContext, V2SettingUpdateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(10636), decode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }
            }

            // The error and doSomething callbacks are empty, so a failed request produces no
            // message from this method.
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
     * Created on the main thread, so messages posted from DownloadAsynchTask's onPostExecute
     * update the ImageView on the UI thread.
     */
    public Handler myHandler = new Handler() {//创建myHandler
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // what == 1 means a download finished; the portrait is redrawn from the local
                // file, and the default photo is shown if readFile throws or returns null.
                case 1:
                    Bitmap bm = null;
                    try {
                        bm = readFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bm != null) {
                        iv_portrait.setImageBitmap(bm);
                    } else {
                        iv_portrait.setImageResource(R.drawable.photo);
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns 0 when the package lookup fails, because the exception is swallowed; callers compare
     * against this value when checking for updates.
     */
    public static Integer getAppVersionCode(Context context) {
        Integer versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Returns the decoded default when the lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = StringDecoder.decode(7264);
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Dialog with the same three photo sources as the popup. Index 0 checks the server for a newer
     * picture (Wi-Fi only), index 1 launches the camera with request code 1, and any other index
     * opens the gallery with request code 0.
     */
    private void choosePhoto() {
        CharSequence[] items = {getString(R.string.synchronization), getString(R.string.take_photo),
                getString(R.string.album)};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (NetWorkUtil.isWifiConnected()) {
                        CheckLastPicAsynchTask checkLastPicTask = new CheckLastPicAsynchTask();
                        checkLastPicTask.execute();
                    } else {
                        AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                    }
                } else if (which == 1) {
                    try {
                        File picFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                + File.separator + StringDecoder.decode(10837));
                        if (!picFile.exists()) {
                            picFile.mkdirs();
                        }
                        mCurrentPhotoFileTemp = new File(picFile, getPhotoFileName());
                        Intent intent = getTakePickIntent(mCurrentPhotoFileTemp);
                        startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intentFromGallery = new Intent(StringDecoder.decode(10838), null);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode(10839));
                    startActivityForResult(intentFromGallery, 0);
                }

            }
        });
        // 创建
        AlertDialog dlgAlert = builder.create();
        // 显示
        dlgAlert.show();
    }

    /**
     * Names the file from the current time formatted with a decoded pattern plus a fixed suffix;
     * two calls within the same formatted time unit return the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(7275));
        return dateFormat.format(date) + StringDecoder.decode(7276);

    }

    /**
     * Builds the capture Intent with the output location as an extra: on API 24+ a FileProvider
     * content URI under a decoded authority, below that a plain file URI.
     */
    public Intent getTakePickIntent(File f) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(StringDecoder.decode(7298), null);
            Uri u = FileProvider.getUriForFile(mContext, StringDecoder.decode(7299), f);
            intent.putExtra(StringDecoder.decode(7300), u);
        } else {
            intent = new Intent(StringDecoder.decode(7301), null);
            Uri u = Uri.fromFile(f);
            intent.putExtra(StringDecoder.decode(7302), u);
        }
        return intent;
    }

    /**
     * Starts the crop activity for the given source. On API 24+ it grants read access so the crop
     * app can open a content URI. The extras are two equal integer pairs (3 and 3, then 250 and
     * 250), a false flag, the output URI, the JPEG format name and a true flag; the result returns
     * as request code 2.
     */
    public void startPhotoZoom(Uri uri, Uri imageUri) {
        Intent intent = new Intent(StringDecoder.decode(7429));
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, StringDecoder.decode(7430));
        intent.putExtra(StringDecoder.decode(7431), StringDecoder.decode(7432));

        intent.putExtra(StringDecoder.decode(7433), 3);
        intent.putExtra(StringDecoder.decode(7434), 3);

        intent.putExtra(StringDecoder.decode(7435), 250);
        intent.putExtra(StringDecoder.decode(7436), 250);
        intent.putExtra(StringDecoder.decode(7437), false);

        intent.putExtra(StringDecoder.decode(7438), imageUri);
        intent.putExtra(StringDecoder.decode(7439), Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(StringDecoder.decode(7440), true);
        startActivityForResult(intent, 2);
    }

    /**
     * Saves the cropped bitmap as the file that uploadPhoto sends (built from SDPATH,
     * temporaryPath and the username). Anything already at that path, file or directory, is
     * deleted first. The parent folder is made with mkdir, which creates only one missing level,
     * and any failure is printed and swallowed.
     */
    private void getImageToView(Bitmap photo) {
        try {
            File file = new File(FileUtils.SDPATH + StringDecoder.decode(7265) + temporaryPath
                    + StringDecoder.decode(7266) + username + StringDecoder.decode(7267));
            //判断图片是否存在
            if (file.exists()) {
                //删除图片
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    FileUtils.forceDelete(file);
                }
            }
            String s = username + StringDecoder.decode(7268);
            File file1 = new File(FileUtils.SDPATH + StringDecoder.decode(7269) + temporaryPath);
            if (!file1.exists()) {
                file1.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getImageToView, but the file goes under path (the download folder) instead of
     * temporaryPath.
     */
    private void getImageToView1(Bitmap photo) {
        try {
            File file = new File(FileUtils.SDPATH + StringDecoder.decode(7270) + path + StringDecoder.decode(7271)
                    + username + StringDecoder.decode(7272));
            //判断图片是否存在
            if (file.exists()) {
                //删除图片
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    FileUtils.forceDelete(file);
                }
            }
            String s = username + StringDecoder.decode(7273);
            File file1 = new File(FileUtils.SDPATH + StringDecoder.decode(7274) + path);
            if (!file1.exists()) {
                file1.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the saved portrait in the background. On success it extracts the new image name and
     * passes it to registerAsynchTask, which closes the progress dialog when it finishes; on
     * failure the dialog is closed here.
     */
    private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {
        public ResponseBasicDto responseDto;
        private String response = StringDecoder.decode(9607);

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 when an exception occurs, when the reply equals the decoded marker, or when
            // the reply's integer code field is missing or not 0.
            int result = -1;
            try {
                response = uploadPhoto();
                Log.d(StringDecoder.decode(9608), StringDecoder.decode(9609) + response);
                if (StringDecoder.decode(9610).equals(response)) {
                    result = -1;
                } else {
                    Integer code = JSON.parseObject(response).getInteger(StringDecoder.decode(9611));
                    if (code != null && code == 0) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(9612), StringDecoder.decode(9613) + result + StringDecoder.decode(9614));
            if (result == 0) {
                try {
                    // The image name is the first element of an array field in the reply; a parse
                    // failure or an empty array reaches the catch, which shows the upload-failed
                    // toast.
                    String img = JSON.parseArray(JSON.parseObject(response).getString(StringDecoder.decode(9615))).get(0).toString();
                    registerAsynchTask(img);
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.upload_photo_fail);
                    pdHelper.cancleDialog();
                }
            } else {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.fail_upload);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the dialog that stays up through registerAsynchTask, whose doSomething
            // callback closes it.
            pdHelper.showDialog(mContext, getString(R.string.pd_upload));
        }
    }

    // 上传头像
    public String uploadPhoto() {
        // Called from doInBackground, so the network call runs off the UI thread; this default is
        // returned when Utility.openUrl throws.
        String result = StringDecoder.decode(7441);
        String file = FileUtils.SDPATH + StringDecoder.decode(7442) + temporaryPath
                + StringDecoder.decode(7443) + username + StringDecoder.decode(7444);
        String ip = preferenceHelper.getSavedData(StringDecoder.decode(7445), StringDecoder.decode(7446));
        String port = preferenceHelper.getSavedData(StringDecoder.decode(7447), StringDecoder.decode(7448));
        String http = preferenceHelper.getSavedData(StringDecoder.decode(7449), AndroidUtil.HTTP);
        // Upload URL = stored scheme (default AndroidUtil.HTTP) + stored host + fixed separator +
        // stored port + fixed path.
        String urls = http + ip + StringDecoder.decode(7450) + port + StringDecoder.decode(7451);

        try {
            result = Utility.openUrl(mContext, urls, StringDecoder.decode(7452), username, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks the server whether a newer portrait exists since lastSyncTime and, when one does,
     * records the new time and starts a download. type 0 is the user-started run with dialog and
     * toasts; any other type runs silently.
     */
    private class CheckLastPicAsynchTask extends AsyncTask<Void, Void, Integer> {
        public static final String API_PATH = "/webservice/user/checkTheLatestPic";
        public static final String EMPTY_STRING = "";
        public static final String METHOD_NAME = "checkTheLatestPic";
        public EncodeResponseDto encodeResponseDto;
        public PicInfoResponseDto responseDto;
        private String response;
        public String decodeStr;
        /**
         * 0 for the no-argument constructor; the Integer constructor sets other values, which turn
         * off dialogs and toasts.
         */
        public Integer type = 0;

        static {
            StringDecoder.initStrings(CheckLastPicAsynchTask.class, 56);
        }

        public CheckLastPicAsynchTask() {
            super();
            response = StringDecoder.decode(6885);
            decodeStr = StringDecoder.decode(6886);
        }

        public CheckLastPicAsynchTask(Integer type) {
            super();
            response = StringDecoder.decode(6887);
            decodeStr = StringDecoder.decode(6888);
            this.type = type;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Result codes: -3 empty reply, -5 outer errCode not 0, -7 inner code 145001, -8 inner
            // code 145002, -6 any other inner code, -1 exception.
            int result = -1;
            try {
                String msg = AndroidUtil.getLanguage(mContext);
                new UserBto();
                // The stored time replaces the field only when it is non-null and non-zero; for
                // example a stored 0 leaves the field as it is, which is 0 on the first run.
                UserBto userBto = SQLCipherDao.getCurrentUser(username);
                if (userBto.getLastSyncTime() != null && userBto.getLastSyncTime().longValue() != 0L) {
                    lastSyncTime = userBto.getLastSyncTime();
                }
                PicTimeRequestDto requestDto = new PicTimeRequestDto();
                requestDto.setUserName(username);
                requestDto.setLastObtainTime(lastSyncTime);
                requestDto.setLocale(msg);
                String json = JSON.toJSONString(requestDto);
                String parameter = METHOD_NAME;
                String api = API_PATH;
                String randomStr = AndroidUtil.getN();
                // The JSON is sent encrypted with randomStr, and the reply's value is decrypted
                // below with the same string before flexjson reads it.
                response = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
                if (response == null || EMPTY_STRING.equals(response.trim())) {
                    result = -3;
                } else {
                    encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
                    if (encodeResponseDto.getErrCode() == 0) {
                        decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                        responseDto =
                                new JSONDeserializer<PicInfoResponseDto>().deserialize(decodeStr, PicInfoResponseDto.class);
                        if (responseDto.getErrCode() == 145001) {
                            result = -7;
                        } else if (responseDto.getErrCode() == 145002) {
                            result = -8;
                        } else {
                            result = -6;
                        }
                    } else {
                        result = -5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(6889), StringDecoder.decode(6890) + result + StringDecoder.decode(6891));
            // -7: a toast and dialog close happen only for type 0, matching onPreExecute, which
            // opens the dialog only for type 0.
            if (result == -7) {
                if (type == 0) {
                    AndroidUtil.showToastMessage(mContext, R.string.download_success);
                    pdHelper.cancleDialog();
                }
            } else if (result == -8) {
                UserBto userBto = new UserBto();
                userBto.setUserName(username);
                userBto.setLastSyncTime(responseDto.getLastModifyTime());
                SQLCipherDao.updateUser(userBto);
                pdHelper.cancleDialog();
                // Wi-Fi is checked again here because the state can change while the check runs;
                // without Wi-Fi no download starts.
                if (NetWorkUtil.isWifiConnected()) {
                    DownloadAsynchTask downloadTask = new DownloadAsynchTask(type);
                    downloadTask.execute();
                } else {
                    if (type == 0) {
                        AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                    }
                }
            } else if (result == -3) {
                pdHelper.cancleDialog();
                if (type == 0) {
                    AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
                }
            } else if (result == -6) {
                pdHelper.cancleDialog();
                if (type == 0) {
                    AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
                }
            } else if (result == -5) {
                pdHelper.cancleDialog();
                if (type == 0) {
                    AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                }
            } else {
                pdHelper.cancleDialog();
                if (type == 0) {
                    AndroidUtil.showToastMessage(mContext, R.string.fail_check_pic);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (type == 0) {
                pdHelper.showDialog(mContext, getString(R.string.pd_check_pic));
            }
        }

    }

    /**
     * Downloads the current portrait to path and, on success, posts what = 1 to myHandler so that
     * the image is redrawn from the local file.
     */
    private class DownloadAsynchTask extends AsyncTask<Void, Void, Integer> {
        public UaidDetailResponseDto responseDto;
        private boolean response = false;
        public Integer type = 0;

        public DownloadAsynchTask(Integer type) {
            super();
            this.type = type;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = -1;
            try {
                String ip = preferenceHelper.getSavedData(StringDecoder.decode(5670), StringDecoder.decode(5671));
                String port = preferenceHelper.getSavedData(StringDecoder.decode(5672), StringDecoder.decode(5673));
                String http = preferenceHelper.getSavedData(StringDecoder.decode(5674), AndroidUtil.HTTP);
                // URL = stored scheme + host + fixed separator + port + AndroidUtil.CDSSERVER + a
                // fixed path + the username.
                String urls = http + ip + StringDecoder.decode(5675) + port + AndroidUtil.CDSSERVER
                        + StringDecoder.decode(5676) + username;
                // The downloader is chosen by scheme: an exact match with AndroidUtil.HTTP uses
                // plain HTTP, any other value uses HTTPS.
                if (AndroidUtil.HTTP.equals(http)) {
                    response = HttpUtil.downByHttp(urls, path, username);
                } else {
                    response = HttpUtil.downByHttps(urls, path, username);
                }
                Log.d(StringDecoder.decode(5677), StringDecoder.decode(5678) + response + StringDecoder.decode(5679));
                if (response) {
                    result = 0;
                } else {
                    result = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(5680), StringDecoder.decode(5681) + result + StringDecoder.decode(5682));
            // The success toast and dialog close happen even if posting the message throws,
            // because they follow the try block.
            if (result == 0) {
                try {
                    Message message = new Message();
                    message.what = 1; //标志是哪个线程传数据
                    myHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (type == 0) {
                        AndroidUtil.showToastMessage(mContext, R.string.read_card_fail);
                    }
                }
                if (type == 0) {
                    AndroidUtil.showToastMessage(mContext, R.string.download_success);
                }
                pdHelper.cancleDialog();
            } else {
                pdHelper.cancleDialog();
                if (type == 0) {
                    AndroidUtil.showToastMessage(mContext, R.string.fail_download);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (type == 0) {
                pdHelper.showDialog(mContext, getString(R.string.pd_photo));
            }
        }

    }

    /**
     * Rereads the username so that a login or logout on another screen is reflected in the header
     * when this screen returns.
     */
    @Override
    protected void onResume() {
        username = preferenceHelper.getSavedData(StringDecoder.decode(7410), StringDecoder.decode(7411));
        
        initView();
        
        super.onResume();
    }

	/**
	 * The hardware back key mirrors the back button: the same result-2 rule, then finish, and
	 * returning true keeps the default back handling from also running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			username = preferenceHelper.getSavedData(StringDecoder.decode(7407), StringDecoder.decode(7408));
			if (!StringDecoder.decode(7409).equals(username)) {
				if (isLogin) {
					setResult(2);
				}
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Version check against the update API with fixed app and system types. onPostExecute closes
	 * the dialog first and then reports by result code: 0 success, -3 empty reply, -5 outer error,
	 * -6 inner error, -1 exception.
	 */
	private class UpdateAsynchTask extends AsyncTask<Void, Void, Integer> {

		public UpdateResponseDto responseDto;
		private String response = StringDecoder.decode(958);
		public String decodeStr = StringDecoder.decode(959);
		public EncodeResponseDto encodeResponseDto;

		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;

			try {
				String msg = AndroidUtil.getLanguage(mContext);
				UpdateRequestDto requestDto = new UpdateRequestDto();
				requestDto.setAppType(2);
				requestDto.setSysType(1);
				requestDto.setLocale(msg);
				String json = JSON.toJSONString(requestDto);
				String parameter = StringDecoder.decode(960);
				String api = StringDecoder.decode(961);
				String randomStr = AndroidUtil.getN();
				response = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
				if (response == null || StringDecoder.decode(962).equals(response.trim())) {
					result = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					// Outer errCode 0 means the value can be decrypted with randomStr; the inner
					// DTO then carries its own errCode.
					if (encodeResponseDto.getErrCode() == 0) {

						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),
								randomStr);
						responseDto = (UpdateResponseDto) new JSONDeserializer<UpdateResponseDto>()
								.deserialize(decodeStr, UpdateResponseDto.class);

						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else {
						result = -5;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pdHelper.cancleDialog();
			if (result == 0) {
				// The server version string is parsed as an integer and compared with the local
				// versionCode; for example "12" against 11 opens the update screen, while 11
				// against 11 shows the up-to-date toast.
				if (Integer.parseInt(responseDto.getVersionNum()) > getAppVersionCode(getApplicationContext())) {
					Intent intent = new Intent(mContext, V2SettingUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringDecoder.decode(963), decodeStr);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.version_syn);
				}
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_check_version));
		}

	}

	/**
	 * Does nothing when AndroidUtility.isFastDoubleClick(500L) returns true. Otherwise it opens
	 * WebViewActivity with a URL whose middle part is the current language and with request code
	 * 1.
	 */
	public void onDevice(View v) {
        if (!AndroidUtility.isFastDoubleClick(500L)) {
            String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7402) + AndroidUtil.getLanguage(mContext) + StringDecoder.decode(7403));
            // 通过Intent对象启动另外一个Activity
            Intent i = new Intent(mContext, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(7404), url);
            mBundle.putString(StringDecoder.decode(7405), StringDecoder.decode(7406));
            i.putExtras(mBundle);

            startActivityForResult(i, 1);
        }
    }
    
    @Override
	public void setSkin() {
		super.setSkin();
	}

	/**
	 * When the stored value is not the marker, the demo switch background and its _1 knob are
	 * replaced with bitmaps loaded from skin file paths; it is called from setDemo only in the on
	 * state.
	 */
	private void setDemoBtn() {
		if (!StringDecoder.decode(7289)
				.equals(preferenceHelper.getSavedData(StringDecoder.decode(7290), StringDecoder.decode(7291)))) {
			String iv_demo_controller_bgPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(7292));
			iv_demo_controller_bg.setImageBitmap(AndroidUtil.fileToBtimap1(iv_demo_controller_bgPath));
			String iv_demo_controller_1Path = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(7293));
			iv_demo_controller_1.setImageBitmap(AndroidUtil.fileToBtimap1(iv_demo_controller_1Path));
		}
	}

	/**
	 * Scans every installed package and compares names ignoring case; it returns false when
	 * nothing matches or the list is empty.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}
    
    /**
     * Registers the uploaded image name with the user profile: the stored user JSON gets two
     * fields set to the name and one field removed, and the result is sent encrypted.
     */
    private void registerAsynchTask(final String userPortrait) {
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7282));
		String user = preferenceHelper.getSavedData(StringDecoder.decode(7283), StringDecoder.decode(7284));
		// The stored user entry must be valid JSON, because the result is used without a null
		// check.
		JSONObject jsonObject = JSON.parseObject(user);
		jsonObject.put(StringDecoder.decode(7285), userPortrait);
		jsonObject.put(StringDecoder.decode(7286), userPortrait);
		jsonObject.remove(StringDecoder.decode(7287));
		String json = jsonObject.toJSONString();
		String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, json, StringDecoder.decode(7288), api, randomStr, false);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				Log.d(StringDecoder.decode(10828), response);
				try {
					ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					// On the success code the new name is saved and the portrait reloaded from
					// apiBuild plus the name; any other code only shows the server message.
					if (StringDecoder.decode(10829).equals(res.getCode())) {
						AndroidUtil.showToastMessage(mContext, res.getMessage());
						preferenceHelper.setDataSave(StringDecoder.decode(10830), userPortrait);
						Glide.with(mContext).load(AndroidUtil.apiBuild(mContext, StringDecoder.decode(10831)) + userPortrait).placeholder(R.drawable.photo).into(iv_portrait);
					} else {
						AndroidUtil.showToastMessage(mContext, res.getMessage());
					}
				} catch (Exception e) {
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}

			@Override
			public void setErr() {

			}

			// Closes the progress dialog opened by UploadAsynchTask, so the upload and
			// registration share one dialog.
			@Override
			public void doSomething() {
                pdHelper.cancleDialog();
			}
		});
		task.execute();
	}
	
	/**
	 * Fetches the signed-in user's profile by the stored user id. On the success code it decodes
	 * the data with randomStr, stores the whole decoded JSON and one of its fields in preferences,
	 * and loads the portrait named in the reply.
	 */
	private void getUser_2() {
		// 链接地址
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7277));
		GetUsetReqDto dto = new GetUsetReqDto();
		dto.setUserId(preferenceHelper.getSavedData(StringDecoder.decode(7278), StringDecoder.decode(7279)));
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		// final because the callback needs the same random string to decode the reply it gets.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringDecoder.decode(7280), api, randomStr, true , 0);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(10812).equals(res.getCode())) {
					try {
						// 1.解密数据
						String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
						preferenceHelper.setDataSave(StringDecoder.decode(10813), decodeStr);
						preferenceHelper.setDataSave(StringDecoder.decode(10814), JSON.parseObject(decodeStr).getString(StringDecoder.decode(10815)));
						Glide.with(mContext)
                        .load(AndroidUtil.apiBuild(mContext, StringDecoder.decode(10816)) + JSON.parseObject(decodeStr).getString(StringDecoder.decode(10817)))
                        .placeholder(R.drawable.photo)
                        .into(iv_portrait);
						Log.d(StringDecoder.decode(10818), decodeStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The server message is shown for success and failure alike, after any preference
				// updates.
				AndroidUtil.showToastMessage(mContext, res.getMessage());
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

}
