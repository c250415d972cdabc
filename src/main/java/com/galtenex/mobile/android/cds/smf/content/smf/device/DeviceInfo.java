/*
 * Holds five device strings, os, udid, model, os_version and brand, each null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.device;

/**
 * The device facts sent with a scan.
 */
public class DeviceInfo {
	private String os;
	private String udid;
	private String model;
	/**
	 * os_version keeps its underscore in the field and in getOs_version/setOs_version, so
	 * bean-style name matching sees os_version, not osVersion.
	 */
	private String os_version;
	private String brand;

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
