/*
 * Lookup request that identifies a record either by id or by UAID id, plus a company code;
 * ProductCallAPI fills id for the registration and warranty detail lookups and uaidId for the UAID
 * lookup, leaving the other fields null.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

/**
 * 功能描述：GMP使用Id获取
 */

public class GMPGetReqDto extends RequestBacisDto {

    private String id;

    private String uaidId;

    private String comanyCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUaidId() {
        return uaidId;
    }

    public void setUaidId(String uaidId) {
        this.uaidId = uaidId;
    }

    public String getComanyCode() {
        return comanyCode;
    }

    public void setComanyCode(String comanyCode) {
        this.comanyCode = comanyCode;
    }
}
