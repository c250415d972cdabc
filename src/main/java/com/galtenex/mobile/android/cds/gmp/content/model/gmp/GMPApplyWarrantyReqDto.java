/*
 * Request body for a warranty application: the registration id it concerns, the contact type,
 * phone, mail, image ids and a user remark, with base request fields inherited from
 * RequestBacisDto. Fields are reached only through plain getters and setters with no checks, so
 * any of them may be null when sent.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

/**
 * 功能描述：GMP申请保修
 */

public class GMPApplyWarrantyReqDto extends RequestBacisDto {
    private String regId;

    // 联系方式
    private Integer contactType;

    // 电话号码
    private String phone;

    // 邮件地址
    private String mail;

    // 图片Id
    private String images;

    // 备注
    private String userRemark;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    /**
     * Boxed, so an unset contact type stays null rather than 0.
     */
    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }
}
