package com.galtenex.mobile.android.cds.smf.activity;

import enngcves.P1LZ5UPW;

/**
 * Report on a verified code, opened from V4UaidInfoActivity with the code's uaid id. The same
 * screen as V2FeedbackActivity, sent to the report service with the id as reqCode.
 */
public class V2ReportActivity extends V2FeedbackActivity {

	public V2ReportActivity() {
		idKey = P1LZ5UPW.DbmsxSCW(11332);
		field = "reqCode";
		api = "/webservice/feedback/reportUaid";
		parameter = "reportUaid";
	}
}
