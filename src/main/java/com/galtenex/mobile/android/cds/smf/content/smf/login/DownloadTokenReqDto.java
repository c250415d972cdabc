/*
 * Carries the locale and this device's identity (udid, model, version, brand) for the
 * token-package download, as plain get/set pairs that check nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Request of the login token package.
 */
public class DownloadTokenReqDto {
	private String locale;
	/**
	 * Device id as a string; nothing here fills it in, so it stays null until a caller sets it.
	 */
	private String udid;
	private String model;
	private String version;
	private String brand;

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
}
