/*
 * A user's report on one uaid: the reporter's name and email, the text, the platform and phone,
 * the creation time, and the uaid.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.Date;

/**
 * A report entered by the user about one uaid.
 */
public class ReportBto {

	private String userName;
	private String email;
	private String content;
	/**
	 * Unlike FeedbackInfoRequestDto, the platform is an int here and defaults to 0.
	 */
	private int platformType;
	private String phoneType;
	/**
	 * createTime is a java.util.Date object, so it is shared by reference and not copied by the
	 * accessors.
	 */
	private Date createTime;
	/**
	 * The uaid is the code the report is about.
	 */
	private String uaid;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

}
