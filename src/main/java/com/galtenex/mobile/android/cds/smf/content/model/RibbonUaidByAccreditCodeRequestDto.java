package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Request of the ribbonUaidByLicenseKey service: the auth-code request with the access code.
 */
public class RibbonUaidByAccreditCodeRequestDto extends RibbonUaidByAuthCodeRequestDto {

	private String accessCode;

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}
}
