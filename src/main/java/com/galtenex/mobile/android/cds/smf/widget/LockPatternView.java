package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 grid the user draws a gesture pattern on. Cells are numbered 0 to 8 in row order; the
 * pattern's password is the string of its cell numbers in drawing order ("0124" for the top row
 * then the centre). A finished pattern is reported to the OnPatternListener.
 */
public class LockPatternView extends View {

	/** Fewest cells a pattern must join to be accepted as a password. */
	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	/** Part of a cell's width or height around its centre that catches the finger. */
	private static final float HIT_FACTOR = 0.6f;

	public enum DisplayMode {
		/** The pattern is drawn as entered. */
		Correct,
		/** The pattern is being shown to the user. */
		Animate,
		/** The pattern was refused. */
		Wrong
	}

	/** One cell of the grid. */
	public static class Cell {
		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/** Number of the cell, 0 to 8 in row order. */
		public int getIndex() {
			return row * 3 + column;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final Cell[][] CELLS = new Cell[3][3];

	static {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				CELLS[i][j] = new Cell(i, j);
			}
		}
	}

	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] drawn = new boolean[3][3];
	private OnPatternListener onPatternListener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean tactileFeedbackEnabled = true;
	private boolean inProgress = false;
	private float inProgressX = -1;
	private float inProgressY = -1;
	/** The first entry accepted by verifyPasswordString, checked by verifyPasswordStringAgain. */
	private String firstPassword;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(4);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeWidth(12);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	/** The cells entered so far as a string of cell numbers. */
	public String getPassword() {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.getIndex());
		}
		return sb.toString();
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/**
	 * First entry of a new pattern: accepted and kept when it is long enough.
	 */
	public boolean verifyPasswordString(String password) {
		if (password == null || password.length() < MIN_LOCK_PATTERN_SIZE) {
			return false;
		}
		firstPassword = password;
		return true;
	}

	/**
	 * Second entry of a new pattern: true when it repeats the kept first entry.
	 */
	public boolean verifyPasswordStringAgain(String password) {
		return firstPassword != null && firstPassword.equals(password);
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
	}

	/** The cell whose hit area holds the point, or null. */
	private Cell cellAt(float x, float y) {
		float w = cellWidth();
		float h = cellHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		int column = (int) ((x - getPaddingLeft()) / w);
		int row = (int) ((y - getPaddingTop()) / h);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		if (Math.abs(x - centerX(column)) > w * HIT_FACTOR / 2f
				|| Math.abs(y - centerY(row)) > h * HIT_FACTOR / 2f) {
			return null;
		}
		return CELLS[row][column];
	}

	private void addCell(Cell cell) {
		// A cell passed over on the way to a far cell in line is joined too.
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int midRow = last.row + dRow / 2;
				int midColumn = last.column + dColumn / 2;
				if (!drawn[midRow][midColumn]) {
					appendCell(CELLS[midRow][midColumn]);
				}
			}
		}
		appendCell(cell);
	}

	private void appendCell(Cell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (tactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (onPatternListener != null) {
			onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	private void hitCell(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell != null && !drawn[cell.row][cell.column]) {
			addCell(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			inProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
			hitCell(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (inProgress) {
				for (int i = 0; i < event.getHistorySize(); i++) {
					hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				hitCell(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (inProgress) {
				hitCell(x, y);
				inProgress = false;
				if (onPatternListener != null) {
					if (pattern.isEmpty()) {
						onPatternListener.onPatternCleared();
					} else {
						onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			clearPattern();
			if (onPatternListener != null) {
				onPatternListener.onPatternCleared();
			}
			break;
		default:
			return false;
		}
		inProgressX = x;
		inProgressY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
		float radius = Math.min(cellWidth(), cellHeight()) / 4f;
		pathPaint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), inProgressX, inProgressY, pathPaint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				circlePaint.setColor(drawn[i][j] ? color : Color.GRAY);
				canvas.drawCircle(centerX(j), centerY(i), radius, circlePaint);
			}
		}
	}
}
