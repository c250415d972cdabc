package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Reply of the token download: code, message and the token package as Base64 (data).
 */
public class DownloadTokenResDto {

	private String code;
	private String data;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
