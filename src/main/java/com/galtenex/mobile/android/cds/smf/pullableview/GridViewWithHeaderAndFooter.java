package com.galtenex.mobile.android.cds.smf.pullableview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView that can carry footer views below its items, each on a full-width row of its own.
 * The items are followed by empty cells up to the end of their last row; each footer then takes
 * the first cell of a new row, drawn across the whole width, and the rest of that row is left
 * empty. It can be pulled down at its top and up at its bottom (Pullable).
 */
public class GridViewWithHeaderAndFooter extends GridView implements Pullable {

	private final ArrayList<FooterInfo> footers = new ArrayList<FooterInfo>();
	private FooterAdapter footerAdapter;

	private static class FooterInfo {
		FrameLayout view;
		Object data;
		boolean selectable;
	}

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		FooterInfo info = new FooterInfo();
		info.view = new FullWidthLayout(getContext());
		info.view.addView(v);
		info.data = data;
		info.selectable = isSelectable;
		footers.add(info);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		footerAdapter = new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null
				&& getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
	}

	/** Measures its content with the grid's full inner width instead of one column's width. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * An invisible cell as tall as the footer beside it, or, for padding after the items, as the
	 * cell before it in its row (the grid places the next row below the row's last cell).
	 */
	private static class EmptyCell extends View {
		private final View beside;

		EmptyCell(Context context, View beside) {
			super(context);
			this.beside = beside;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View reference = beside;
			if (reference == null && getParent() instanceof ViewGroup) {
				ViewGroup row = (ViewGroup) getParent();
				int index = row.indexOfChild(this);
				reference = index > 0 ? row.getChildAt(index - 1) : null;
			}
			int height = reference == null ? 0 : reference.getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			if (adapter != null) {
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				});
			}
		}

		private int itemCount() {
			return adapter == null ? 0 : adapter.getCount();
		}

		/** Cells taken by the items and the empty cells that finish their last row. */
		private int itemCells() {
			int c = columns();
			return (itemCount() + c - 1) / c * c;
		}

		/** The footer whose row holds this position, or null for an item or a padding cell. */
		private FooterInfo footerAt(int position) {
			int index = position - itemCells();
			return index < 0 ? null : footers.get(index / columns());
		}

		private boolean isFooterCell(int position) {
			int index = position - itemCells();
			return index >= 0 && index % columns() == 0;
		}

		@Override
		public int getCount() {
			return itemCells() + footers.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			if (position < itemCount()) {
				return adapter.getItem(position);
			}
			return isFooterCell(position) ? footerAt(position).data : null;
		}

		@Override
		public long getItemId(int position) {
			return position < itemCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < itemCount()) {
				return adapter.isEnabled(position);
			}
			return isFooterCell(position) && footerAt(position).selectable;
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < itemCount() ? adapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < itemCount()) {
				return adapter.getView(position, convertView, parent);
			}
			FooterInfo footer = footerAt(position);
			if (footer == null) {
				return new EmptyCell(parent.getContext(), null);
			}
			if (isFooterCell(position)) {
				if (footer.view.getParent() != null && footer.view.getParent() != parent) {
					((ViewGroup) footer.view.getParent()).removeView(footer.view);
				}
				return footer.view;
			}
			return new EmptyCell(parent.getContext(), footer.view);
		}
	}
}
