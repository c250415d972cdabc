/*
 * Holds the fields of a gift request as plain get/set pairs that check nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

/**
 * Gift request for one uaid; giftType 2 gives by authorization code.
 */
public class GiftReqDto {

	private String verifyId;
	/**
	 * A primitive int, so an unset value reads as 0, which is not the authorization-code case.
	 */
	private int giftType;
	private String locale;

	public String getVerifyId() {
		return verifyId;
	}

	public void setVerifyId(String verifyId) {
		this.verifyId = verifyId;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
