/*
 * Holds the fields of an account-screen login as plain get/set pairs that check nothing; unset
 * strings stay null and unset primitives keep their Java defaults.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Login request of the account screen.
 */
public class LoginRequestDto {

	private String loginName;
	private String pwd;
	/**
	 * Device id sent with the login; it stays null unless the caller sets it.
	 */
	private String driveUdid;
	/**
	 * A primitive boolean, so an unset value reads as false rather than null.
	 */
	private boolean mobileLogin;
	private String locale;
	private String companyCode;
	/**
	 * A primitive int, so an unset value reads as 0; the class gives no meaning to any value.
	 */
	private int userType;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getDriveUdid() {
		return driveUdid;
	}

	public void setDriveUdid(String driveUdid) {
		this.driveUdid = driveUdid;
	}

	public boolean isMobileLogin() {
		return mobileLogin;
	}

	public void setMobileLogin(boolean mobileLogin) {
		this.mobileLogin = mobileLogin;
	}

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

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
