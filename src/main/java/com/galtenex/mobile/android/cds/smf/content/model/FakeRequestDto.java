package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request for one page of the news list (start page and page size).
 */
public class FakeRequestDto {

	private String locale;
	private int startNumber;
	private int perpageNumber;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getStartNumber() {
		return startNumber;
	}

	public void setStartNumber(int startNumber) {
		this.startNumber = startNumber;
	}

	public int getPerpageNumber() {
		return perpageNumber;
	}

	public void setPerpageNumber(int perpageNumber) {
		this.perpageNumber = perpageNumber;
	}
}
