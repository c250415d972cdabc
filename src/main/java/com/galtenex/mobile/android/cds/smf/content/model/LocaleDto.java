package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request carrying only the locale.
 */
public class LocaleDto {

	private String locale;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
