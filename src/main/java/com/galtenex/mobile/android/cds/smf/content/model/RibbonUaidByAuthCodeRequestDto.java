/*
 * Mutable request holder for the auth-code query: callers fill it through the setters and read it
 * back through the getters, with no check on any value. RibbonUaidByAccreditCodeRequestDto extends
 * this class, so a field added here also appears in that request.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request of the ribbonUaidByAuthCode service.
 */
public class RibbonUaidByAuthCodeRequestDto {

	/**
	 * platformType and recordType are primitive ints, so one that is never set reads as 0 rather
	 * than null; the seven String fields stay null until set.
	 */
	private int platformType;
	private String userName;
	private String udid;
	private String uaid;
	private int recordType;
	private String locale;
	private String phoneType;
	private String gps;
	private String gpsAddress;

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

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getGpsAddress() {
		return gpsAddress;
	}

	public void setGpsAddress(String gpsAddress) {
		this.gpsAddress = gpsAddress;
	}
}
