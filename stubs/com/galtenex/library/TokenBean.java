/*
 * Stand-in for the one-time-password token SDK (a sign-in service of the maker, not part of this
 * project): the token record, a plain bean.
 */
package com.galtenex.library;

public class TokenBean {
	private String tokenSN;
	private String TOTPTokenSeed;
	private String tokenType;
	private String OTPLength;
	private String counter;
	private String serverTime;
	private String timeDrift;
	private String timeInterval;
	private String OCRATokenSuite;
	private String OCRATokenSN;
	private String OCRATokenSeed;

	public String getTokenSN() {
		return tokenSN;
	}

	public void setTokenSN(String tokenSN) {
		this.tokenSN = tokenSN;
	}

	public String getTOTPTokenSeed() {
		return TOTPTokenSeed;
	}

	public void setTOTPTokenSeed(String TOTPTokenSeed) {
		this.TOTPTokenSeed = TOTPTokenSeed;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getOTPLength() {
		return OTPLength;
	}

	public void setOTPLength(String OTPLength) {
		this.OTPLength = OTPLength;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getTimeDrift() {
		return timeDrift;
	}

	public void setTimeDrift(String timeDrift) {
		this.timeDrift = timeDrift;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	public String getOCRATokenSuite() {
		return OCRATokenSuite;
	}

	public void setOCRATokenSuite(String OCRATokenSuite) {
		this.OCRATokenSuite = OCRATokenSuite;
	}

	public String getOCRATokenSN() {
		return OCRATokenSN;
	}

	public void setOCRATokenSN(String OCRATokenSN) {
		this.OCRATokenSN = OCRATokenSN;
	}

	public String getOCRATokenSeed() {
		return OCRATokenSeed;
	}

	public void setOCRATokenSeed(String OCRATokenSeed) {
		this.OCRATokenSeed = OCRATokenSeed;
	}
}
