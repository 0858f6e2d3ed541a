/*
 * Provider URIs for entries and entry lists. The adapter appends an entry id to entriesUri to key
 * its thumbnail cache and its image loads.
 */
package com.mivorio.dev47740.app49275;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntryColumns implements BaseColumns {
	public static final Uri entriesUri = Uri.parse("content://com.mivorio.dev47740.app49275.provider.RSSFeed/entries");
	public static final Uri entriesListUri = Uri.parse("content://com.mivorio.dev47740.app49275.provider.RSSFeed/entrieslist");
}
