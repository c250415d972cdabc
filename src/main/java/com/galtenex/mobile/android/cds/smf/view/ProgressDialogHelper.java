/*
 * Keeps at most one progress dialog on screen through one shared instance: each showDialog
 * dismisses the dialog before it, then shows a new one unless the given activity is already
 * finishing.
 */
package com.galtenex.mobile.android.cds.smf.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting dialog shown while a request runs.
 */
public class ProgressDialogHelper {
	private static ProgressDialogHelper instance;
	private ProgressDialog dialog;

	public static synchronized ProgressDialogHelper getInstance() {
		if (instance == null) {
			instance = new ProgressDialogHelper();
		}
		return instance;
	}

	public void showDialog(Context context, String msg) {
		showDialog(context, msg, false);
	}

	public void showDialog(Context context, String msg, boolean cancelable) {
		cancleDialog();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/**
	 * Does nothing when no dialog is open, so it can be called repeatedly.
	 */
	public void cancleDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
