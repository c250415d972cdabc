/*
 * Base request body that carries only the locale string; request bodies such as PageReqDto extend
 * it with their own fields.
 */
package com.galtenex.mobile.android.cds.gmp.content.model;

/**
 * 功能描述：GMP请求基础字段
 */
public class RequestBacisDto {

    // 语言
    private String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
