package com.markupartist.android.widget;

import android.view.View;

/**
 * Does nothing while the action bar has no navigation items.
 */
final class TitleClickListener implements View.OnClickListener {

	/**
	 * navigationAdapter and title are read at each click, so later setNavigation or setTitle calls
	 * take effect.
	 */
	final ActionBar actionBar;

	TitleClickListener(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public final void onClick(View v) {
		// Opens a choice dialog over the action bar's navigation items
		if (actionBar.navigationAdapter != null) {
			// The dialog's selection is handled by NavigationDialogListener.
			new ChoiceDialogBuilder(actionBar.getContext())
					.setAdapter(actionBar.navigationAdapter,
							new NavigationDialogListener(this))
					.setTitle(actionBar.title)
					.show();
		}
	}
}
