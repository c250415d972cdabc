/*
 * Paging request body: the inherited locale plus a page number and a page size, both 0 until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model;

/**
 * 功能描述：GMP分页请求
 */
public class PageReqDto extends RequestBacisDto {

    // 页码
    private int pageNo;

    // 每页条数
    private int pageSize;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
