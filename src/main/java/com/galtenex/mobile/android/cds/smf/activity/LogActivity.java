/*
 * Displays a text log from the app's private files directory in a scrolling TextView. onCreate
 * builds the file path from the files directory and a saved preference, then loads the whole file
 * into a string with readFileSdcardFile.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class LogActivity extends Base1Activity {
    private TextView tv_log;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_log);
        mContext = this;
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Part of the file name comes from a saved preference; when none is saved, the default
        // given as the third argument is used.
        String file = getFilesDir().getAbsolutePath()+ StringDecoder.decode(372)+ preferenceHelper.getSavedData(StringDecoder.decode(373), StringDecoder.decode(374))+ StringDecoder.decode(375);
        tv_log = (TextView)findViewById(R.id.tv_log);
        // Without ScrollingMovementMethod, a log longer than the view could not be scrolled inside
        // the TextView.
        tv_log.setMovementMethod(ScrollingMovementMethod.getInstance());
        try {
			tv_log.setText(readFileSdcardFile(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
	 * 从指定路径读取文件
	 */
	public String readFileSdcardFile(String fileName) throws IOException {
		// Returned unchanged when opening, reading or decoding fails, because every exception is
		// caught inside the method.
		String res = StringDecoder.decode(376);
		try {
			FileInputStream fin = new FileInputStream(fileName);

			// The buffer is sized from available() and filled with a single read, so the whole
			// file is decoded at once with the named charset.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, StringDecoder.decode(377));
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
