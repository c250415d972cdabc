package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Reply of the general API: error code, message and the encrypted value.
 */
public class EncodeResponseDto {
	private int errCode;
	private String errMsg;
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
