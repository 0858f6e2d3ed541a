package com.mivorio.dev47740.app49275;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.Html;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

/**
 * The user object of every feed handler: gathers the fields of one entry and stores the entry
 * for its channel through the feed provider.
 */
final class FeedItemWriter {
	private final ContentResolver resolver;
	private final long channelId;
	private final HashMap<String, String> fields = new HashMap<String, String>();

	FeedItemWriter(ContentResolver resolver, long channelId) {
		this.resolver = resolver;
		this.channelId = channelId;
	}

	/**
	 * A later value for the same name replaces the earlier one.
	 */
	public final void setField(String name, String value) {
		fields.put(name, value);
	}

	public final String getField(String name) {
		return fields.get(name);
	}

	public final void reset() {
		// The feed's xml:base comes before the first entry and serves them all, so it is kept.
		String feedXmlBase = fields.get("feed_xmlbase");
		fields.clear();
		fields.put("feed_xmlbase", feedXmlBase);
	}

	public final void save() {
		String link = fields.get("link");
		// A relative link is resolved against the entry's xml:base, then the feed's.
		for (String base : new String[] { fields.get("xmlbase"), fields.get("feed_xmlbase") }) {
			// Only relative links are resolved. A base that is not a valid URL is skipped. Once a
			// link is absolute, the feed's base no longer applies to it.
			if (link != null && base != null && Uri.parse(link).isRelative()) {
				try {
					link = new URL(new URL(base), link).toString();
				} catch (MalformedURLException e) {
				}
			}
		}
		String content = fields.get("content");
		// content wins over encoded, and pubdate over updated.
		if (content == null)
			content = fields.get("encoded");
		String date = fields.get("pubdate");
		if (date == null)
			date = fields.get("updated");
		Date pubdate = DateParser.parse(date);
		String description = fields.get("description");

		ContentValues values = new ContentValues();
		values.put("title", fields.get("title"));
		values.put("link", link);
		values.put("description", description);
		values.put("content", content);
		// The list shows the description's text without markup; images become nothing.
		values.put("summary", description == null ? null
				: Html.fromHtml(description).toString().replace("\uFFFC", "").trim());
		// Stored in DateParser's own format so rows sort by time; an unreadable date is stored as
		// null.
		values.put("pubdate", pubdate == null ? null : DateParser.format(pubdate));
		values.put("thumb", fields.get("thumb"));
		values.put("media_link", fields.get("media_link"));
		values.put("channel_id", channelId);

		// An entry already stored with the same link is updated rather than added again.
		if (link == null || resolver.update(EntryColumns.entriesUri, values, "channel_id=? AND link=?",
				new String[] { Long.toString(channelId), link }) == 0)
			resolver.insert(EntryColumns.entriesUri, values);
	}
}
