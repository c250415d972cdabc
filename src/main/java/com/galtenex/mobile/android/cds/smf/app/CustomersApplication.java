/*
 * Application subclass that sets up process-wide state. Its static block runs Bootstrap.init, and
 * onCreate registers cloud push, points FileUtils.SDPATH at internal files storage, and reads
 * device values into public static fields. onCreate then opens sSettings, installs
 * CrashExceptionHandler with the application context, and finally runs a reflective step. The
 * instance getters and setters read and write session values such as timeout, password try limit,
 * a saved time, the wrong-input count, a default token and a login type in sSettings, with each
 * setter committing synchronously. Most of them require onCreate to have set sSettings; only the
 * wrong-input pair opens the preferences itself when it is null.
 */
package com.galtenex.mobile.android.cds.smf.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import guard.Bootstrap;
import decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * 客户信息保存类
 */
public class CustomersApplication extends Application {
	
	/**
	 * The tag for Exceptions and Errors logging 异常和错误日志打印时使用的TAG
	 * 
	 */
	public final static String TAG = "CustomersApplication";

	static {
		Bootstrap.init();
	}

	public String initKey = StringDecoder.decode(6367);

	private static String databasePwd;

	/**
	 * Save the context 保存上下文
	 */
	public static Context mContext;

	private TelephonyManager telMgr;
	/**
	 * Device values default to empty strings and are filled in by onCreate.
	 */
	public static String udid = "";
	public static String os = "";
	public static String model = "";
	public static String brand = "";
	public static String IMEI = "";
	public static String phoneNumber = "";

	public static SharedPreferences sSettings;
	/**
	 * Static and never written to preferences, so the value lasts only as long as the process.
	 */
	public static String userName = "";

	
	/**
	 * @return the userName
	 */
	public static String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public static void setUserName(String userName) {
		CustomersApplication.userName = userName;
	}

	@Override
	public void onCreate() {
		// Push registration runs before mContext is assigned and outside the try block below, so
		// an exception thrown by it is not caught here.
		super.onCreate();
		
		/** 云推送 **/
		initCloudChannel(this);
		
		Log.d(StringDecoder.decode(6386), StringDecoder.decode(6387));
		mContext = this;
		try {
			// Code that joins file paths onto FileUtils.SDPATH depends on this assignment having
			// run first.
			FileUtils.SDPATH =getApplicationContext().getFilesDir().getAbsolutePath();
			
			udid = Settings.Secure.getString(mContext.getContentResolver(), StringDecoder.decode(6388));
			// Below API 23 this branch is skipped, leaving IMEI and phoneNumber empty; from 23 on
			// they are read only when checkSelfPermission grants the decoded permission, and a
			// SecurityException is printed and ignored.
			if (Build.VERSION.SDK_INT >= 23) {
	             if (mContext.checkSelfPermission(StringDecoder.decode(6389))
	                     == PackageManager.PERMISSION_GRANTED) {
	            	 
						try {
							telMgr = (TelephonyManager) getSystemService(StringDecoder.decode(6390));
							IMEI = telMgr.getDeviceId();
							phoneNumber = telMgr.getLine1Number();
							TelephonyManager telManager = (TelephonyManager) getSystemService(StringDecoder.decode(6391));
							telManager.getSubscriberId();
						} catch (SecurityException e) {
							e.printStackTrace();
						}

	             }
	        } 
			String os_version = Build.VERSION.RELEASE;
			
			Log.d(StringDecoder.decode(6392),StringDecoder.decode(6393)+IMEI+StringDecoder.decode(6394)+phoneNumber+StringDecoder.decode(6395)+os_version);
			// An exception earlier in this try block leaves both sSettings and the crash handler
			// unset.
			sSettings = getSharedPreferences(StringDecoder.decode(6396), Context.MODE_PRIVATE);
			
			CrashExceptionHandler crashHandler = CrashExceptionHandler.getInstance();
	        crashHandler.init(getApplicationContext());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs in its own try block so that a failure here does not undo the setup above, and vice
		// versa.
		try {
			closeAndroidPDialog();	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * get user session time
	 * @return user now session time
	 */
	public int getTimeout() {
		// When nothing is stored, the default is 9 * 60 * 1000 = 540000 ms, which is nine minutes.
		int timeout = sSettings.getInt(StringDecoder.decode(6383), 9 * 60 * 1000);
		return timeout;
	}

	/**
	 * set user session time
	 * @param timeout user session time
	 */
	public void setTimeout(int timeout) {
		SharedPreferences.Editor editor = sSettings.edit();

		editor.putInt(StringDecoder.decode(6402), timeout);
		editor.commit();
	}

	/**
	 * get user password wrong input  maximum
	 * @return user password wrong input  maximum
	 */
	public int getPwdmaximum() {
		// Defaults to 10 when no value is stored.
		int pwdmaximum = sSettings.getInt(StringDecoder.decode(6381), 10);
		return pwdmaximum;
	}

	/**
	 *  set user password wrong input  maximum
	 * @param pwdmaximum user password wrong input  maximum
	 */
	public void setPwdmaximum(int pwdmaximum) {
		SharedPreferences.Editor editor = sSettings.edit();

		editor.putInt(StringDecoder.decode(6400), pwdmaximum);
		editor.commit();
	}
	/**
	 * 获取保存的时间，未保存时返回当前时间
	 * @return
	 */
	public long getTime() {
		// With nothing stored, the default is the current time at the moment of the call, so two
		// calls can return different values.
		long time = sSettings.getLong(StringDecoder.decode(6382), new Date().getTime());
		return time;
	}

	/**
	 * 保存时间
	 * @param time
	 */
	public void setTime(long time) {
		SharedPreferences.Editor editor = sSettings.edit();

		editor.putLong(StringDecoder.decode(6401), time);
		editor.commit();
	}

	/**
	 * 用户密码错误次数
	 * @return
	 */
	public int getWrongInputnum() {
		// Unlike most other accessors, this one opens the preferences itself when sSettings is
		// still null; a read failure is printed and 0 is returned.
		if(sSettings == null){
			sSettings = getSharedPreferences(StringDecoder.decode(6384), Context.MODE_PRIVATE);
		}
		int wrongInputnum = 0;
		try {
			wrongInputnum = sSettings.getInt(StringDecoder.decode(6385), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wrongInputnum;
	}

	/**
	 * 用户密码错误次数
	 * @param wrongInputnum 用户密码错误次数
	 */
	public void setWrongInputnum(int wrongInputnum) {
		// Opens the preferences itself when sSettings is null, as getWrongInputnum does.
		if(sSettings == null){
			sSettings = getSharedPreferences(StringDecoder.decode(6403), Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putInt(StringDecoder.decode(6404), wrongInputnum);
		editor.commit();
	}

	/**
	 * 默认令牌序列，0交易使用0第一个token ，以此类推
	 * @return
	 */
	public int getDefaultToken() {
		// Defaults to index 0 when no value is stored.
		int deftoken = sSettings.getInt(StringDecoder.decode(6376), 0);
		return deftoken;
	}
	
	/**
	 * 默认令牌类型
	 * @return
	 */
	public String getDefaultTokenType() {
		String deftoken = sSettings.getString(StringDecoder.decode(6377), StringDecoder.decode(6378));
		return deftoken;
	}
	
	/**
	 *设置默认令牌序列 和 默认令牌类型
	 * @param deftokenindex 令牌序列
	 * @param deftokenType 令牌类型
	 */
	public void setDefaultToken(int deftokenindex, String deftokenType) {
		// Both values go through one editor and one commit, so they are saved together.
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putInt(StringDecoder.decode(6397), deftokenindex);
		editor.putString(StringDecoder.decode(6398), deftokenType);
		editor.commit();
	}


	/**
	 * 登陆类型
	 * @param loginType
	 */
	public void setLoginType(String loginType) {
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putString(StringDecoder.decode(6399), loginType);
		editor.commit();
	}
	
	/**
	 * 登陆类型
	 * @return
	 */
	public  String getLoginType() {
		return sSettings.getString(StringDecoder.decode(6379), StringDecoder.decode(6380));
	}
	
	/**
	 * 默认密码密码尝试次数等信息
	 */
	public void setDefalutSessionAndPassTry(){
		// 默认密码错误次数
		setWrongInputnum(0);
		// 默认密码  最大密码尝试次数
		setPwdmaximum(10);
		// 默认  用户会话时间  ( 九分钟)
		setTimeout(9 * 60 * 1000);
	}
	

	/**
	 * 调试日志用到
	 * @throws IOException
	 */
	public void CreateLog() throws IOException {
		// Adds decoded relative paths to the internal files directory and creates a directory and
		// then a file there, each only when it is absent; exceptions are passed to
		// AndroidUtility.logError.
		File file = new File(
				getApplicationContext().getFilesDir().getAbsolutePath()
						+ StringDecoder.decode(6372));
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				AndroidUtility.logError(e.getMessage(), StringDecoder.decode(6374));
			}
		}
		file = new File(getApplicationContext().getFilesDir().getAbsolutePath()
				+ StringDecoder.decode(6373));
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				AndroidUtility.logError(e.getMessage(), StringDecoder.decode(6375));
			}
		}

	}

	
	/**
	 * 初始化云推送通道
	 * @param applicationContext
	 */
	private void initCloudChannel(Context applicationContext) {
		// init must come before getCloudPushService; register reports success or failure through
		// the callback, which only logs it.
		PushServiceFactory.init(applicationContext);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Log.d(StringDecoder.decode(5011), StringDecoder.decode(5012));
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.d(StringDecoder.decode(5008),StringDecoder.decode(5009)+ errorCode + StringDecoder.decode(5010) + errorMessage);
			}
		});
	}
	
	
	/**
	 * 通过反射关闭Android P的提示弹框
	 */
	private void closeAndroidPDialog() {
		try {
			// Only looks up a class and makes its String constructor accessible; nothing is
			// constructed.
			Class aClass = Class.forName(StringDecoder.decode(6368));
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Calls a static no-argument method by reflection to get an object, then sets a
			// boolean field on that object to true; any reflection failure is printed and ignored.
			Class cls = Class.forName(StringDecoder.decode(6369));
			Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(6370));
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField(StringDecoder.decode(6371));
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
