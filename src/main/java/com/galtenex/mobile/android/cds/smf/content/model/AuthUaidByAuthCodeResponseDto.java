package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Decrypted reply of the typed auth-code verification (authUaidByAuthCode).
 */
public class AuthUaidByAuthCodeResponseDto {

	private int errCode;
	private String errMsg;
	private Integer isRegister;
	private String uaidScanMsg1;
	private String uaidScanMsg2;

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

	public Integer getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(Integer isRegister) {
		this.isRegister = isRegister;
	}

	public String getUaidScanMsg1() {
		return uaidScanMsg1;
	}

	public void setUaidScanMsg1(String uaidScanMsg1) {
		this.uaidScanMsg1 = uaidScanMsg1;
	}

	public String getUaidScanMsg2() {
		return uaidScanMsg2;
	}

	public void setUaidScanMsg2(String uaidScanMsg2) {
		this.uaidScanMsg2 = uaidScanMsg2;
	}
}
