package com.galtenex.mobile.android.cds.smf.utils;

/**
 * One image of the device's picture store, as the album screens list and pick it.
 */
public class ImageItem {

	private String imageId;
	private String imagePath;
	private boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
