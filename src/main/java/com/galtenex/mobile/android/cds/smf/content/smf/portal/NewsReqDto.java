/*
 * Holds the fields of a paged news request as plain get/set pairs that check nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

/**
 * Request for one page of news.
 */
public class NewsReqDto {

	private String locale;
	/**
	 * Primitive ints, so pageSize and pageNo read 0 when unset; no range or base for the page
	 * number is checked here.
	 */
	private int pageSize;
	private int pageNo;
	private String companyCode;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
