/*
 * Holds the locale and the two user ids of a friend link as plain get/set pairs that check
 * nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Adds userId as a friend of targetId.
 */
public class InsertFriendReqDto {

	private String locale;
	/**
	 * Nothing here stops targetId and userId from being the same id.
	 */
	private String targetId;
	private String userId;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
