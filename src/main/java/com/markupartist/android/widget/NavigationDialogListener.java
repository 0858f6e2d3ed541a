package com.markupartist.android.widget;

import android.content.DialogInterface;

/**
 * Handles a pick in the title's navigation dialog. The which argument is the picked adapter
 * position.
 */
final class NavigationDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Gives access to the action bar whose navigation fields this listener updates.
	 */
	final TitleClickListener opener;

	NavigationDialogListener(TitleClickListener opener) {
		this.opener = opener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Picking the current index again skips showSelectedNavigationTitle(). The navigation
		// listener is still told of every pick.
		if (which != opener.actionBar.selectedNavigationIndex) {
			opener.actionBar.selectedNavigationIndex = which;
			opener.actionBar.showSelectedNavigationTitle();
		}
		if (opener.actionBar.navigationListener != null) {
			opener.actionBar.navigationListener.onNavigationItemSelected(which);
		}
	}
}
