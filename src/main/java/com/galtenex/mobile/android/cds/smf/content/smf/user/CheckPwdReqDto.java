/*
 * Holds the locale and a password to check, as plain get/set pairs.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Password check request (gift hand-off of V4UaidInfoActivity).
 */
public class CheckPwdReqDto {

	private String locale;
	/**
	 * Kept exactly as given; nothing here hashes or checks it.
	 */
	private String pwd;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
