/*
 * Stores the saved token's values as seven strings, each with a plain getter/setter pair and no
 * checks.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * The saved one-time-password token.
 */
public class TokenBto {
	/**
	 * Every field, passwordLength included, is a String, so any numeric use needs parsing, and an
	 * unset or non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private String sn;
	private String seed;
	private String passwordLength;
	private String x;
	/**
	 * The three ocra-prefixed fields are stored separately from sn and seed; nothing here copies
	 * values between the two groups.
	 */
	private String ocrasuite;
	private String ocrasn;
	private String ocraseed;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSeed() {
		return seed;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public String getPasswordLength() {
		return passwordLength;
	}

	public void setPasswordLength(String passwordLength) {
		this.passwordLength = passwordLength;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getOcrasuite() {
		return ocrasuite;
	}

	public void setOcrasuite(String ocrasuite) {
		this.ocrasuite = ocrasuite;
	}

	public String getOcrasn() {
		return ocrasn;
	}

	public void setOcrasn(String ocrasn) {
		this.ocrasn = ocrasn;
	}

	public String getOcraseed() {
		return ocraseed;
	}

	public void setOcraseed(String ocraseed) {
		this.ocraseed = ocraseed;
	}
}
