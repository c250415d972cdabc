/*
 * Parameter query reply: error code, message and list of key/value Parameter entries.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.List;

/**
 * Reply of the parameter query: error code, message and the parameter list.
 */
public class ParameterResponseDto {

	private int errCode;
	private String errMsg;
	/**
	 * Stays null when the reply has no list. Entries keep the order of the reply.
	 */
	private List<Parameter> parameter;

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

	public List<Parameter> getParameter() {
		return parameter;
	}

	public void setParameter(List<Parameter> parameter) {
		this.parameter = parameter;
	}
}
