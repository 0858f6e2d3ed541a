package com.markupartist.android.widget;

/**
 * Receives picks from the title's navigation dialog.
 */
public interface OnNavigationListener {

	/**
	 * Receives the picked index from the navigation dialog's click. NavigationDialogListener does
	 * not read the return value.
	 */
	boolean onNavigationItemSelected(int position);
}
