/*
 * Holds one product record from the auth-code reply: status fields, display messages,
 * sharing-image data, and lists of text rows and images. Every field has a plain getter/setter
 * pair with no checks, so a reader gets back exactly what was last stored.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.ArrayList;
import java.util.List;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;

/**
 * Product record returned by the auth-code and accredit-code queries (decrypted server reply).
 * auth 2 means the product still waits for a second verification; actStatus 1 shows actStatusMsg.
 */
public class RibbonUaidByAuthCodeResponseDto {

	/**
	 * errCode, auth and isShow are primitive ints, so a value that was never set reads as 0, and a
	 * 0 from these getters cannot tell an absent value from a real zero.
	 */
	private int errCode;
	private String errMsg;
	private String uaid;
	private String queryUuid;
	private int auth;
	private int isShow;
	/**
	 * isRegister and actStatus are boxed and start null; unboxing them, for example in
	 * getActStatus() == 1, throws NullPointerException while they are unset.
	 */
	private Integer isRegister;
	private Integer actStatus;
	private String actStatusMsg;
	private String uaidScanMsg1;
	private String uaidScanMsg2;
	private String socialImgTxt;
	private String socialImgDesc;
	private String socialImgUrl;
	private String socialImg;
	/**
	 * Both lists start empty, so a record without rows or images can be iterated directly;
	 * getTextList and getImgList return the stored list itself, so adding through them changes
	 * this record.
	 */
	private List<TextList> textList = new ArrayList<TextList>();
	private List<ImgList> imgList = new ArrayList<ImgList>();

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getQueryUuid() {
		return queryUuid;
	}

	public void setQueryUuid(String queryUuid) {
		this.queryUuid = queryUuid;
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public Integer getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(Integer isRegister) {
		this.isRegister = isRegister;
	}

	public Integer getActStatus() {
		return actStatus;
	}

	public void setActStatus(Integer actStatus) {
		this.actStatus = actStatus;
	}

	public String getActStatusMsg() {
		return actStatusMsg;
	}

	public void setActStatusMsg(String actStatusMsg) {
		this.actStatusMsg = actStatusMsg;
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
	 * Stores the given reference as is; passing null undoes the empty default, and a later loop
	 * over getTextList() then throws NullPointerException.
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
