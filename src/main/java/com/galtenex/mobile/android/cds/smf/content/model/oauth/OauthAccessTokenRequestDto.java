/*
 * Carries the five strings of a token request: locale, password, userName, clientId and
 * redirectUri.
 */
package com.galtenex.mobile.android.cds.smf.content.model.oauth;

/**
 * Request for an OAuth access token; password carries the one-time password.
 */
public class OauthAccessTokenRequestDto {

	private String locale;
	/**
	 * password is held as a plain String for as long as this object is kept.
	 */
	private String password;
	private String userName;
	/**
	 * clientId and redirectUri are stored independently, with no check that they match each other
	 * or that either is non-null.
	 */
	private String clientId;
	private String redirectUri;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}
}
