package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPProductRegisterReqDto;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * Shared helpers of the screens: server address, the request encodings, toasts, skin files.
 */
public class AndroidUtil {
	/** Scheme prefixes of a server address, and their labels. */
	public static String HTTP = "http://";
	public static String HTTPS = "https://";
	public static String STRHTTP = "HTTP";
	public static String STRHTTPS = "HTTPS";
	/** Context path of the server's API. */
	public static String CDSSERVER = "/cds";
	/** Skin and logo in use: 0 the built-in ones, 1 a downloaded skin. */
	public static int SKIN = 0;
	public static int LOGO = 0;

	/** Preference keys of the server address that apiBuild reads. */
	public static final String KEY_SCHEME = "server_scheme";
	public static final String KEY_IP = "server_ip";
	public static final String KEY_PORT = "server_port";

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Shows msg, or fail_error when there is none (a reply without a message). */
	public static void showToastMessage(Context context, String msg) {
		if (msg == null) {
			showToastMessage(context, R.string.fail_error);
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToastMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastMessage(String msg) {
		showToastMessage(CustomersApplication.mContext, msg);
	}

	/** The saved server's base address (scheme, ip, port and API path) followed by path. */
	public static String apiBuild(Context context, String path) {
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		return helper.getSavedData(KEY_SCHEME, HTTPS) + helper.getSavedData(KEY_IP, "") + ":"
				+ helper.getSavedData(KEY_PORT, "") + CDSSERVER + path;
	}

	/** The locale sent with requests and used as key of language-keyed texts, e.g. "en_US". */
	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/** A fresh random 16-character key for one request. */
	public static String getN() {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** Encrypts the request key with the server's public key (Base64 X.509 in the downloaded key file). */
	public static String RSAEncrypt(Context context, String str) throws Exception {
		File file = new File(FileUtils.SDPATH + "/" + HttpUtil.PUBLIC_KEY_PATH + "/" + HttpUtil.PUBLIC_KEY);
		if (!file.isFile()) {
			return null;
		}
		String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(android.util.Base64.decode(text, android.util.Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return android.util.Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)),
				android.util.Base64.NO_WRAP);
	}

	/** The body encrypted with the request key (AES, through AESCipher), Base64 encoded. */
	public static String enCodeJson(String json, String key) {
		return AESCipher.aesEncryptString(json, key);
	}

	/** Reverse of enCodeJson. */
	public static String deCodeJson(String data, String key) {
		return AESCipher.aesDecryptString(data, key);
	}

	/** Path of a file of the skin in use. */
	public static String getSkinPath(Context context, String name) {
		return FileUtils.SDPATH + "/" + HttpUtil.SKIN_PATH + "/" + name;
	}

	/** The image at path, or null when there is none. */
	public static Bitmap fileToBtimap1(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path, setOptions(new BitmapFactory.Options()));
	}

	public static Drawable getImageDrawable(Context context, String path) {
		Bitmap bitmap = fileToBtimap1(path);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static BitmapFactory.Options setOptions(BitmapFactory.Options options) {
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}

	/** The non-null, non-static fields of a request object, as texts (sent as headers). */
	public static HashMap<String, String> objectToMap(Object obj) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(obj);
				if (value != null && !map.containsKey(field.getName())) {
					map.put(field.getName(), String.valueOf(value));
				}
			}
		}
		return map;
	}

	/** The code of a scanned product link: its "uaid" parameter, else its last path segment. */
	public static String getUaid(String url) {
		if (url == null) {
			return null;
		}
		Uri uri = Uri.parse(url.trim());
		String uaid = uri.isHierarchical() ? uri.getQueryParameter("uaid") : null;
		if (uaid == null) {
			uaid = uri.getLastPathSegment();
		}
		return uaid == null ? url.trim() : uaid;
	}

	public static boolean isCameraUseable(Context context) {
		boolean canUse = true;
		Camera camera = null;
		try {
			camera = Camera.open();
			camera.setParameters(camera.getParameters());
		} catch (Exception e) {
			canUse = false;
		}
		if (camera != null) {
			camera.release();
		}
		return canUse;
	}

	public static void cameraAlert(Context context) {
		permissionAlert(context, "The camera can't be used. Allow the app to use the camera in the settings.");
	}

	public static void writeAlert(Context context) {
		permissionAlert(context, "Files can't be saved. Allow the app to use the storage in the settings.");
	}

	private static void permissionAlert(final Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("Settings", (dialog, which) -> {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", context.getPackageName(), null));
					context.startActivity(intent);
				}).setNegativeButton("Cancel", null).show();
	}

	public static boolean isFastDoubleClick() {
		return AndroidUtility.isFastDoubleClick();
	}

	/** Fills the common fields of a product registration request. */
	public static GMPProductRegisterReqDto setData(GMPProductRegisterReqDto dto) {
		dto.setLocale(getLanguage(CustomersApplication.mContext));
		return dto;
	}

	/** Writes the Base64 text as a file at path. */
	public static void decoderBase64File(String base64Code, String path) throws Exception {
		byte[] buffer = android.util.Base64.decode(base64Code, android.util.Base64.DEFAULT);
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(buffer);
		} finally {
			out.close();
		}
	}
}
