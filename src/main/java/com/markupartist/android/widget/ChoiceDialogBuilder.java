package com.markupartist.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Choice dialog over a list of items: setAdapter, setTitle, then show() builds and shows it.
 */
final class ChoiceDialogBuilder {

	/**
	 * Each setter passes its arguments straight to AlertDialog.Builder and returns this for
	 * chaining.
	 */
	private final AlertDialog.Builder builder;

	ChoiceDialogBuilder(Context context) {
		this.builder = new AlertDialog.Builder(context);
	}

	final ChoiceDialogBuilder setAdapter(ListAdapter adapter,
			DialogInterface.OnClickListener listener) {
		this.builder.setAdapter(adapter, listener);
		return this;
	}

	final ChoiceDialogBuilder setTitle(CharSequence title) {
		this.builder.setTitle(title);
		return this;
	}

	/**
	 * Builder.show() creates a new dialog and shows it on every call.
	 */
	final AlertDialog show() {
		return this.builder.show();
	}
}
