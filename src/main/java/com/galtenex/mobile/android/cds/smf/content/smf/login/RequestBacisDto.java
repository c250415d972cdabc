package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Request that carries only the language.
 */
public class RequestBacisDto {

	private String locale;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
