package com.mivorio.dev47740.app49275;

import android.view.MenuItem;

/**
 * Action bar refresh handler that forces a feed refresh.
 */
final class YoutubeMenuRefreshListener implements MenuItem.OnMenuItemClickListener {

	final Youtube6280 youtube;

	YoutubeMenuRefreshListener(Youtube6280 youtube) {
		this.youtube = youtube;
	}

	@Override
	final public boolean onMenuItemClick(MenuItem item) {
		// true asks for a refresh even when last_update is recent.
		youtube.refreshFeed(true);
		return true;
	}

}
