/*
 * Keeps the app's settings in one private SharedPreferences file behind a single shared helper.
 * Every caller goes through getInstance, and each write is committed before the call returns.
 * Integers are stored as text, so they are read back with the String getter.
 */
package com.galtenex.scan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in one SharedPreferences file.
 */
public class PreferenceHelper {
	private static final String PREFS_NAME = "simone_prefs";
	private static PreferenceHelper instance;
	private final SharedPreferences prefs;

	private PreferenceHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		// A new helper is built when there is none yet, or when the application context hands back
		// a different preferences object than the one cached, so the helper always wraps the
		// current application's file.
		if (instance == null || instance.prefs != context.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public String getSavedData(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getSavedData(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setDataSave(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/** Numbers are kept as text, the form in which they are read back. */
	public void setDataSave(String key, int value) {
		// For example, 8080 is saved as "8080" and must be read with getSavedData(key, defValue)
		// taking a String.
		setDataSave(key, String.valueOf(value));
	}

	public void setDataSave(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void clearData() {
		// Removes every key in this file, not just the ones this helper wrote.
		prefs.edit().clear().commit();
	}
}
