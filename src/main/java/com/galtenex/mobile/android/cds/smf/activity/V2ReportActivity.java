package com.galtenex.mobile.android.cds.smf.activity;

/**
 * Report on a verified code, opened from V4UaidInfoActivity with the code's uaid id. The same
 * screen as V2FeedbackActivity, sent to the report service with the id under reqCode.
 */
public class V2ReportActivity extends V2FeedbackActivity {

	public V2ReportActivity() {
		idKey = "reqCode";
		api = "/webservice/feedback/reportUaid";
		parameter = "reportUaid";
	}
}
