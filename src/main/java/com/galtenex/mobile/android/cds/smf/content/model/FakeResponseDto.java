/*
 * Holds one page of the counterfeit report list: error code, message, total count and the page's
 * entries as nested FakeDto objects.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.List;

/**
 * One page of counterfeit reports and their total.
 */
public class FakeResponseDto {
	private int errCode;
	private String errMsg;
	/**
	 * totals is the count of all reports, not the size of detail. For example, with 45 reports and
	 * 10 per page, totals is 45 and detail holds at most 10 entries.
	 */
	private int totals;
	/**
	 * Stays null when the reply has no detail list, so callers check it before iterating.
	 */
	private List<FakeDto> detail;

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

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public List<FakeDto> getDetail() {
		return detail;
	}

	public void setDetail(List<FakeDto> detail) {
		this.detail = detail;
	}

	/**
	 * One counterfeit report.
	 */
	public static class FakeDto {
		private String title;
		private String incidentDesc;
		private String manufacturer;
		private String fakeName;
		private String fakeLot;
		private String pic;
		/**
		 * The dates and the type are boxed, so each one is null when the reply leaves it out. The
		 * class does no date conversion.
		 */
		private Long fakeProdDate;
		private Long createDate;
		private Integer fakeType;
		/**
		 * The id is a Long and can be null; any code that unboxes it must check first.
		 */
		private Long id;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIncidentDesc() {
			return incidentDesc;
		}

		public void setIncidentDesc(String incidentDesc) {
			this.incidentDesc = incidentDesc;
		}

		public String getManufacturer() {
			return manufacturer;
		}

		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}

		public String getFakeName() {
			return fakeName;
		}

		public void setFakeName(String fakeName) {
			this.fakeName = fakeName;
		}

		public String getFakeLot() {
			return fakeLot;
		}

		public void setFakeLot(String fakeLot) {
			this.fakeLot = fakeLot;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public Long getFakeProdDate() {
			return fakeProdDate;
		}

		public void setFakeProdDate(Long fakeProdDate) {
			this.fakeProdDate = fakeProdDate;
		}

		public Long getCreateDate() {
			return createDate;
		}

		public void setCreateDate(Long createDate) {
			this.createDate = createDate;
		}

		public Integer getFakeType() {
			return fakeType;
		}

		public void setFakeType(Integer fakeType) {
			this.fakeType = fakeType;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}
}
