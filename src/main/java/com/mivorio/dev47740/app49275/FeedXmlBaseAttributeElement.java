/*
 * Copies the attribute value at index 0, when it is not null, into the writer's feed_xmlbase
 * field. Values at other indexes are ignored.
 */
package com.mivorio.dev47740.app49275;

final class FeedXmlBaseAttributeElement extends com.a.a.a.a {
    final AtomItemSpec owner;
    FeedXmlBaseAttributeElement(AtomItemSpec owner, com.a.a.a.c type, String name, String... attributeNamesSorted) {
        super(type, name, attributeNamesSorted);
        this.owner = owner;
    }
    public final void a(int index, String attributeValue, Object userObject) {
        FeedItemWriter writer = (FeedItemWriter) userObject;
        switch (index) {
            case 0:
                if (attributeValue != null) {
                    writer.setField("feed_xmlbase", attributeValue);
                }
        }
    }
}
