package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull to refresh around a list; the header is the list's first header view.
 */
public class PullToRefreshListView extends PullToRefreshBase {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new EmptyAwareListView(this, context, attrs);
		// ListActivity looks its list up by this id.
		listView.setId(android.R.id.list);
		// Passing false makes the header unselectable, so taps on it are not list clicks.
		// headerView is already set by the base constructor.
		listView.addHeaderView(headerView, null, false);
		return listView;
	}

	@Override
	protected final boolean isReadyForPull() {
		ListView listView = (ListView) getRefreshableView();
		// Ready only when the first row, the header, is shown and not scrolled above the top.
		if (listView.getFirstVisiblePosition() != 0)
			return false;
		View first = listView.getChildAt(0);
		// A list with no children counts as being at its top.
		return first == null || first.getTop() >= 0;
	}

	/**
	 * Places an empty view that has no parent in this layout, then binds it to the list.
	 */
	public final void setEmptyView(View emptyView) {
		if (emptyView != null && emptyView.getParent() == null)
			addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		((EmptyViewAttacher) getRefreshableView()).attachEmptyView(emptyView);
	}

}
