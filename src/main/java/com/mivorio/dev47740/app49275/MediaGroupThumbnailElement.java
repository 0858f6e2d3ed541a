/*
 * Stores each attribute value it receives, at any index, as the writer's thumb field. FeedItemSpec
 * registers it for thumbnails inside a media group.
 */
package com.mivorio.dev47740.app49275;

final class MediaGroupThumbnailElement extends com.a.a.a.a {
    final FeedItemSpec spec;
    MediaGroupThumbnailElement(FeedItemSpec feedItemSpec, com.a.a.a.c type, String name, String... attributeNamesSorted) {
        super(type, name, attributeNamesSorted);
        this.spec = feedItemSpec;
    }
    
    public final void a(int index, String attributeValue, Object userObject) {
        ((FeedItemWriter) userObject).setField("thumb", attributeValue);
    }
}
