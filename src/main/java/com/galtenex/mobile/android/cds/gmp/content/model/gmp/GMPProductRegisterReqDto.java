/*
 * Request body for registering a product: the UAID, the registration date, the product image id, a
 * remark and the company code, each a plain String property, with base request fields from
 * RequestBacisDto.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

/**
 * 功能描述：GMP产品注册
 */

public class GMPProductRegisterReqDto extends RequestBacisDto {

    // UAID
    private String uaid;

    // 日期
    private String regDate;

    // 产品图片Id
    private String prodImage;

    // 备注
    private String remark;

    // 厂商代码
    private String companyCode;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    /**
     * The date is held as a String, so its format is whatever the caller supplies; nothing here
     * parses or checks it.
     */
    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getProdImage() {
        return prodImage;
    }

    public void setProdImage(String prodImage) {
        this.prodImage = prodImage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
