/*
 * Holds one skin's name, code, filename and status with plain getters and setters.
 */
package com.galtenex.mobile.android.cds.smf.content.skin;

/**
 * One skin of the skin list. status: 0 online, 1 downloaded, 2 in use.
 */
public class SkinBto {

	private String name;
	private String code;
	private String filename;
	/**
	 * status is a primitive int, so a newly made skin reads 0 until setStatus is called; nothing
	 * here rejects values outside 0 to 2.
	 */
	private int status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
