package com.galtenex.mobile.android.cds.smf.content.model.shelf;

/**
 * Decrypted reply of the ribbonShelfByQRCode service: the shelf page to open.
 */
public class IsShelfResponseDto {

	private int errCode;
	private String errMsg;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
