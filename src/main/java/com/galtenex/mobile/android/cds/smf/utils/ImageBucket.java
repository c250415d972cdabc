package com.galtenex.mobile.android.cds.smf.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder (bucket) of the device's picture store with its images.
 */
public class ImageBucket {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
