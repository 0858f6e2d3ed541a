/*
 * Handles the attributes of an item's link element and may record one of them as the item's link
 * field in the writer passed as the user object. Index 0 stores rel, index 1 stores type, and
 * index 2 stores href, which is the only one that can write a field. The href check reads the rel
 * and type kept from earlier calls, so those two must arrive before it.
 */
package com.mivorio.dev47740.app49275;

final class AtomLinkElement extends com.a.a.a.a {
    final AtomItemSpec owner;
    private String href;
    private String rel;
    private String type;
    
    AtomLinkElement(AtomItemSpec owner, com.a.a.a.c type, String name, String... attributeNamesSorted) {
        super(type, name, attributeNamesSorted);
        this.rel = null;
        this.type = null;
        this.href = "";
        this.owner = owner;
    }
    
    public final void a(int index, String attributeValue, Object userObject) {
        FeedItemWriter writer = (FeedItemWriter) userObject;
        switch (index) {
            case 0:
                this.rel = attributeValue;
                return;
            case 1:
                this.type = attributeValue;
                return;
            case 2:
                this.href = attributeValue;
                // Example: rel "alternate" with no type writes the href as link. Rel "enclosure"
                // or type "image/png" keeps the href here and writes nothing.
                if ((this.type == null || this.type.equals("text/html")) && (this.rel == null || this.rel.equals("self") || this.rel.equals("alternate"))) {
                    writer.setField("link", attributeValue);
                    return;
                }
                else {
                    return;
                }
            default:
                return;
        }
    }
}
