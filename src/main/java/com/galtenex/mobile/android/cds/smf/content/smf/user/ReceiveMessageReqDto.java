/*
 * Holds the locale, push token and send id of a received message as plain get/set pairs.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Reports a pushed message as received.
 */
public class ReceiveMessageReqDto {
	private String locale;
	private String token;
	/**
	 * Stays null until set; nothing here checks it against the token.
	 */
	private String sendId;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
}
