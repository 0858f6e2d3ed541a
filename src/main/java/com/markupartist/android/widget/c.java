package com.markupartist.android.widget;

import android.view.View;

/**
 * Each action view's tag holds its e item. A click runs that item's a().
 */
final class c implements View.OnClickListener {

	final ActionBar a;

	c(ActionBar actionBar) {
		this.a = actionBar;
	}

	@Override
	public final void onClick(View v) {
		((e) v.getTag()).a();
	}
}
