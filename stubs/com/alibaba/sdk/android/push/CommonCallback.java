/*
 * Stand-in for the Alibaba push SDK (a push service that can't be had here): the callback of
 * register(), with the two members the app implements.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
	void onSuccess(String response);

	void onFailed(String errorCode, String errorMessage);
}
