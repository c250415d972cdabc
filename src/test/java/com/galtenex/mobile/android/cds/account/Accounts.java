package com.galtenex.mobile.android.cds.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Helpers of the account tests. */
final class Accounts {
	private Accounts() {
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The text a TextView (or EditText) of the screen shows. */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}


	/**
	 * Runs a private step of a screen. Used where the click before it stops at a hidden-string
	 * placeholder (README, known limits), so that the request it sends can still be checked.
	 */
	static void call(Object screen, String method, Object... args) throws Exception {
		for (Method m : screen.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				try {
					m.invoke(screen, args);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
				return;
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** Starts a screen's private inner AsyncTask by its name, as the screen's click would. */
	@SuppressWarnings("unchecked")
	static void runTask(Object screen, String task) throws Exception {
		Class<?> inner = Class.forName(screen.getClass().getName() + "$" + task);
		Constructor<?> c = inner.getDeclaredConstructor(screen.getClass());
		c.setAccessible(true);
		((AsyncTask<Void, Void, Integer>) c.newInstance(screen)).execute();
	}

	/**
	 * Saves a one-time-password token as a finished login does: the downloaded package (a plain
	 * card here) goes through DecodingUtil, and SQLCipherDao reads the row it saved.
	 */
	static void saveToken() throws Exception {
		File zip = new File(FileUtils.SDPATH + "/" + HttpUtil.ACCESSREAL + "/" + HttpUtil.ZIP_NAME);
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("VirtualCard.dat"));
		out.write(("{\"style\":\"{}\",\"token\":\"{\\\"tokenSN\\\":\\\"SN-0001\\\",\\\"OTPLength\\\":\\\"6\\\"}\","
				+ "\"attributes\":{\"userid\":\"7\",\"pk_id\":\"K1\"}}").getBytes("UTF-8"));
		out.close();
		DecodingUtil.decoding("code", "udid", RuntimeEnvironment.getApplication());
		TokenBto token = SQLCipherDao.getCurrentToken();
		assertEquals("SN-0001", token.getSn());
		assertEquals("6", token.getPasswordLength());
	}

	/** Draws a pattern through the given cells (0 to 8, row order) with one finger. */
	static void draw(LockPatternView view, int... cells) {
		long t = SystemClock.uptimeMillis();
		float w = view.getWidth() / 3f;
		float h = view.getHeight() / 3f;
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			float x = (cells[i] % 3 + 0.5f) * w;
			float y = (cells[i] / 3 + 0.5f) * h;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
		}
		int last = cells[cells.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP,
				(last % 3 + 0.5f) * w, (last / 3 + 0.5f) * h, 0));
	}
}
