package com.galtenex.mobile.android.cds.smf.content.model.oauth;

/**
 * Decrypted answer of the client-id lookup by application name; errCode 0 means the id and redirect URI are set.
 */
public class GetClientIdByNameResponseDto {

	private int errCode;
	private String clientId;
	private String redirectUri;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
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
