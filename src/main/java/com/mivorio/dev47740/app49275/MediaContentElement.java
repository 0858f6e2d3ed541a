/*
 * Stores each attribute value it receives, at any index, as the writer's media_link field.
 * RssItemSpec registers it for the media content url.
 */
package com.mivorio.dev47740.app49275;

final class MediaContentElement extends com.a.a.a.a {
    final RssItemSpec spec;
    MediaContentElement(RssItemSpec rssItemSpec, com.a.a.a.c type, String name, String... attributeNamesSorted) {
        super(type, name, attributeNamesSorted);
        this.spec = rssItemSpec;
    }
    
    public final void a(int index, String attributeValue, Object userObject) {
        ((FeedItemWriter) userObject).setField("media_link", attributeValue);
    }
}
