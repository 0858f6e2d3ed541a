package com.mivorio.dev47740.app49275;

import android.view.View;

/**
 * Hides the view when run; AdHelper posts it with a delay.
 */
final class HideViewRunnable implements Runnable {

	final View view;

	HideViewRunnable(View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// GONE also frees the view's space in the layout.
		view.setVisibility(View.GONE);
	}
}
