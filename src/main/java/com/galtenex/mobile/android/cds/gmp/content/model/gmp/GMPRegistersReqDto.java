/*
 * Request for one page of product registrations. Unlike PageReqDto, it stands alone and carries
 * its own locale and paging fields, plus udid and no. The ints default to 0 and the strings to
 * null until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

/**
 * Request for one page of product registrations.
 */
public class GMPRegistersReqDto {
	private String locale;
	private int pageNo;
	private int pageSize;
	private String udid;
	private String no;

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

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}
}
