package com.mivorio.dev47740.app49275;

import android.app.Activity;

import com.markupartist.android.widget.OnNavigationListener;

/**
 * Opens the section picked in the action bar's section list.
 */
final class SectionPickListener implements OnNavigationListener {

	final Activity activity;

	SectionPickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onNavigationItemSelected(int position) {
		ActivityHelper.startActivity(activity, position);
		// Returning true marks the pick handled; position uses the same numbering as the dashboard
		// buttons.
		return true;
	}
}
