/*
 * Sends one file to a server as a multipart/form-data POST and returns the reply body as text.
 * openUrl writes a single part whose header names the field and the file, streams the file into it
 * through copy, closes the multipart body, then reads the reply through copy as well; a status
 * other than 200 becomes an IOException.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File upload to the backend.
 */
public class Utility {
	/**
	 * Built once when the class loads, so every upload in the process uses the same boundary.
	 */
	private static final String BOUNDARY = "----upload" + Long.toHexString(System.nanoTime());

	/**
	 * Posts the file at filePath to url as multipart/form-data, in the part named name, under the
	 * file name fileName, and returns the reply text. Throws on a network fault or an HTTP error.
	 */
	public static String openUrl(Context context, String url, String name, String fileName, String filePath) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			out.writeBytes("--" + BOUNDARY + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n");
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(filePath);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// The leading CRLF ends the file bytes, and the trailing -- marks this as the last
			// boundary.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
		} finally {
			out.close();
		}
		try {
			int status = conn.getResponseCode();
			// Only 200 counts as success; a 201 or 204 reply also throws.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload failed: HTTP " + status);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, reply);
			} finally {
				in.close();
			}
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read may fill less than the buffer, so only n bytes are written; -1 means the stream has
		// ended.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
