/*
 * Builds the list of element handlers for one feed format from a spec. Each known field name
 * present in the spec's path map gets a handler that stores the element text under that name. The
 * ITEM path gets a handler that starts and saves a record. The spec then adds its extras, followed
 * by either the video handlers or the thumbnail handlers.
 */
package com.mivorio.dev47740.app49275;

import java.util.ArrayList;
import java.util.Map;

public final class FeedMapper {

    public final void mapItem(ArrayList elementList, FeedItemSpec spec, boolean imagePathSet, boolean isYoutubeFeed) {
        Map elementPaths = spec.getElementPaths();
        String value = (String) elementPaths.get("title");
        if (value != null) {
            addCharacterElement(elementList, "title", value);
        }
        value = (String) elementPaths.get("link");
        if (value != null) {
            addCharacterElement(elementList, "link", value);
        }
        value = (String) elementPaths.get("description");
        if (value != null) {
            addCharacterElement(elementList, "description", value);
        }
        value = (String) elementPaths.get("content");
        if (value != null) {
            addCharacterElement(elementList, "content", value);
        }
        value = (String) elementPaths.get("pubdate");
        if (value != null) {
            addCharacterElement(elementList, "pubdate", value);
        }
        value = (String) elementPaths.get("updated");
        if (value != null) {
            addCharacterElement(elementList, "updated", value);
        }
        value = (String) elementPaths.get("encoded");
        if (value != null) {
            addCharacterElement(elementList, "encoded", value);
        }
        // ITEM is the path of the whole item, not a field. Its handler resets the writer at one
        // end of each item and saves it at the other.
        value = (String) elementPaths.get("ITEM");
        if (value != null) {
            elementList.add(new ItemElement(this, com.a.a.a.c.TAG, value, new String[0]));
        }
        spec.addExtraElements(elementList);
        // Video feeds get the group handlers instead of plain thumbnails, even when imagePathSet
        // is true. In the else branch isYoutubeFeed is false, so the group thumbnail handler is
        // always added there.
        if (isYoutubeFeed) {
            spec.addYoutubeElements(elementList);
        } else if (imagePathSet) {
            spec.addThumbnailElements(elementList, !isYoutubeFeed);
        }
    }

    /**
     * columnName becomes the setField key, and ValueElement strips leading whitespace from the
     * text.
     */
    public static void addCharacterElement(ArrayList elementList, String columnName, String path) {
        elementList.add(new ValueElement(com.a.a.a.c.CHARACTER, path, new String[0], columnName));
    }
}
