/*
 * Describes RSS items for FeedMapper. getElementPaths returns a new map on each call, from field
 * names to paths under the item element, and the ITEM key names the item element itself. Only
 * title, link, description, pubdate, encoded and ITEM are mapped, so FeedMapper adds no content or
 * updated handlers for this format. With media content enabled, addExtraElements also registers a
 * handler for the media content url, stored as media_link.
 */
package com.mivorio.dev47740.app49275;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RssItemSpec extends FeedItemSpec {
    private boolean mediaContentEnabled;

    public RssItemSpec(boolean mediaContentEnabled) {
        this.mediaContentEnabled = mediaContentEnabled;
    }

    public final Map getElementPaths() {
        Map elementPaths = new HashMap();
        elementPaths.put("title", "/rss/channel/item/title");
        elementPaths.put("link", "/rss/channel/item/link");
        elementPaths.put("description", "/rss/channel/item/description");
        // The key is lowercase pubdate to match FeedMapper's lookup, while the element name is
        // pubDate.
        elementPaths.put("pubdate", "/rss/channel/item/pubDate");
        elementPaths.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
        elementPaths.put("ITEM", "/rss/channel/item");
        return elementPaths;
    }

    public final String getItemPath() {
        return "/rss/channel/item";
    }

    public final void addExtraElements(ArrayList elementList) {
        if (this.mediaContentEnabled) {
            elementList.add(
            		new MediaContentElement(
            				this,
            				com.a.a.a.c.ATTRIBUTE,
            				getItemPath() + "/[" + "http://search.yahoo.com/mrss/" + "]content",
            				"url"
            		)
            );
        }
    }
}
