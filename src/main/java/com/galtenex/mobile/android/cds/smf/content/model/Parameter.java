package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * One key/value pair of a parameter list reply.
 */
public class Parameter {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
