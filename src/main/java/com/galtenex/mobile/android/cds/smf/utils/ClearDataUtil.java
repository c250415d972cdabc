package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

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
}
