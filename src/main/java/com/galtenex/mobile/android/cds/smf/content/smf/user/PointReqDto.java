package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Request for the points of a user.
 */
public class PointReqDto {

	private String companyId;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
