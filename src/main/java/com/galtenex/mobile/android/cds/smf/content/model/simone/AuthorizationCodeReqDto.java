/*
 * Holds registerId, friendUserId and locale as three strings, each null until set; no check here
 * ties the registration to the friend.
 */
package com.galtenex.mobile.android.cds.smf.content.model.simone;

/**
 * Request that hands a registration on to a friend.
 */
public class AuthorizationCodeReqDto {
	private String registerId;
	/**
	 * friendUserId is a String id, not a friend object.
	 */
	private String friendUserId;
	private String locale;

	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
