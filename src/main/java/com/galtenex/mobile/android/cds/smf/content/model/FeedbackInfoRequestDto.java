/*
 * Feedback request from settings: contact email, message text, location as coordinates and
 * address, phone and platform description, serial number and locale.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Feedback sent from the settings screen.
 */
public class FeedbackInfoRequestDto {

	private String email;
	private String message;
	/**
	 * gps holds the position and gps_address the place name; both are plain strings with no format
	 * checks.
	 */
	private String gps;
	private String gps_address;
	private String phoneType;
	/**
	 * platformType is a String here, while ReportBto keeps it as an int.
	 */
	private String platformType;
	/**
	 * seriaNumber is kept under this spelling, and it is also the property name used by its
	 * accessors.
	 */
	private String seriaNumber;
	private String locale;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getGps_address() {
		return gps_address;
	}

	public void setGps_address(String gps_address) {
		this.gps_address = gps_address;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getSeriaNumber() {
		return seriaNumber;
	}

	public void setSeriaNumber(String seriaNumber) {
		this.seriaNumber = seriaNumber;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
