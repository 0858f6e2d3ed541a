package com.markupartist.android.widget;

import android.view.View;

/**
 * Each view's tag holds its i item. A click runs that item's a().
 */
final class d implements View.OnClickListener {

	final ActionBar a;

	d(ActionBar actionBar) {
		this.a = actionBar;
	}

	@Override
	public final void onClick(View v) {
		((i) v.getTag()).a();
	}
}
