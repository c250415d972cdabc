package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request for the newest app version (app and system type, language).
 */
public class UpdateRequestDto {
	private int appType;
	private int sysType;
	private String locale;

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getSysType() {
		return sysType;
	}

	public void setSysType(int sysType) {
		this.sysType = sysType;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
