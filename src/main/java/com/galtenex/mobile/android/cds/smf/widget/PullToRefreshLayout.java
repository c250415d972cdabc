package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.galtenex.mobile.android.cds.smf.pullableview.Pullable;

/**
 * Holds a list (its first child) that can be pulled: pulled down at its top it asks the listener
 * to refresh, pulled up at its end to load more. The list stays moved until the screen calls
 * refreshFinish or loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	private static final int DONE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	private int state = DONE;
	private OnRefreshListener mListener;
	private float downY;
	private int touchSlop;
	private int trigger;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Ends a refresh: result SUCCEED or FAIL. */
	public void refreshFinish(int result) {
		finish();
	}

	/** Ends a load: result SUCCEED or FAIL. */
	public void loadmoreFinish(int result) {
		finish();
	}

	private void finish() {
		state = DONE;
		if (getChildCount() > 0) {
			getChildAt(0).setTranslationY(0);
		}
	}

	/** Whether the list can still scroll: direction < 0 up towards its top, > 0 down. */
	private boolean canScroll(int direction) {
		View content = getChildAt(0);
		if (content instanceof Pullable) {
			return direction < 0 ? !((Pullable) content).canPullDown() : !((Pullable) content).canPullUp();
		}
		return content.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == DONE && getChildCount() > 0) {
			float dy = ev.getY() - downY;
			return (dy > touchSlop && !canScroll(-1)) || (dy < -touchSlop && !canScroll(1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != DONE || getChildCount() == 0) {
			return true;
		}
		float pull = (ev.getY() - downY) / 2;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			getChildAt(0).setTranslationY(pull);
			break;
		case MotionEvent.ACTION_UP:
			if (pull >= trigger && mListener != null) {
				state = REFRESHING;
				getChildAt(0).setTranslationY(trigger);
				mListener.onRefresh(this);
			} else if (-pull >= trigger && mListener != null) {
				state = LOADING;
				getChildAt(0).setTranslationY(-trigger);
				mListener.onLoadMore(this);
			} else {
				finish();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			finish();
			break;
		}
		return true;
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
