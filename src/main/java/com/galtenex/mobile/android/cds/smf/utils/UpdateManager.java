/*
 * checkUpdateInfo's positive button calls updateInfo. That method shows the progress dialog on the
 * calling thread and starts a worker thread running download. The worker streams the package into
 * the app's files folder and posts progress, dismissal, and then either the install or a failure
 * toast back to the main looper through handler. downloadDialog is shared by both threads, so it
 * must exist before download runs. With mustUpdate 1, neither dialog can be cancelled.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.galtenex.mobile.android.cds.simone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * New app version: checkUpdateInfo asks whether to update (mustUpdate 1 offers no way out),
 * updateInfo downloads the package from url with a progress bar and hands it to the installer.
 */
public class UpdateManager {
	private static final String APK_NAME = "update.apk";
	/** The FileProvider of the manifest. */
	private static final String AUTHORITY = "com.galtenex.mobile.android.cds.simone.fileprovider";
	private Context mContext;
	private String apkUrl;
	private String title;
	private int mustUpdate;
	private String updateMsg;
	private ProgressDialog downloadDialog;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String url, String title, int mustUpdate, String msg) {
		this.mContext = context;
		this.apkUrl = url;
		this.title = title;
		this.mustUpdate = mustUpdate;
		this.updateMsg = msg;
	}

	/** Shows the update dialog. */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(updateMsg);
		builder.setPositiveButton(R.string.laabel_update, (dialog, which) -> updateInfo());
		if (mustUpdate == 1) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton(R.string.cancel, null);
		}
		builder.show();
	}

	/** Downloads the new version and starts its installation. */
	public void updateInfo() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setTitle(title);
		downloadDialog.setCancelable(mustUpdate != 1);
		downloadDialog.show();
		new Thread(this::download).start();
	}

	private void download() {
		// The fixed name means each download overwrites the previous package.
		File apk = new File(mContext.getFilesDir(), APK_NAME);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(15000);
			// A reply other than 200 raises IOException and ends in the catch, which dismisses the
			// dialog and shows the failure toast.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length; percent then stays 0 for
			// the whole download.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int n;
				long done = 0;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// done is a long, so done * 100 does not overflow on large files; for example,
					// 2,500,000 of 10,000,000 bytes gives 25.
					final int percent = length > 0 ? (int) (done * 100 / length) : 0;
					// The dialog is updated only on the main thread; the final copy lets the
					// lambda capture this step's value.
					handler.post(() -> downloadDialog.setProgress(percent));
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// Installation is posted only after the streams are closed, so the installer reads the
			// complete file.
			handler.post(() -> {
				downloadDialog.dismiss();
				install(apk);
			});
		} catch (IOException e) {
			e.printStackTrace();
			handler.post(() -> {
				downloadDialog.dismiss();
				Toast.makeText(mContext, R.string.fail_download, Toast.LENGTH_SHORT).show();
			});
		}
	}

	/** Hands the package to the installer through the app's FileProvider, with read access. */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileProvider.getUriForFile(mContext, AUTHORITY, apk), "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI that FileProvider made for the
		// private file.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}
