package com.galtenex.mobile.android.cds.smf.network;

import android.util.Log;

import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The app's HTTP(S) calls to its server. All calls are synchronous (callers run them in the
 * background) and never throw: a failed call gives null, false or an error text.
 */
public class HttpUtil {
	/** Folder of the unpacked token package, under FileUtils.SDPATH. */
	public static String ACCESSREAL = "accessreal";
	/** The token package downloaded at login. */
	public static String ZIP_NAME = "accessreal.zip";
	/** Folder that keeps the server's public key. */
	public static String ACCESSREAL_1 = "accessreal_1";
	public static String PUBLIC_KEY_PATH = ACCESSREAL_1;
	public static String PUBLIC_KEY = "public.key";
	/** Folder of the downloaded skins. */
	public static String SKIN_PATH = "skin";

	private static final String TAG = "HttpUtil";
	private static final String SUCCESS = "success";

	/**
	 * Posts the encoded body to url with the request key; reqType 2 deletes. Returns the reply
	 * text, or null on any failure.
	 */
	public static String postToServerByHttpClient(String url, String name, String body, String key, int reqType) {
		HashMap<String, String> headers = new HashMap<String, String>();
		if (name != null && name.length() > 0) {
			headers.put("parameter", name);
		}
		if (key != null) {
			headers.put("key", key);
		}
		return postToServerByHttpClient(url, body, headers, reqType);
	}

	/** Posts body to url with the given headers; reqType 2 deletes. The reply text, or null. */
	public static String postToServerByHttpClient(String url, String body, HashMap<String, String> headers, int reqType) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod(reqType == 2 ? "DELETE" : "POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					if (header.getValue() != null) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() / 100 != 2) {
				Log.d(TAG, "HTTP " + conn.getResponseCode() + " " + url);
				return null;
			}
			return new String(read(conn.getInputStream()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			Log.d(TAG, "request failed " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean downByHttp(String url, String dir, String file) {
		return SUCCESS.equals(download(url, dir, file));
	}

	public static boolean downByHttps(String url, String dir, String file) {
		return SUCCESS.equals(download(url, dir, file));
	}

	/** Downloads the token package; "success", or the reason it failed. */
	public static String downTokenByHttp(String url, String dir, String zip) {
		return download(url, dir, zip);
	}

	public static String downloadTokenByHttps(String url, boolean useClientCert, String dir, String zip) {
		return download(url, dir, zip);
	}

	/** GETs url into SDPATH/dir/file; "success", or the reason it failed. */
	private static String download(String url, String dir, String file) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return "HTTP " + code;
			}
			byte[] data = read(conn.getInputStream());
			File target = new File(FileUtils.createSDDir(dir), file);
			try (FileOutputStream out = new FileOutputStream(target)) {
				out.write(data);
			}
			return SUCCESS;
		} catch (Exception e) {
			Log.d(TAG, "download failed " + url + ": " + e);
			return String.valueOf(e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn instanceof HttpsURLConnection) {
			SSLContext context = MyX509TrustManager.createSSLContext();
			if (context != null) {
				((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
				((HttpsURLConnection) conn).setHostnameVerifier(new LibHostNameVerify());
			}
		}
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtils.copy(in, out);
		in.close();
		return out.toByteArray();
	}
}
