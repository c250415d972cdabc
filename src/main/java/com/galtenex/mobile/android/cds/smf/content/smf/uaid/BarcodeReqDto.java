package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

/**
 * Request for the product behind a bar code.
 */
public class BarcodeReqDto {
	private String code;
	private String locale;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
