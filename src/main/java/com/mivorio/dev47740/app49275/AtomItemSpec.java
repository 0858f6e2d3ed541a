/*
 * Maps each field name to the path of its element inside a feed entry, and adds extra elements for
 * entry links and for xml:base on both the entry and the feed root. Every step of a path carries
 * the Atom namespace in brackets before the local name.
 */
package com.mivorio.dev47740.app49275;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Element paths of Atom feeds; every Atom element is in the Atom namespace.
 */
public final class AtomItemSpec extends FeedItemSpec {
    private static final String ATOM = "[http://www.w3.org/2005/Atom]";

    /**
     * The keys title, content, pubdate and updated are field names that FeedItemWriter.save reads;
     * pubdate comes from the published element.
     */
    public final Map getElementPaths() {
        Map elementPaths = new HashMap();
        elementPaths.put("title", getItemPath() + "/" + ATOM + "title");
        elementPaths.put("content", getItemPath() + "/" + ATOM + "content");
        elementPaths.put("pubdate", getItemPath() + "/" + ATOM + "published");
        elementPaths.put("updated", getItemPath() + "/" + ATOM + "updated");
        elementPaths.put("ITEM", getItemPath());
        return elementPaths;
    }

    public final String getItemPath() {
        // The path has two steps, the feed root and then its entry.
        return "/" + ATOM + "feed/" + ATOM + "entry";
    }

    public final void addExtraElements(ArrayList elementList) {
        // AtomLinkElement judges each link when href, its last attribute, arrives.
        elementList.add(new AtomLinkElement(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/" + ATOM + "link", "rel", "type", "href"));
        // This attribute sits on the entry element itself and gives the entry's own xml:base.
        elementList.add(new XmlBaseAttributeElement(this, com.a.a.a.c.ATTRIBUTE, getItemPath(), "[http://www.w3.org/XML/1998/namespace]base"));
        // This attribute sits on the feed root, so it is read before any entry.
        elementList.add(new FeedXmlBaseAttributeElement(this, com.a.a.a.c.ATTRIBUTE, "/" + ATOM + "feed", "[http://www.w3.org/XML/1998/namespace]base"));
    }
}
