/*
 * Transfer request for one product registration: the inherited locale, the registration id, and an
 * int flag named isSuccess, which is 0 when not set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

/**
 * 功能描述：GMP申请转移
 */
public class GMPApplyTransferReqDto extends RequestBacisDto {

    // 注册Id
    private String regId;

    // 是否验证
    private int isSuccess;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }
}
