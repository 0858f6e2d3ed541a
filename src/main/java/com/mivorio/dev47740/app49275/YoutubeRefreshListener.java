package com.mivorio.dev47740.app49275;

/**
 * Pull to refresh handler that forces a feed refresh.
 */
final class YoutubeRefreshListener implements OnRefreshListener {

	final Youtube6280 youtube;

	YoutubeRefreshListener(Youtube6280 youtube) {
		this.youtube = youtube;
	}

	@Override
	final public void onRefresh() {
		// Same forced refresh as the action bar button.
		youtube.refreshFeed(true);
	}

}
