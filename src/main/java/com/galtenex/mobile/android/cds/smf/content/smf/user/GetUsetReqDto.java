/*
 * Holds a user id and locale as plain get/set pairs.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Request for the profile of one user.
 */
public class GetUsetReqDto {

	private String userId;
	private String locale;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
