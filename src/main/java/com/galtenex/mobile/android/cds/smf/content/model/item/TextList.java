/*
 * Holds one text row as key, value and fieldCode strings; the class only stores them, with no
 * parsing or checks.
 */
package com.galtenex.mobile.android.cds.smf.content.model.item;

/**
 * One product text row: key, value and field code.
 */
public class TextList {
	private String key;
	private String value;
	/**
	 * fieldCode reads as null when it was never set.
	 */
	private String fieldCode;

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

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}
}
