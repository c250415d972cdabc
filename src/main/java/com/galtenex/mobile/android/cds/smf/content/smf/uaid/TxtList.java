package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.simone.R;

/**
 * One text row of a product screen: name, value, row type and text colour resource.
 */
public class TxtList {
	private String name;
	private String value;
	private int type;
	/** Rows that set no colour use the plain row text colour (the screens pass it to getColor). */
	private int color = R.color.schaeffler_bg_gray;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
