/*
 * Holds locale, companyCode and an int type for the list request; type defaults to 0 and no value
 * is range-checked.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.blackwhite;

/**
 * Request for the black/white list of a company.
 */
public class GetListReqDto {

	private String locale;
	private String companyCode;
	private int type;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
