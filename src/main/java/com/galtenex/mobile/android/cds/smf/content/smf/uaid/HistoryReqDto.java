/*
 * Holds the fields of a paged history request as plain get/set pairs that check nothing; unset
 * strings stay null and unset ints read 0.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

/**
 * Request for one page of the scan or gift history.
 */
public class HistoryReqDto {
	private String locale;
	private String userId;
	/**
	 * Primitive int picking which history is asked for; no allowed values are checked here, and
	 * unset it reads 0.
	 */
	private int type;
	/**
	 * pageNo and pageSize are ints with no range check; their base and limits are whatever the
	 * server applies.
	 */
	private int pageNo;
	private int pageSize;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
}
