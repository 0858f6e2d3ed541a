package com.markupartist.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Choice dialog over a list of items: a(adapter, listener), a(title), then a() builds and shows it.
 */
final class l {

	private final AlertDialog.Builder a;

	l(Context context) {
		this.a = new AlertDialog.Builder(context);
	}

	final l a(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		this.a.setAdapter(adapter, listener);
		return this;
	}

	final l a(CharSequence title) {
		this.a.setTitle(title);
		return this;
	}

	final AlertDialog a() {
		return this.a.show();
	}
}
