package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Reply of the customer login: error code, message, token key and user id.
 */
public class LoginResponseBasicDto {

	private int errCode;
	private String errMsg;
	private String key;
	private int userId;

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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
