package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Answer of the latest-portrait check: errCode and the server time of the last portrait change.
 */
public class PicInfoResponseDto {

	private int errCode;
	private String errMsg;
	private Long lastModifyTime;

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

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

}
