package com.markupartist.android.widget;

import com.mivorio.dev47740.app49275.R;

/**
 * The library's resource ids, pointing at the app's R.
 */
final class ActionBarResources {

	/**
	 * These ids come from the app's generated R, so the app must define each of these resources.
	 */
	static final class Id {
		/** The action item's ImageButton. */
		static final int ITEM_BUTTON = R.id.actionbar_item_button;
		/** The home item's id. */
		static final int HOME_ITEM = R.id.actionbar_home_item;
	}

	static final class Layout {
		/** The action item layout. */
		static final int ITEM = R.layout.actionbar_item;
	}
}
