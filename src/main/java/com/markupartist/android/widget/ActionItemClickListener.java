package com.markupartist.android.widget;

import android.view.View;

/**
 * Each action view's tag holds its ActionItem. A click runs that item's performClick().
 */
final class ActionItemClickListener implements View.OnClickListener {

	final ActionBar actionBar;

	ActionItemClickListener(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * A tag of any other type throws ClassCastException, and a missing tag throws
	 * NullPointerException.
	 */
	@Override
	public final void onClick(View v) {
		((ActionItem) v.getTag()).performClick();
	}
}
