/*
 * Holds the product record of one scan: identifiers, status codes, access code and name, scan
 * messages, sharing-image data, and lists of text rows and images. All members are plain
 * getter/setter pairs with no checks, so the object holds whatever was last stored.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.ArrayList;
import java.util.List;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;

/**
 * Product record of one scan (server reply of the record query), shown by V2QueryProductInfoActivity
 * and V2QueryBigImageActivity. The lists and the codes the screen unboxes start non-null, so an
 * empty instance can be shown.
 */
public class RibbonUaidInfoByRecordResponseDto {

	private String uaid;
	/**
	 * argotUaid is kept apart from uaid; nothing here derives one from the other.
	 */
	private String argotUaid;
	private String queryUuid;
	/**
	 * qrCodeType and isShow are boxed but start at 0, so unboxing them on a fresh instance gives 0
	 * instead of throwing; a setter call with null removes that default.
	 */
	private Integer qrCodeType = 0;
	private Integer isShow = 0;
	/**
	 * isRegister and overdue have no default and read as null until set, so they need a null check
	 * before being unboxed to int.
	 */
	private Integer isRegister;
	private Integer overdue;
	private String accessCode;
	private String accessName;
	private String uaidScanMsg1;
	private String uaidScanMsg2;
	private String socialImgTxt;
	private String socialImgDesc;
	private String socialImgUrl;
	private String socialImg;
	/**
	 * The lists start empty so an instance with no rows or images can be iterated; the getters
	 * hand out the stored list, not a copy.
	 */
	private List<TextList> textList = new ArrayList<TextList>();
	private List<ImgList> imgList = new ArrayList<ImgList>();

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getArgotUaid() {
		return argotUaid;
	}

	public void setArgotUaid(String argotUaid) {
		this.argotUaid = argotUaid;
	}

	public String getQueryUuid() {
		return queryUuid;
	}

	public void setQueryUuid(String queryUuid) {
		this.queryUuid = queryUuid;
	}

	public Integer getQrCodeType() {
		return qrCodeType;
	}

	/**
	 * Accepts null, which replaces the 0 default; setIsShow behaves the same way.
	 */
	public void setQrCodeType(Integer qrCodeType) {
		this.qrCodeType = qrCodeType;
	}

	public Integer getIsShow() {
		return isShow;
	}

	public void setIsShow(Integer isShow) {
		this.isShow = isShow;
	}

	public Integer getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(Integer isRegister) {
		this.isRegister = isRegister;
	}

	public Integer getOverdue() {
		return overdue;
	}

	public void setOverdue(Integer overdue) {
		this.overdue = overdue;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public String getAccessName() {
		return accessName;
	}

	public void setAccessName(String accessName) {
		this.accessName = accessName;
	}

	public String getUaidScanMsg1() {
		return uaidScanMsg1;
	}

	public void setUaidScanMsg1(String uaidScanMsg1) {
		this.uaidScanMsg1 = uaidScanMsg1;
	}

	public String getUaidScanMsg2() {
		return uaidScanMsg2;
	}

	public void setUaidScanMsg2(String uaidScanMsg2) {
		this.uaidScanMsg2 = uaidScanMsg2;
	}

	public String getSocialImgTxt() {
		return socialImgTxt;
	}

	public void setSocialImgTxt(String socialImgTxt) {
		this.socialImgTxt = socialImgTxt;
	}

	public String getSocialImgDesc() {
		return socialImgDesc;
	}

	public void setSocialImgDesc(String socialImgDesc) {
		this.socialImgDesc = socialImgDesc;
	}

	public String getSocialImgUrl() {
		return socialImgUrl;
	}

	public void setSocialImgUrl(String socialImgUrl) {
		this.socialImgUrl = socialImgUrl;
	}

	public String getSocialImg() {
		return socialImg;
	}

	public void setSocialImg(String socialImg) {
		this.socialImg = socialImg;
	}

	public List<TextList> getTextList() {
		return textList;
	}

	/**
	 * Keeps the caller's list reference; after setTextList(null), iterating getTextList() throws
	 * NullPointerException.
	 */
	public void setTextList(List<TextList> textList) {
		this.textList = textList;
	}

	public List<ImgList> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgList> imgList) {
		this.imgList = imgList;
	}
}
