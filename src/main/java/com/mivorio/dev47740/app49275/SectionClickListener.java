/*
 * Starts the section at a fixed index through ActivityHelper when its dashboard button is clicked;
 * the index is fixed at construction.
 */
package com.mivorio.dev47740.app49275;

import android.view.View;

/**
 * Opens one section from its dashboard button.
 */
final class SectionClickListener implements View.OnClickListener {

	final MivorioDashboardActivity dashboard;
	final int index;

	SectionClickListener(MivorioDashboardActivity dashboard, int index) {
		this.dashboard = dashboard;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		ActivityHelper.startActivity(dashboard, index);
	}
}
