package com.mivorio.dev47740.app49275;

final class YoutubeContentElement extends com.a.a.a.a {
    final FeedItemSpec spec;
    /**
     * Set by index 0, so a format value pairs with the url of the content element before it.
     */
    private String url;

    YoutubeContentElement(FeedItemSpec feedItemSpec, com.a.a.a.c type, String name, String... attributeNamesSorted) {
        super(type, name, attributeNamesSorted);
        this.spec = feedItemSpec;
    }

    /**
     * Index 0 is the content url, index 1 its YouTube format; the first content in format 1 or 6,
     * the RTSP streams a phone plays, becomes the entry media link.
     */
    public final void a(int index, String attributeValue, Object userObject) {
        FeedItemWriter writer = (FeedItemWriter) userObject;
        if (index == 0) {
            this.url = attributeValue;
        } else if (("1".equals(attributeValue) || "6".equals(attributeValue)) && writer.getField("media_link") == null) {
            writer.setField("media_link", this.url);
        }
    }
}
