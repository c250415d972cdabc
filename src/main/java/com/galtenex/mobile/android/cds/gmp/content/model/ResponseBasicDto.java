/*
 * Plain reply envelope of the GMP services: a result code, a message and a data string. All three
 * are Strings, null until set, and filled by JSON parsing.
 */
package com.galtenex.mobile.android.cds.gmp.content.model;

/**
 * 功能描述：GMP返回基础字段（未加密）
 */
public class ResponseBasicDto {

    private String code;

    private String message;

    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
