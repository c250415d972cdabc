/*
 * Holds the push token plus this device's identity and company as plain get/set pairs that check
 * nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Registers the push token of this device.
 */
public class SendMsgTokenReqDto {

	private String locale;
	private String token;
	/**
	 * os and type are primitive ints, so unset values read 0; the class gives no meaning to any
	 * value.
	 */
	private int os;
	private int type;
	/**
	 * Device id as a string, filled only by the caller.
	 */
	private String udid;
	private String model;
	private String version;
	private String brand;
	private String companyCode;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
