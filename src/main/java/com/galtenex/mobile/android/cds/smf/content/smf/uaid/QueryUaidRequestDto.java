/*
 * Holds the fields of a product-code query as plain get/set pairs that check nothing; unset
 * strings stay null and the single int reads 0.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

/**
 * Request of a product code query.
 */
public class QueryUaidRequestDto {
	private String locale;
	private String driveUdid;
	private String driveInfo;
	/**
	 * The scanned link, kept as given; nothing here parses or shortens it.
	 */
	private String longUrl;
	/**
	 * Location kept as one free-form string; no coordinate format is parsed or checked here.
	 */
	private String gps;
	private String driveType;
	private String arsdkExtendedInfo;
	/**
	 * A primitive int, so an unset value reads as 0; the class gives no meaning to any value.
	 */
	private int isTrue;
	/**
	 * Stays null when the query does not follow an earlier verification; nothing here requires it.
	 */
	private String fromVerifyId;
	private String verifyInfo;
	private String fromChannel;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getDriveUdid() {
		return driveUdid;
	}

	public void setDriveUdid(String driveUdid) {
		this.driveUdid = driveUdid;
	}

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

	public String getArsdkExtendedInfo() {
		return arsdkExtendedInfo;
	}

	public void setArsdkExtendedInfo(String arsdkExtendedInfo) {
		this.arsdkExtendedInfo = arsdkExtendedInfo;
	}

	public int getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(int isTrue) {
		this.isTrue = isTrue;
	}

	public String getFromVerifyId() {
		return fromVerifyId;
	}

	public void setFromVerifyId(String fromVerifyId) {
		this.fromVerifyId = fromVerifyId;
	}

	public String getVerifyInfo() {
		return verifyInfo;
	}

	public void setVerifyInfo(String verifyInfo) {
		this.verifyInfo = verifyInfo;
	}

	public String getFromChannel() {
		return fromChannel;
	}

	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}
}
