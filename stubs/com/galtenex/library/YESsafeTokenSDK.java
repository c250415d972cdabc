/*
 * Stand-in for the one-time-password token SDK (a sign-in service of the maker, not part of this
 * project). The token package is unzipped and the database key is derived for real. The maker's card
 * is sealed with the activation code; here a card is read as plain JSON ("style", "token" and
 * "attributes"). Computing one-time passwords needs the maker's algorithm and is refused here.
 */
package com.galtenex.library;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class YESsafeTokenSDK {

	/** Unzips the token package into dir. */
	public static void unPackageToken(String zipPath, String dir) throws IOException {
		File target = new File(dir);
		target.mkdirs();
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		try {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File file = new File(target, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				copy(zip, out);
				out.close();
			}
		} finally {
			zip.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}

	/** The card's style, token and custom attributes, or null when it is no plain card. */
	public static FileBean activateToken(byte[] content, String activationCode, String pin) {
		JSONObject card;
		try {
			card = JSON.parseObject(new String(content, StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			return null;
		}
		if (card == null || card.getString("token") == null) {
			return null;
		}
		Map<String, String> attributes = new HashMap<String, String>();
		JSONObject given = card.getJSONObject("attributes");
		if (given != null) {
			for (String key : given.keySet()) {
				attributes.put(key, given.getString(key));
			}
		}
		return new FileBean(card.getString("style"), card.getString("token"), attributes);
	}

	public static TokenBean parseTokenFromJSON(String json) {
		return JSON.parseObject(json, TokenBean.class);
	}

	/** One-time passwords need the maker's token algorithm: refused here. */
	public static String generateTOTP(String tokenJson) throws Exception {
		throw new UnsupportedOperationException("One-time passwords are not available here");
	}

	public static String generateOTPByChallenge(String tokenJson, String challenge) throws Exception {
		throw new UnsupportedOperationException("One-time passwords are not available here");
	}

	/** The database key for a password: SHA-256 of password and secret id, as hex. */
	public static String deriveDBEncryptionKey(String password, String secretId) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest((password + ":" + secretId).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : hash) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
