/*
 * Holds the provider content URI for the channels table, together with the standard id column from
 * BaseColumns.
 */
package com.mivorio.dev47740.app49275;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.mivorio.dev47740.app49275.provider.RSSFeed/channels");
}
