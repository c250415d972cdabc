package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;

/**
 * Network state of the device.
 */
public class NetWorkUtil {

	/** True when the device is connected through Wi-Fi (or Ethernet). */
	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) CustomersApplication.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& (info.getType() == ConnectivityManager.TYPE_WIFI
						|| info.getType() == ConnectivityManager.TYPE_ETHERNET);
	}
}
