/*
 * Holds the fields of a new-customer registration as plain get/set pairs that check nothing; any
 * field left unset stays null.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Registration request of a new customer, with the mailed code (captcha) and its ticket (tkId).
 */
public class RegisterUserReqDto {

	private String loginName;
	private String nickname;
	/**
	 * The chosen password, kept exactly as given; nothing here checks its strength or hashes it.
	 */
	private String pwd;
	/**
	 * Kept apart from recipient fields elsewhere; nothing here checks that it matches the address
	 * the captcha went to.
	 */
	private String mail;
	private String phoneNum;
	private String companyCode;
	/**
	 * A free-form string; no date format is parsed or enforced here, so the caller must send what
	 * the server accepts.
	 */
	private String birthday;
	/**
	 * A free-form string with no set of allowed values checked here.
	 */
	private String sex;
	private String locale;
	/**
	 * Sent together with tkId; the class does not link the two, so both must come from the same
	 * mailed code.
	 */
	private String captcha;
	private String tkId;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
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
}
