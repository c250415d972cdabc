/*
 * Holds the id and locale of a single-registration request, both strings stored unchecked and null
 * until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model.simone;

/**
 * Request for one registration by id.
 */
public class GetRegisterReqDto {
	private String id;
	private String locale;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
