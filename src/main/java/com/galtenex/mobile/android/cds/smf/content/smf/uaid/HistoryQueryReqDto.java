/*
 * Holds the locale and one record id as plain get/set pairs that check nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

/**
 * Request for one history record by id.
 */
public class HistoryQueryReqDto {
	private String locale;
	private String id;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
