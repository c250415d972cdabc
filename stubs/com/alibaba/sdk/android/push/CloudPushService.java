/*
 * Stand-in for the Alibaba push SDK (a push service that can't be had here): registration answers
 * at once through the callback and the device id is a random id kept for the process.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
	private final String deviceId = UUID.randomUUID().toString().replace("-", "");

	public void register(Context context, CommonCallback callback) {
		callback.onSuccess(deviceId);
	}

	public String getDeviceId() {
		return deviceId;
	}
}
