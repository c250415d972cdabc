package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Request changing the password of the logged-in user by the old password.
 */
public class ChangePwdByOldPwdReqDto {

	private String locale;
	private String newPwd;
	private String oldPwd;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}
}
