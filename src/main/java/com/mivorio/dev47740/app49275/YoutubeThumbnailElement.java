/*
 * Stores each attribute value it receives as the writer's thumb field. FeedItemSpec registers it
 * for group thumbnails in video feeds.
 */
package com.mivorio.dev47740.app49275;

final class YoutubeThumbnailElement extends com.a.a.a.a {
    final FeedItemSpec spec;
    YoutubeThumbnailElement(FeedItemSpec feedItemSpec, com.a.a.a.c type, String name, String... attributeNamesSorted) {
        super(type, name, attributeNamesSorted);
        this.spec = feedItemSpec;
    }
    
    public final void a(int index, String attributeValue, Object userObject) {
        ((FeedItemWriter) userObject).setField("thumb", attributeValue);
    }
}
