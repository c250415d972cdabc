/*
 * Customer login request: credentials and locale, plus fields describing the device.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Customer login request.
 */
public class CustomerLoginRequestDto {
	private String userName;
	private String password;
	private String locale;
	/**
	 * The remaining four fields describe the device: its identifier, operating system, model and
	 * brand. They are sent along with the credentials.
	 */
	private String udid;
	private String os;
	private String model;
	private String brand;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
