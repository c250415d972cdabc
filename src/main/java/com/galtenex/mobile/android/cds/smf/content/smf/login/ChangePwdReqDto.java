/*
 * Holds the fields of a password-reset request as plain get/set pairs that check nothing, so any
 * field left unset stays null.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Request resetting a password with the mailed code (captcha) and its ticket (tkId).
 */
public class ChangePwdReqDto {

	private String locale;
	/**
	 * The new password, kept exactly as the caller gives it; nothing here checks or transforms it.
	 */
	private String pwd;
	private String companyCode;
	private String captcha;
	private String tkId;
	/**
	 * The address the code went to; the class does not tie it to captcha or tkId, so the caller
	 * must keep the three from the same mailing.
	 */
	private String recipientMailAddr;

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

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getTkId() {
		return tkId;
	}

	public void setTkId(String tkId) {
		this.tkId = tkId;
	}

	public String getRecipientMailAddr() {
		return recipientMailAddr;
	}

	public void setRecipientMailAddr(String recipientMailAddr) {
		this.recipientMailAddr = recipientMailAddr;
	}
}
