package com.markupartist.android.widget;

import com.mivorio.dev47740.app49275.R;

/**
 * The library's resource ids, pointing at the app's R.
 */
final class a {

	static final class b {
		/** The action item's ImageButton. */
		static final int f = R.id.actionbar_item_button;
		/** The home item's id. */
		static final int g = R.id.actionbar_home_item;
	}

	static final class c {
		/** The action item layout. */
		static final int b = R.layout.actionbar_item;
	}
}
