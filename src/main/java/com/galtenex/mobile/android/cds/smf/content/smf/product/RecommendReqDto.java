/*
 * Holds the fields of a recommended-products request as plain get/set pairs; OneFragment fills it
 * and turns it into JSON with fastjson.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.product;

/**
 * Request for recommended products of a user (size rows from startRow).
 */
public class RecommendReqDto {

	private String locale;
	private String userId;
	/**
	 * No range is checked; OneFragment sets size to QUERY_QUANTITY (10) and startRow to 0, so its
	 * one request asks for rows 0 to 9.
	 */
	private int size;
	private int startRow;
	private String companyCode;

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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
