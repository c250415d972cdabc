/*
 * Paged query for the warranty list, narrowing results by case number and registration id on top
 * of the paging fields inherited from PageReqDto.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.PageReqDto;

/**
 * 功能描述：GMP保修列表查询
 */

public class GMPWarrantysReqDto extends PageReqDto {

    private String caseNo;

    private String regId;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
