/*
 * Request body for a customer password change: locale, change type, user name, and old and new
 * password.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request to change a customer's password.
 */
public class ChanPwforCustomerRequestDto {

	private String locale;
	/**
	 * The change type is a plain int that the server interprets, and it defaults to 0 when unset.
	 */
	private int changeType;
	private String userName;
	/**
	 * Both passwords are held as plain strings, in the form given to the setters.
	 */
	private String oldPassword;
	private String newPassword;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
