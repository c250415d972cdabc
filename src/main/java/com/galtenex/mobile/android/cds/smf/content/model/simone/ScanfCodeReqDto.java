/*
 * Collects a scan request's six strings, driveInfo, longUrl, gps, driveType, locale and
 * verifyInfo, each stored unchecked through its setter.
 */
package com.galtenex.mobile.android.cds.smf.content.model.simone;

/**
 * Request sent with a scanned code: the code url, device, gps, language and the typed verification code.
 */
public class ScanfCodeReqDto {
	/**
	 * driveInfo is a single String, so any structured device data must be turned into text before
	 * it is set.
	 */
	private String driveInfo;
	private String longUrl;
	private String gps;
	private String driveType;
	private String locale;
	/**
	 * verifyInfo stays null when no verification code is set.
	 */
	private String verifyInfo;

	public String getDriveInfo() {
		return driveInfo;
	}

	public void setDriveInfo(String driveInfo) {
		this.driveInfo = driveInfo;
	}

	public String getLongUrl() {
		return longUrl;
	}

	public void setLongUrl(String longUrl) {
		this.longUrl = longUrl;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getVerifyInfo() {
		return verifyInfo;
	}

	public void setVerifyInfo(String verifyInfo) {
		this.verifyInfo = verifyInfo;
	}
}
