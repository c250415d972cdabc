/*
 * onCreate reads the product id from the extras under the key StringDecoder gives, and wires up
 * the back and submit buttons. A non-empty trimmed text starts a SendTask, which shows a progress
 * dialog, then builds a JSON body from the id, the text, the platform type and the locale. It
 * sends the body through AndroidUtility.getEncodeJsonByGeneral with a fresh random string. The
 * reply envelope's errCode decides whether its value is decrypted with that same string into an
 * inner result, and onPostExecute closes the dialog and turns the task's code into a toast.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

/**
 * Feedback on one product (opened from its upkeep record with the product's uaid). The typed
 * text goes to the server with the uaid; a reply with errCode 0 closes the screen with
 * RESULT_OK. An empty text is refused with a toast.
 */
public class V2FeedbackActivity extends Base1Activity {

	/** Extra that names the product (the opener's key), its request field and the service. */
	protected String idKey = StringDecoder.decode(808);
	/**
	 * The JSON field name the id is sent under. These fields are protected, so a subclass can
	 * change the key, field, service path and parameter.
	 */
	protected String field = "uaid";
	protected String api = "/webservice/feedback/productFeedback";
	protected String parameter = "productFeedback";

	private Context context;
	private ProgressDialogHelper dialogHelper;
	/**
	 * Null when there are no extras or no such key.
	 */
	private String id;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_feedback);
		context = this;
		dialogHelper = ProgressDialogHelper.getInstance();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			id = extras.getString(idKey);
		}
		TextView tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.title_feedback);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_content = (EditText) findViewById(R.id.et_content);
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString().trim();
				// Text made only of whitespace counts as empty because of the trim above.
				if (content.length() == 0) {
					AndroidUtil.showToastMessage(context, R.string.msg_empty);
				} else {
					// A new task for each tap, since an AsyncTask can run only once.
					new SendTask(content).execute();
				}
			}
		});
	}

	/**
	 * Result codes: 0 accepted, -1 exception, -3 empty reply, -5 envelope error, -6 refused.
	 */
	private class SendTask extends AsyncTask<Void, Void, Integer> {
		private String content;
		private String message;

		SendTask(String content) {
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			dialogHelper.showDialog(context, getString(R.string.feedback_submit));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 if anything below throws, including a failed parse or decrypt.
			int result = -1;
			try {
				JSONObject request = new JSONObject();
				request.put(field, id);
				request.put("message", content);
				request.put("platformType", "1");
				request.put("locale", AndroidUtil.getLanguage(context));
				// A fresh random string for each send; the same value decrypts the reply below.
				String n = AndroidUtil.getN();
				String reply = AndroidUtility.getEncodeJsonByGeneral(request.toJSONString(), n, api, parameter, context);
				if (reply == null || "".equals(reply.trim())) {
					result = -3;
				} else {
					EncodeResponseDto envelope = JSON.parseObject(reply, EncodeResponseDto.class);
					// The envelope's message is kept so that a -5 shows the server's text.
					message = envelope.getErrMsg();
					if (envelope.getErrCode() == 0) {
						// Only an envelope with errCode 0 has its value decrypted; the inner
						// errCode then decides between 0 and -6.
						ResponseBasicDto inner = JSON.parseObject(AndroidUtility.decryptByAESByte(envelope.getValue(), n), ResponseBasicDto.class);
						message = inner.getErrMsg();
						result = inner.getErrCode() == 0 ? 0 : -6;
					} else {
						result = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is closed on every outcome, before the toast.
			dialogHelper.cancleDialog();
			if (result == 0) {
				AndroidUtil.showToastMessage(context, message);
				setResult(RESULT_OK);
				finish();
			} else if (result == -3) {
				AndroidUtil.showToastMessage(context, R.string.not_effective_ip);
			} else if (result == -5 || result == -6) {
				AndroidUtil.showToastMessage(context, message);
			} else {
				// Covers -1 and any other code with a generic failure text.
				AndroidUtil.showToastMessage(context, R.string.feedback_fail);
			}
		}
	}
}
