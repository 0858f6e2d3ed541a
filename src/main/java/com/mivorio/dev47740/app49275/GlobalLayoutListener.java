/*
 * Runs after layout to decide whether the player's list gets fast scroll, then unregisters itself.
 */
package com.mivorio.dev47740.app49275;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final Audio5069 player;

	GlobalLayoutListener(Audio5069 player) {
		this.player = player;
	}

	@SuppressWarnings({"deprecation"})
	@Override
	public final void onGlobalLayout() {
		DisplayMetrics metrics = new DisplayMetrics();
		if (player.playlistController != null) {
			player.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			TypedValue value = new TypedValue();
			player.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
			// Example: an item height of 48px and a list height of 480px give screens=10 rows.
			// Fast scroll then turns on when the playlist has more than 5 items and more than 15.
			int height = (int) value.getDimension(metrics);

			if (height > 0) {
				int screens = player.getListView().getMeasuredHeight() / height;
				if (player.playlistController.getCount() > 5 && player.playlistController.getCount() > screens * 1.5) {
					player.enableFastScroll();
				}
			}

			// Unregistering happens inside the null check, so while playlistController is null the
			// listener stays registered and runs again on later layouts.
			player.getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
