package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the app's storage folder SDPATH (set by CustomersApplication to the files dir).
 */
public class FileUtils {
	public static String SDPATH = "";

	/** Creates the folder SDPATH/dirName. */
	public static File createSDDir(String dirName) {
		File dir = new File(SDPATH + "/" + dirName);
		dir.mkdirs();
		return dir;
	}

	/** Creates the empty file SDPATH/dirName/fileName. */
	public static File createSDFile(String dirName, String fileName) throws IOException {
		File file = new File(createSDDir(dirName), fileName);
		file.createNewFile();
		return file;
	}

	public static boolean isFileExist(String dirName, String fileName) {
		return new File(SDPATH + "/" + dirName + "/" + fileName).exists();
	}

	/** The image SDPATH/dirName/fileName, or null when there is none. */
	public static Bitmap readFile(Context context, String dirName, String fileName) {
		File file = new File(SDPATH + "/" + dirName + "/" + fileName);
		return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.flush();
	}

	/** Deletes a folder with all it holds. */
	public static void deleteDirectory(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file);
				} else {
					forceDelete(file);
				}
			}
		}
		forceDelete(dir);
	}

	public static void forceDelete(File file) throws IOException {
		if (file.exists() && !file.delete()) {
			throw new IOException("Unable to delete " + file);
		}
	}
}
