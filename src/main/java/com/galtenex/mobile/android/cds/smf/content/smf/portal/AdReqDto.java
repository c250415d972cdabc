/*
 * Holds the fields of an ad request as plain get/set pairs that check nothing; unset fields stay
 * null.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

/**
 * Request for the recommended ads of a company and user.
 */
public class AdReqDto {

	private String locale;
	private String companyCode;
	/**
	 * The user id as a string; it stays null until a caller sets it.
	 */
	private String userId;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
