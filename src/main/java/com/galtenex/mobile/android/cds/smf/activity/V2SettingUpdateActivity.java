/*
 * Shows update details passed in the launch Intent along with the installed version, and on a
 * Wi-Fi tap of submit hands the URL, title and message to an UpdateManager. onCreate parses the
 * JSON string from the extras into a title and a message picked by AndroidUtil.getLanguage. It
 * then builds the full update URL from AndroidUtil.apiBuild plus a path read from that JSON. The
 * message is added as a row under ll_update_msg, and two static helpers read version data from
 * PackageManager.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class V2SettingUpdateActivity extends Base1Activity {

	private TextView tv_head, tv_version,tv_update_title;
	private ImageView back,iv_logo;
	private LinearLayout ll_update_msg;
	private Button submit;
	private Context mContext;
	private ProgressDialogHelper pdHelper;
	private PreferenceHelper preferenceHelper=null;
	/**
	 * These are defaults used when the Intent has no extras; onCreate overwrites them from the
	 * JSON.
	 */
	private String jsons=StringDecoder.decode(7795); 
	public  String appMsg=StringDecoder.decode(7796),title=StringDecoder.decode(7797),updateUrl=StringDecoder.decode(7798);
	public   List<String> textLsit= new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_setting_help);
		mContext = this;
		pdHelper=ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			jsons = bundle.getString(StringDecoder.decode(7800));
			// Title and message are each nested JSON objects keyed by language code. If the
			// current language has no message entry, the default message stays, while title
			// becomes null.
			title = JSON.parseObject(JSON.parseObject(jsons).getString(StringDecoder.decode(7801))).getString(AndroidUtil.getLanguage(mContext));
			String langMsg = JSON.parseObject(JSON.parseObject(jsons).getString(StringDecoder.decode(7802))).getString(AndroidUtil.getLanguage(mContext));
			if (langMsg != null) appMsg = langMsg;
			updateUrl = JSON.parseObject(jsons).getString(StringDecoder.decode(7803));			
			// The path read from the JSON is placed last, after the apiBuild base and several
			// decoded pieces.
			updateUrl= AndroidUtil.apiBuild(mContext, StringDecoder.decode(7804))+StringDecoder.decode(7805)+StringDecoder.decode(7806)+StringDecoder.decode(7807)+StringDecoder.decode(7808)+StringDecoder.decode(7809)+updateUrl;
		}

		

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.laabel_update);
		
		//显示版本检查显示内容
		iv_logo=(ImageView) findViewById(R.id.iv_logo);
		ll_update_msg=(LinearLayout) findViewById(R.id.ll_update_msg);
		tv_update_title=(TextView) findViewById(R.id.tv_update_title);
		AndroidUtil.getLanguage(mContext);
		tv_update_title.setText(title);
		// textLsit gets one entry per onCreate, so one text row is added, padded by dip2px of two
		// decoded values.
		textLsit.add(appMsg);
		LinearLayout lLayout[] = new LinearLayout[textLsit.size()];
		for (int i = 0; i < textLsit.size(); i++) {
			lLayout[i] = new LinearLayout(this);
			TextView child_frist = new TextView(this);
			child_frist.setText(textLsit.get(i).toString());
			child_frist.setTextColor(getResources()
					.getColor(R.color.tv_child));
			child_frist.setPadding(0, AndroidUtility.dip2px(mContext,StringDecoder.decode(7810)), 0, AndroidUtility.dip2px(mContext,StringDecoder.decode(7811)));
			lLayout[i].addView(child_frist);
			ll_update_msg.addView(lLayout[i]);
		}
		
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The update only starts on Wi-Fi; otherwise the is_wifi_close toast shows.
				if(NetWorkUtil.isWifiConnected()){
				AndroidUtil.getLanguage(mContext);
				UpdateManager mUpdateManager = new UpdateManager(
						mContext,updateUrl,title,0,appMsg);				
				                mUpdateManager.updateInfo();
				}else{
		          AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
				}
		});
		
		tv_version=(TextView) this.findViewById(R.id.tv_version);
		tv_version.setText(getString(R.string.update_current_version)+StringDecoder.decode(7812)+getAppVersionName(getApplicationContext()));
	
	
	
	}
	
	/**
	 * 获取应用程序版本信息
	 */
	public static Integer getAppVersionCode(Context context) {
		// Stays 0 if the package lookup throws, since the catch block is empty.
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
	 * 获取应用程序版本信息
	 */
	public static String getAppVersionName(Context context) {
		// Keeps this decoded default if the package lookup throws.
		String versionName = StringDecoder.decode(7799);
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			 
		} catch (Exception e) {
		}
		return versionName;
	}
	
	
	
}
