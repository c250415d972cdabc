/*
 * An advertisement record: title, picture, target URL, server id, sort order and status.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * An advertisement as AdService stores it and FourFragment shows it.
 */
public class AdBto {

	private String title;
	private String pic;
	private String url;
	/**
	 * This is the id the server uses for the ad, kept apart from any local storage id.
	 */
	private int serverId;
	/**
	 * These are plain ints, so they read 0 when never set.
	 */
	private int sort;
	private int status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
