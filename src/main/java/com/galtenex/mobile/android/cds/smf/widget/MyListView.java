package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that refreshes when pulled down at its top and loads more when scrolled to its end.
 * It holds one header of its own (the refresh spinner), so the caller's rows start one position
 * later; onRefreshComplete hides the spinner again.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private OnRefreshListener refreshListener;
	private LinearLayout headView;
	private ProgressBar progressBar;
	private boolean isRefreshing = false;
	private float downY = -1;
	private int trigger;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
		headView = new LinearLayout(context);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		headView.addView(progressBar);
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Ends a refresh or a load started by this list. */
	public void onRefreshComplete() {
		isRefreshing = false;
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY >= trigger && getFirstVisiblePosition() == 0 && !isRefreshing && refreshListener != null) {
				isRefreshing = true;
				progressBar.setVisibility(View.VISIBLE);
				refreshListener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && !isRefreshing && refreshListener != null) {
			refreshListener.onLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnRefreshListener {
		void onRefresh();

		void onLoading();
	}
}
