package com.galtenex.mobile.android.cds.smf.content.model.weixin;

/**
 * Reply of the unionid bind: error code, message, token key and the bound user name.
 */
public class UnionidBoundResponseDto {

	private int errCode;
	private String errMsg;
	private String key;
	private String userName;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
