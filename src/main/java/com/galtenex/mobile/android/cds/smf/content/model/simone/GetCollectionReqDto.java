/*
 * Requests one page of a list by locale, page number, page size and transferStatus.
 */
package com.galtenex.mobile.android.cds.smf.content.model.simone;

/**
 * Request for one page of the collection list.
 */
public class GetCollectionReqDto {

	private String locale;
	/**
	 * pageNo and pageSize are primitive ints that default to 0 and are not range-checked, so a
	 * caller that never sets pageSize leaves 0 in the request.
	 */
	private int pageNo;
	private int pageSize;
	private String transferStatus;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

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

	public String getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
	}
}
