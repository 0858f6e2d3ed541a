package com.markupartist.android.widget;

import android.content.DialogInterface;

final class b implements DialogInterface.OnClickListener {

	final a_2 a;

	b(a_2 opener) {
		this.a = opener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Picking the current index again skips i(). The listener r is still told of every pick.
		if (which != a.a.p) {
			a.a.p = which;
			a.a.i();
		}
		if (a.a.r != null) {
			h listener = a.a.r;
			a.a.q.getItemId(which);
			listener.a(which);
		}
	}
}
