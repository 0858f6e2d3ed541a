package com.mivorio.dev47740.app49275;

/**
 * What a tap on a feed row does when the feed is not a YouTube feed.
 */
public enum LinkAction {
	/**
	 * Show the stored content, load the link in the app, or hand it to another app.
	 */
	SHOW_RSS_CONTENT, OPEN_LINK_IN_APP, OPEN_LINK_IN_BROWSER
}
