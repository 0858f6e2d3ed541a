package com.markupartist.android.widget;

import android.view.View;

/**
 * Does nothing while the action bar's q is null.
 */
final class a_2 implements View.OnClickListener {

	final ActionBar a;

	a_2(ActionBar actionBar) {
		this.a = actionBar;
	}

	@Override
	public final void onClick(View v) {
		// Opens a choice dialog over the action bar's list items
		if (a.q != null) {
			// The dialog's selection is handled by b.
			new l(a.getContext())
					.a(a.q,
							new b(this))
					.a(a.h)
					.a();
		}
	}
}
