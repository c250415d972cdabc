/*
 * Uploads a log file from the app's files directory and cleans up after a successful upload. The
 * file path is built from a saved preference value, and uploadLog sends it on the background
 * thread. When the reply matches the expected success string, onPostExecute deletes that file or
 * directory on the main thread and then updates a preference. Both steps depend on
 * preferenceHelper, so the two-argument constructor must be used.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.File;

public  class UploadAsynchTask extends AsyncTask<Void,Void,Integer> {

	public  Context mContext;
	private String response;
	public  ResponseBasicDto responseDto;
	public PreferenceHelper preferenceHelper = null;

	public UploadAsynchTask() {
		response = StringDecoder.decode(10516);
	}

	public UploadAsynchTask(Context context, PreferenceHelper preferenceHelper){
		response = StringDecoder.decode(10517);
		this.mContext = context;
        this.preferenceHelper = preferenceHelper;
	}

	@Override 
	protected Integer doInBackground(Void... params) {
		int liRet = -1;
		try {
            response = uploadLog();
			// Success needs an exact match with the decoded string; calling equals on the constant
			// makes a null response count as failure instead of throwing.
			if (StringDecoder.decode(10518).equals(response)) {
				liRet = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liRet;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		try {
			if (result == 0) {
				// The path is built from the same pieces as uploadFilePath in uploadLog, so the
				// file that was uploaded is the one removed. A directory is deleted recursively
				// and a plain file with forceDelete.
				File oldFile = new File(mContext.getFilesDir().getAbsolutePath() + StringDecoder.decode(10519) + preferenceHelper.getSavedData(StringDecoder.decode(10520), StringDecoder.decode(10521)) + StringDecoder.decode(10522));
				if (oldFile.exists()) {
					if (oldFile.isDirectory()) {
						FileUtils.deleteDirectory(oldFile);
					} else {
						FileUtils.forceDelete(oldFile);
					}

				}
				// The preference is updated only after a successful upload, and only after the
				// deletion step runs without throwing.
				preferenceHelper.setDataSave(StringDecoder.decode(10523), StringDecoder.decode(10524));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public String uploadLog() {
		// If openUrl throws, this initial decoded value is returned, and doInBackground compares
		// it with the success string.
		String reponse = StringDecoder.decode(10525);

		String uploadFilePath = mContext.getFilesDir().getAbsolutePath() + StringDecoder.decode(10526) + preferenceHelper.getSavedData(StringDecoder.decode(10527), StringDecoder.decode(10528)) + StringDecoder.decode(10529);

		String api = StringDecoder.decode(10530);

		try {
			// The upload receives the context, API, a name built from a saved preference plus a
			// suffix, and the file path.
			reponse = Utility.openUrl(mContext, api, StringDecoder.decode(10531), preferenceHelper.getSavedData(StringDecoder.decode(10532), StringDecoder.decode(10533)) + StringDecoder.decode(10534), uploadFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reponse;
	}
}
