/*
 * Carries the shelf query: platform type, user name, type, udid, uaid, locale and gps, each with a
 * plain getter/setter pair.
 */
package com.galtenex.mobile.android.cds.smf.content.model.shelf;

/**
 * Request of the ribbonShelfByQRCode service.
 */
public class IsShelfRequestDto {

	/**
	 * platformType is a primitive int and defaults to 0, while type is a String; the two are
	 * separate fields and neither is derived from the other.
	 */
	private int platformType;
	private String userName;
	private String type;
	private String udid;
	private String uaid;
	private String locale;
	/**
	 * gps is one String, so the coordinate format is up to the caller.
	 */
	private String gps;

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}
}
