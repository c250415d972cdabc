package com.galtenex.mobile.android.cds.smf.listener;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

/**
 * Hands the pulls of a PullToRefreshLayout on to a screen: a pull down refreshes, a pull up
 * loads the next page. The screen ends each with refreshFinish or loadmoreFinish.
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {
	private IOnRefreshListener listener;

	public MyListener(Context context, IOnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		listener.refreshDown();
		listener.refeshing(pullToRefreshLayout);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		listener.loadDown();
		listener.loading(pullToRefreshLayout);
	}

	public interface IOnRefreshListener {
		/** the pull down was released */
		void refreshDown();

		/** the pull up was released */
		void loadDown();

		void refeshing(PullToRefreshLayout pullToRefreshLayout);

		void loading(PullToRefreshLayout pullToRefreshLayout);
	}
}
