/*
 * Red rounded label with white 11sp text that sits over a corner of a target view. The constructor
 * swaps the target out of its parent for a FrameLayout holding the target and then this badge, so
 * the badge is drawn above it; setBadgePosition picks the corner through the badge's frame
 * gravity, and show or hide toggle it.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count label drawn over a corner of another view. The target is moved into a FrameLayout
 * that takes its place (and layout parameters) in the parent, and the badge is added on top of
 * it. Hidden until show().
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		int pad = dip(3);
		setPadding(pad * 2, 0, pad * 2, 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(dip(8));
		setBackgroundDrawable(background);
		setVisibility(View.GONE);

		// The target must already be in a ViewGroup; with no parent, parent is null and the next
		// calls throw.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(context);
		// Slot and layout parameters are read before removeView, so the container takes the
		// target's exact place and size rules in the parent.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Must come after the addView above, because setBadgePosition casts the current layout
		// parameters to FrameLayout's kind.
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
			case POSITION_TOP_LEFT:
				gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case POSITION_BOTTOM_LEFT:
				gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case POSITION_BOTTOM_RIGHT:
				gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case POSITION_CENTER:
				gravity = Gravity.CENTER;
				break;
			// Any value outside the constants falls back to top right.
			default:
				gravity = Gravity.RIGHT | Gravity.TOP;
				break;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Converts dp to whole pixels, truncating; at density 2, dip(3) gives 6, so the side padding
	 * is 12 px.
	 */
	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
