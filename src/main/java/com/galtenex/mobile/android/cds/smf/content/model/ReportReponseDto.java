package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Decrypted answer of the feedback and lottery requests.
 */
public class ReportReponseDto {

	private int errCode;
	private String errMsg;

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

}
