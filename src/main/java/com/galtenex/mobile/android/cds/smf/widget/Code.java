/*
 * Makes a four-character captcha picture and remembers its text through one shared instance. Each
 * getBitmap call draws a new code and replaces the one getCode returns, so getCode must be read
 * after the picture the user sees was made; before the first call it returns an empty string.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Captcha: getBitmap draws a new random code, getCode gives that code in lower case.
 */
public class Code {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static Code instance;
	private final Random random = new Random();
	private String code = "";

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/** Makes a new code and returns its picture. */
	public Bitmap getBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			canvas.save();
			// Integer division: 10 + i*100/4 puts the letters at x 10, 35, 60 and 85.
			float x = 10 + i * (WIDTH - 20) / LENGTH;
			// Each letter turns between -15 and 14 degrees around its own start point.
			canvas.rotate(random.nextInt(30) - 15, x, HEIGHT / 2f);
			canvas.drawText(String.valueOf(code.charAt(i)), x, HEIGHT * 0.7f, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** The code of the last picture, in lower case. */
	public String getCode() {
		return code.toLowerCase();
	}

	/**
	 * Channels stay below 160, so letters and lines are darker than the 238 grey background.
	 */
	private int randomColor() {
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
