package com.galtenex.mobile.android.cds.smf.nfc.record;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A structure representation of a single NDEF record.
 * <p/>
 * Must be sub-classed to provide suitable GUI elements.
 */
public interface ParsedNdefRecord {
	/**
	 * Implementations return the view that shows this record, built with the given inflater and
	 * parent.
	 */
	public View getView(Activity activity, LayoutInflater inflater, ViewGroup parent, int offset);
}
