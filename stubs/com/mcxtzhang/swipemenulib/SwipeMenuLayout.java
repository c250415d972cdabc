/*
 * Replacement for the swipe-to-reveal row of the open-source SwipeDelMenuLayout library
 * (com.mcxtzhang:swipemenulib, served only by JitPack, not by Maven Central). Only the members
 * the app calls are here: setIos, setSwipeEnable and quickClose. The first child is the row's
 * content and fills the row; the other children are the menu, laid out to its right and shown by
 * a leftward swipe.
 */
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {

	private boolean ios = true;
	private boolean swipeEnable = true;
	private int menuWidth;
	private float downX, lastX;
	private final int touchSlop;

	public SwipeMenuLayout(Context context) {
		this(context, null);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** iOS style: while the menu is open, a touch on the content only closes it. */
	public SwipeMenuLayout setIos(boolean ios) {
		this.ios = ios;
		return this;
	}

	public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
		if (!swipeEnable) {
			quickClose();
		}
		return this;
	}

	/** Closes the menu at once, without animation. */
	public void quickClose() {
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		menuWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (i == 0) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				width = child.getMeasuredWidth();
				height = child.getMeasuredHeight();
			} else {
				measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				menuWidth += child.getMeasuredWidth();
			}
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				if (ios && getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
					quickClose();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				return swipeEnable && Math.abs(ev.getX() - downX) > touchSlop;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnable) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				getParent().requestDisallowInterceptTouchEvent(true);
				int x = getScrollX() + (int) (lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
				lastX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (getScrollX() > menuWidth / 2) {
					scrollTo(menuWidth, 0);
				} else {
					quickClose();
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void smoothClose() {
		scrollTo(0, 0);
	}
}
