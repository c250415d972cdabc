/*
 * Collects the fields of a unionid bind request: account credentials, email, unionid, a type flag,
 * device details (udid, model, os, brand) and locale. Every field is plain storage with no checks.
 */
package com.galtenex.mobile.android.cds.smf.content.model.weixin;

/**
 * Request binding an account to a WeChat unionid; type 0 binds an existing account, 1 registers a new one.
 */
public class UnionidBoundRequestDto {

	private String userName;
	/**
	 * pwd holds the password exactly as given; nothing here hashes or masks it.
	 */
	private String pwd;
	private String email;
	private String unionid;
	/**
	 * type is a primitive int, so an unset type cannot be told apart from an explicit 0;
	 * forgetting to set it leaves 0 rather than failing.
	 */
	private int type;
	private String udid;
	private String model;
	private String os;
	private String brand;
	private String locale;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
