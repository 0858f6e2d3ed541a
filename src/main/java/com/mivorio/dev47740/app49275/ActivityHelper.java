package com.mivorio.dev47740.app49275;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.markupartist.android.widget.ActionBar;

/**
 * The app's one list of sections, and the action bar set-up that every section shares.
 */
final class ActivityHelper {

	/**
	 * The section screens, in dashboard order.
	 */
	static final Class<?>[] activities = { Facebook2596.class, Website28794.class,
			Youtube6280.class, Audio5069.class };

	/**
	 * The section titles, in the same order.
	 */
	static final int[] titles = { R.string.Facebook2596_title, R.string.Website28794_title,
			R.string.Youtube6280_title, R.string.Audio5069_title };

	/**
	 * The activity's index in the section list, or -1 when it is not a section.
	 */
	static int findActivityIndex(Activity activity) {
		// Matches the exact class only. A subclass of a section activity gives -1.
		for (int i = 0; i < activities.length; i++) {
			if (activities[i] == activity.getClass()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gives the screen's action bar a home item starting the home intent and a list of the
	 * sections, with the current one selected; a pick opens the chosen section.
	 */
	static void setupActionBar(Activity activity, int index, Intent home) {
		ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
		// Screens without R.id.actionbar get no set-up.
		if (actionBar != null) {
			actionBar.setHomeItem(home).icon(R.drawable.ic_launcher_icon);

			// Names follow the order of titles, so a picked position is also an index into
			// activities.
			String[] names = new String[titles.length];
			for (int i = 0; i < titles.length; i++) {
				names[i] = activity.getString(titles[i]);
			}
			actionBar.setNavigation(new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item,
					names), new SectionPickListener(activity));
			// An index of -1 from findActivityIndex leaves the title unchanged, because negative
			// indices are ignored.
			actionBar.setSelectedNavigationIndex(index);
		}
	}

	/**
	 * Sets the section's title as the activity's title and returns it.
	 */
	static String getActivityTitle(Activity activity, int index) {
		// index must be between 0 and titles.length - 1. An index of -1 throws
		// ArrayIndexOutOfBoundsException.
		String title = activity.getString(titles[index]);
		activity.setTitle(title);
		return title;
	}

	static void startActivity(Activity activity, int index) {
		// Default intent flags start a new instance, even of the section already shown.
		activity.startActivity(new Intent(activity, activities[index]));
	}
}
