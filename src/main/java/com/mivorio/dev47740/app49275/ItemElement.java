/*
 * Marks record boundaries for items. Called with true, it resets the writer passed as the user
 * object; called with false, it saves the collected fields.
 */
package com.mivorio.dev47740.app49275;

final class ItemElement extends com.a.a.a.a {
    final FeedMapper mapper;
    ItemElement(FeedMapper mapper, com.a.a.a.c type, String name, String... attributeNamesSorted) {
        super(type, name, attributeNamesSorted);
        this.mapper = mapper;
    }
    
    public final void a(boolean startElement, Object userObject) {
        FeedItemWriter writer = (FeedItemWriter) userObject;
        if (startElement) {
            writer.reset();
        } else {
            writer.save();
        }
    }
}
