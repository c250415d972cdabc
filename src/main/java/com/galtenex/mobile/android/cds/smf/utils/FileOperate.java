/*
 * Appends messages, one per line, to a log file in the app's files folder whose name comes from a
 * saved preference. Before each write, if one saved preference equals a fixed value, writelog
 * first stores a summary under another preference key. That summary holds the day's date, APPID,
 * device maker, model, Android release and CustomersApplication.IMEI.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.os.Build;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileOperate {
    public static String TAG = StringDecoder.decode(7669);
    public static PreferenceHelper preferenceHelper = null;
    public static String APPID = StringDecoder.decode(7670);
    public static SimpleDateFormat formatDateDay = new SimpleDateFormat(StringDecoder.decode(7671));

    /**
     * Only IOException is caught and reported through AndroidUtility; other runtime exceptions
     * reach the caller. preferenceHelper is a shared static field that each call reassigns.
     */
    public static void writelog(Context context, String msg) {
        try {
            preferenceHelper = PreferenceHelper.getInstance(context);
            if (StringDecoder.decode(7674).equals(preferenceHelper.getSavedData(StringDecoder.decode(7672), StringDecoder.decode(7673)))) {
                preferenceHelper.setDataSave(StringDecoder.decode(7680), String.valueOf(formatDateDay.format(new Date())) + StringDecoder.decode(7675) + APPID + StringDecoder.decode(7676) + Build.MANUFACTURER + StringDecoder.decode(7677) + Build.MODEL + StringDecoder.decode(7678) + Build.VERSION.RELEASE + StringDecoder.decode(7679) + CustomersApplication.IMEI);
            }
            // Makes sure the log folder exists before the FileWriter below opens a file inside it.
            File file = new File(String.valueOf(context.getApplicationContext().getFilesDir().getAbsolutePath()) + StringDecoder.decode(7681));
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    AndroidUtility.logError(e.getMessage(), TAG);
                }
            }
            // Append is true, so each call adds to the file instead of replacing it. The file name
            // includes a saved preference value, with a default when none is saved.
            FileWriter fw = new FileWriter(String.valueOf(context.getFilesDir().getAbsolutePath()) + StringDecoder.decode(7682) + preferenceHelper.getSavedData(StringDecoder.decode(7683), StringDecoder.decode(7684)) + StringDecoder.decode(7685), true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(msg);
                bw.newLine();
                bw.flush();
            } finally {
                bw.close();
                fw.close();
            }
        } catch (IOException e1) {
            AndroidUtility.logError(e1.getMessage(), TAG);
            AndroidUtility.writeLog(context, e1.getLocalizedMessage());
        }
    }
}
