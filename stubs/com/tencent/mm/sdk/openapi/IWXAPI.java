package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK's IWXAPI (sign-in/share service, not available here).
 * Only the member the app calls. The WeChat app counts as not installed, so registration fails.
 */
public interface IWXAPI {

	/** Registers the app id with WeChat; false, since WeChat is not installed. */
	boolean registerApp(String appId);
}
