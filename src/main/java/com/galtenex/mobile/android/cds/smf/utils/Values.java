/*
 * Holds color constants parsed from decoded strings with Color.parseColor in the static block, and
 * font-size constants declared as 0. GenControl reads GRAY and BLACK when it styles the views it
 * generates.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Color;

import decoder.StringDecoder;

public class Values {
	public static final int WHITE;
	public static final int BLACK;
	public static final int GRAY;
	public static final int RED;

	//font size
	public static final int HUGE_SIZE = 0;
	public static final int BIG_SIZE = 0;
	public static final int MIDDLE_SIZE = 0;
	public static final int SMALL_SIZE = 0;

	static {
		StringDecoder.initFields(Values.class, 240);
		// parseColor throws IllegalArgumentException for an unrecognised color string, which would
		// fail class initialization.
		WHITE = Color.parseColor(StringDecoder.decode(9163));
		BLACK = Color.parseColor(StringDecoder.decode(9164));
		GRAY = Color.parseColor(StringDecoder.decode(9165));
		RED = Color.parseColor(StringDecoder.decode(9166));
	}
}
