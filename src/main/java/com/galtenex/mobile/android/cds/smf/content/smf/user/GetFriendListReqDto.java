/*
 * Holds the fields of a paged user or friend list request as plain get/set pairs that check
 * nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

/**
 * Page request for users (type 1, searched by name) or friends (type 2) of targetId.
 */
public class GetFriendListReqDto {

	private String locale;
	private String targetId;
	/**
	 * size and startRow are ints with no range check; unset, both read 0.
	 */
	private int size;
	private int startRow;
	/**
	 * No allowed values are checked here; unset it reads 0, which is neither of the listed kinds.
	 */
	private int type;
	/**
	 * Stays null when unset; nothing here trims or checks it.
	 */
	private String searchName;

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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

}
