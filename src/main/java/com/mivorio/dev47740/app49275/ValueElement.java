/*
 * Stores an element's text, with leading whitespace removed, under the field name given at
 * construction in the writer passed as the user object. FeedMapper creates one per mapped field.
 */
package com.mivorio.dev47740.app49275;

final class ValueElement extends com.a.a.a.a {
    final String value;

    ValueElement(com.a.a.a.c type, String name, String[] attributeNamesSorted, String value) {
        super(type, name, attributeNamesSorted);
        this.value = value;
    }
    
    public final void a(String attributeValue, Object userObject) {
        ((FeedItemWriter) userObject).setField(this.value, attributeValue.replaceAll("^\\s+", ""));
    }
}
