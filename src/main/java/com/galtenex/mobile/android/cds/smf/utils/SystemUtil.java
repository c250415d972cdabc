/*
 * Static helpers that read device and locale facts from the platform: default language, available
 * locales, OS release, model, brand, and a device id from the telephony service. The class also
 * declares brand and model string constants whose declarations are null. The static block hands
 * the class to StringDecoder.initFields.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import decoder.StringDecoder;

import java.util.Locale;

/**
 * Android系统属性相关封装类
 * @desc    封装获取系统版本、型号、语言、厂商的相关方法
 */
public class SystemUtil {

	// 所有的手机及系统编码
	public static final String HUAWEI = null;
	
	public static final String HUAWEI_NXT_AL10 = null;
	
	public static final String HUAWEI_MT2_L05 = null;

	public static final String XIAOMI = null;

	public static final String XIAOMI_REDMI_NOTE3 = null;

	public static final String SAMSUNG = null;

	public static final String SAMSUNG_N9100 = null;

	public static final String SAMSUNG_G900F = null;

	public static final String HTC = null;
	
	public static final String HTC_DESIRE826 = null;
	
	public static final String HONOR = null;
	
	public static final String HONOR_PLK_AL10 = null;
	
	public static final String ONEPLUS = null;
	
	public static final String ONEPLUS_A0001 = null;
	
	public static final String NUBIA = null;
	
	public static final String NUBIA_NX507J = null;

	static {
		StringDecoder.initFields(SystemUtil.class, 174);
	}
	
	/**
	 * 获取手机的系统语言
	 */
	public static String getSystemLanguage() {
		// Returns the language code of the default locale; for example, a default of en_US yields
		// en.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取手机支持的语言列表
	 */
	public static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales();
	}

	/**
	 * 获取手机的系统版本
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机的型号
	 */
	public static String getSystemModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机厂商
	 * @return  手机厂商
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取手机的IMEI 需要动态权限
	 */
	public static String getIMEI(Context ctx) {
		// The service name comes from StringDecoder, and the cast assumes the returned service is
		// a TelephonyManager. If no service is returned, the method returns null instead of
		// throwing.
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(StringDecoder.decode(3240));
		if (tm != null) {
			return tm.getDeviceId();
		}
		return null;
	}
	
}
