/*
 * Requests skins by locale, companyCode, appCode and an int status, each held with a plain
 * getter/setter pair.
 */
package com.galtenex.mobile.android.cds.smf.content.skin;

/**
 * Request for the skins of one app.
 */
public class GetSkinsReqDto {

	private String locale;
	private String companyCode;
	private String appCode;
	/**
	 * status is a primitive int, so leaving it unset gives 0 rather than null; this class does not
	 * define what the value means.
	 */
	private int status;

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

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
