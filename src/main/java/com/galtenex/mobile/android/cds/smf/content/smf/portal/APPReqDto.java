/*
 * Holds the fields of an app-version request as plain get/set pairs that check nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

/**
 * Request for the newest app version.
 */
public class APPReqDto {
	private String companyCode;
	private String appCode;
	/**
	 * Boxed Integer, unlike the int fields of other requests, so an unset version stays null
	 * instead of reading 0.
	 */
	private Integer versionNum;
	private String locale;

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

	public Integer getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(Integer versionNum) {
		this.versionNum = versionNum;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
