package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * A user known on this device, with the time of the last picture sync.
 */
public class UserBto {
	private String userName;
	private Long lastSyncTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(Long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
}
