/*
 * Stand-in for the Alibaba push SDK's string helper (the SDK can't be had here).
 */
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {
	/** True for null, empty or whitespace-only text. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
