/*
 * Holds the update reply: status, version string, download url, titles and messages in two
 * language variants, and a must-update flag, each with a plain getter/setter pair.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Newest app version: number, download url, texts in two languages, must-update flag.
 */
public class UpdateResponseDto {
	private int errCode;
	private String errMsg;
	/**
	 * versionNum is a String, so comparing versions needs parsing or splitting; a direct string
	 * comparison orders "10" before "9".
	 */
	private String versionNum;
	private String url;
	private String title;
	private String msg;
	private String titleEN;
	private String msgEN;
	/**
	 * mustUpdate is a primitive int, so a reply without it reads as 0, the same as an explicit 0.
	 */
	private int mustUpdate;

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

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public void setTitleEN(String titleEN) {
		this.titleEN = titleEN;
	}

	public String getMsgEN() {
		return msgEN;
	}

	public void setMsgEN(String msgEN) {
		this.msgEN = msgEN;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}
}
