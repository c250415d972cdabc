/*
 * Holds the locale and the ids of history records to delete, as plain get/set pairs.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import java.util.List;

/**
 * Request that deletes history records by id.
 */
public class HistoryDelReqDto {
	private String locale;
	private List<String> ids;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public List<String> getIds() {
		return ids;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getIds.
	 */
	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
