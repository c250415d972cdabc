/*
 * Stand-in for the one-time-password token SDK (a sign-in service of the maker, not part of this
 * project): an activated token file, its style, token JSON and custom attributes.
 */
package com.galtenex.library;

import java.util.Map;

public class FileBean {
	private final String styleJSONString;
	private final String tokenJSONString;
	private final Map<String, String> customAttributes;

	public FileBean(String styleJSONString, String tokenJSONString, Map<String, String> customAttributes) {
		this.styleJSONString = styleJSONString;
		this.tokenJSONString = tokenJSONString;
		this.customAttributes = customAttributes;
	}

	public String getStyleJSONString() {
		return styleJSONString;
	}

	public String getTokenJSONString() {
		return tokenJSONString;
	}

	public Map<String, String> getCustomAttributes() {
		return customAttributes;
	}
}
