/*
 * Describes one image with a small url, a big url and a value string, all null until set and
 * stored unchecked.
 */
package com.galtenex.mobile.android.cds.smf.content.model.item;

/**
 * One product image: small and big url and its caption.
 */
public class ImgList {
	private String smallUrl;
	/**
	 * bigUrl is kept separately from smallUrl; neither is derived from the other.
	 */
	private String bigUrl;
	private String value;

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
