/*
 * Holds the give reply's error code, message and access code; errCode is a primitive int, so a
 * reply that never sets it reads as 0.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Answer of the give request: the access code the receiver enters.
 */
public class ToGiveResponseDto {

	private int errCode;
	private String errMsg;
	private String accessCode;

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

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

}
