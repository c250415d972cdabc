/*
 * Holds the token reply's error code, message and accessToken; errCode is a primitive int, so when
 * never set it reads as 0, and accessToken stays null.
 */
package com.galtenex.mobile.android.cds.smf.content.model.oauth;

/**
 * Reply of the OAuth access token request.
 */
public class OauthAccessTokenResponseDto {

	private int errCode;
	private String errMsg;
	private String accessToken;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
