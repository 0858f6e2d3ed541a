/*
 * A ListView owned by a PullToRefreshListView. It hands setEmptyView calls to that owner, and
 * attachEmptyView is the direct route to ListView's own empty-view handling.
 */
package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class EmptyAwareListView extends ListView implements
		EmptyViewAttacher {

	final PullToRefreshListView listView;

	public EmptyAwareListView(PullToRefreshListView listView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.listView = listView;
	}

	@Override
	public final void setEmptyView(View emptyView) {
		listView.setEmptyView(emptyView);
	}

	@Override
	public final void attachEmptyView(View emptyView) {
		super.setEmptyView(emptyView);
	}

	/**
	 * Overridden only to make the protected inherited method public.
	 */
	@Override
	final public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

}
