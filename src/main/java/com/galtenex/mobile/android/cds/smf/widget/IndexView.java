/*
 * Draws a 3×3 grid of indicator bitmaps and lights up the cells named by a digit string. init
 * loads the off and on bitmaps and may replace the on bitmap with a skin file, depending on a
 * saved preference. The first onDraw computes the nine cell positions from the view's size.
 * setPassword then marks each point on or off by index and requests a redraw. Points exist only
 * after the first draw, so a setPassword call before then lights nothing.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.ArrayList;

public class IndexView extends View {
	public Paint paint;
	public Matrix matrix;
	public Bitmap bitmap_off;
	public Bitmap bitmap_on;
	public Context context;
	/**
	 * The nine grid cells, built once on the first draw in row-major order.
	 */
	private ArrayList<Point> pointList;
	private boolean isFirstCome = true;
	/**
	 * Cell indices parsed from the most recent password; the list is cleared and refilled on every
	 * setPassword call.
	 */
	private ArrayList<Integer> selectIndex;	

	static class Point {
		public static final int STATUS_ON = 0;
		public static final int STATUS_OFF = 0;

		public float X;
		public float Y;

		/**
		 * -1 means the cell is not lit; setPassword assigns either STATUS_ON or -1.
		 */
		public int status = -1;
		public int index;

		static {
			StringDecoder.initFields(Point.class, 115);
		}

		public Point() {
		}

		@Override
		public String toString() {
			return StringDecoder.decode(10439) + X + StringDecoder.decode(10440) + Y;
		}
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndexView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint = new Paint();
		matrix = new Matrix();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		bitmap_off = BitmapFactory.decodeResource(context.getResources(), R.drawable.patternindicator_grid_normal);
		bitmap_on = BitmapFactory.decodeResource(context.getResources(), R.drawable.patternindicator_grid_focused);

		PreferenceHelper ph = PreferenceHelper.getInstance(context);
		// When the saved preference value differs from the decoded default, the on bitmap is
		// loaded from a skin file path instead of the drawable resource.
		if (!StringDecoder.decode(192).equals(ph.getSavedData(StringDecoder.decode(193), StringDecoder.decode(194)))) {
			ph.getSavedData(StringDecoder.decode(195), StringDecoder.decode(196));
			String path = AndroidUtil.getSkinPath(context, StringDecoder.decode(197));

			bitmap_on = AndroidUtil.fileToBtimap1(path);
		}

		pointList = new ArrayList<Point>();
		selectIndex = new ArrayList<Integer>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cell positions depend on getWidth and getHeight, which are valid only after layout, so
		// they are computed on the first draw rather than in init.
		if (isFirstCome) {
			initPoint();
			isFirstCome = false;
		}

		for (int i = 0; i < pointList.size(); i++) {
			Point point = pointList.get(i);
			if (point.status == Point.STATUS_ON) {
				canvas.drawBitmap(bitmap_on, point.X, point.Y, paint);
			} else {
				canvas.drawBitmap(bitmap_off, point.X, point.Y, paint);
			}
		}
	}

	private void initPoint() {
		int width = getWidth();
		int height = getHeight();

		for (int i = 0; i < 9; i++) {
			Point point = new Point();
			// Index i maps to column i % 3 and row i / 3. Each column sits at 1, 2 or 3 times
			// (size/4 minus bitmap size/4). For example, a width of 400 and a bitmap width of 40
			// give X = 90, 180 and 270.
			point.X = (i % 3 + 1) * ((width / 4f) - bitmap_on.getWidth() / 4f);
			point.Y = (i / 3 + 1) * ((height / 4f) - bitmap_on.getHeight() / 4f);
			point.index = i;
			pointList.add(point);
		}
	}

	public void setPassword(String password) {
		selectIndex.clear();

		if (!TextUtils.isEmpty(password)) {
			char[] cArray = password.toCharArray();
			for (char item : cArray) {
				// Each character is joined to a decoded string and parsed with Integer.parseInt.
				// Text that fails to parse throws NumberFormatException, which leaves selectIndex
				// partly filled and requests no redraw.
				int i = Integer.parseInt(item + StringDecoder.decode(198));
				selectIndex.add(i);
			}

			for (Point point : pointList) {
				// A point lights when its index appears anywhere in selectIndex; a repeated index
				// has no extra effect.
				if (selectIndex.contains(point.index)) {
					point.status = Point.STATUS_ON;
				} else {
					point.status = -1;
				}
			}
		} else {
			for (Point point : pointList) {
				point.status = -1;
			}
		}

		// postInvalidate schedules onDraw and can be called from a thread other than the UI
		// thread.
		postInvalidate();
	}

	private int getCenter() {
		return bitmap_on.getWidth() / 2;
	}

	@SuppressWarnings("unused")
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
