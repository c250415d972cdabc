package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.galtenex.scan.utils.PreferenceHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded skin and reads its settings file.
 */
public class ZipUtil {

	private static final String TAG = "ZipUtil";

	/**
	 * Unpacks every entry of the zip file into outPathString. An entry whose path leads out of
	 * that folder stops the unpacking with an IOException.
	 */
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		File outDir = new File(outPathString);
		String outRoot = outDir.getCanonicalPath() + File.separator;
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			ZipEntry zipEntry;
			byte[] buffer = new byte[8192];
			while ((zipEntry = inZip.getNextEntry()) != null) {
				File file = new File(outDir, zipEntry.getName());
				if (!file.getCanonicalPath().startsWith(outRoot)) {
					throw new IOException("zip entry outside the target folder: " + zipEntry.getName());
				}
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = inZip.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			inZip.close();
		}
	}

	/**
	 * Saves each element of the skin settings file that has a name attribute (for example
	 * &lt;color name="main_red"&gt;#ff0000&lt;/color&gt;) as a preference: name, then the element's text.
	 * A missing or unreadable file is logged and leaves the preferences as they were.
	 */
	public static void readxml(Context context, String path) {
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
		try {
			InputStream in = new FileInputStream(path);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				String name = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG) {
						name = parser.getAttributeValue(null, "name");
					} else if (event == XmlPullParser.TEXT && name != null) {
						preferenceHelper.setDataSave(name, parser.getText().trim());
						name = null;
					} else if (event == XmlPullParser.END_TAG) {
						name = null;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "skin settings not read: " + e.getMessage());
		}
	}
}
