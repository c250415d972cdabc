/*
 * Request confirming a scanned web login: locale, one-time password, company name, user name and
 * code.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request confirming a scanned web login with a one-time password.
 */
public class EasyLoginRequestDto {

	private String locale;
	/**
	 * The one-time password is sent together with the user and company it belongs to.
	 */
	private String otp;
	private String companyName;
	private String userName;
	private String code;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
