/*
 * Stand-in for the Alibaba push SDK (a push service that can't be had here): hands out the one
 * CloudPushService stand-in.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
	private static CloudPushService service;

	public static synchronized void init(Context context) {
		if (service == null) {
			service = new CloudPushService();
		}
	}

	public static synchronized CloudPushService getCloudPushService() {
		init(null);
		return service;
	}
}
