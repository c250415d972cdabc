/*
 * Holds the fields of a mail-code request as plain get/set pairs that check nothing; unset strings
 * stay null and unset ints read 0.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Request for a mail verification code; getType is the kind of code asked for.
 */
public class MailReqDto {

	/**
	 * The field name begins with get, so its accessors are getGetType and setGetType; renaming
	 * either changes the property name that bean-based tools see.
	 */
	private int getType;
	private String recipientMailAddr;
	private String companyCode;
	private String locale;
	/**
	 * A primitive int, so an unset value reads as 0.
	 */
	private int userType;

	public int getGetType() {
		return getType;
	}

	public void setGetType(int getType) {
		this.getType = getType;
	}

	public String getRecipientMailAddr() {
		return recipientMailAddr;
	}

	public void setRecipientMailAddr(String recipientMailAddr) {
		this.recipientMailAddr = recipientMailAddr;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
