/*
 * Holds the fields of a paged message request as plain get/set pairs that check nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Request for one page of messages.
 */
public class MsgReqDto {
	private String locale;
	private int pageNo;
	private int pageSize;
	/**
	 * A primitive int filter; unset it reads 0, and no allowed values are checked here.
	 */
	private int status;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
