package com.markupartist.android.widget;

import android.view.View;

/**
 * Each view's tag holds its SelectableItem. A click runs that item's select().
 */
final class SelectableItemClickListener implements View.OnClickListener {

	final ActionBar actionBar;

	SelectableItemClickListener(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * Casts the tag set by addSelectableItem. A view with any other tag throws ClassCastException.
	 */
	@Override
	public final void onClick(View v) {
		((SelectableItem) v.getTag()).select();
	}
}
