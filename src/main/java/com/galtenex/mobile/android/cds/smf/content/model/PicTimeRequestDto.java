package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Latest-portrait check: the user and the time of the portrait held on the device.
 */
public class PicTimeRequestDto {

	private String userName;
	private Long lastObtainTime;
	private String locale;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getLastObtainTime() {
		return lastObtainTime;
	}

	public void setLastObtainTime(Long lastObtainTime) {
		this.lastObtainTime = lastObtainTime;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
