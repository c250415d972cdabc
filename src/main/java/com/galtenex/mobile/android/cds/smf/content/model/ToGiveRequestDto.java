/*
 * Carries the uaid, queryUuid and locale of a give request as three independent strings, each null
 * until set and never checked here.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request to give the product of a uaid away.
 */
public class ToGiveRequestDto {

	private String uaid;
	private String queryUuid;
	private String locale;

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getQueryUuid() {
		return queryUuid;
	}

	public void setQueryUuid(String queryUuid) {
		this.queryUuid = queryUuid;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
