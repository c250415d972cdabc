package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Wipes the app's local data.
 */
public class ClearDataUtil {

	/**
	 * Deletes every database of the app (with its journal files).
	 */
	public static void cleanDatabases(Context context) {
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/**
	 * Deletes the folder FileUtils.SDPATH/path with all it holds.
	 */
	public static void cleanFilesByPath(Context context, String path) throws IOException {
		FileUtils.deleteDirectory(new File(FileUtils.SDPATH + "/" + path));
	}
}
