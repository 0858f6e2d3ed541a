// Stand-in for the XML element-path handler library the app was built with (not available): one handler.
package com.a.a.a;

/**
 * A handler of one kind for the elements at one path, such as /rss/channel/item/title; a
 * namespaced step or attribute is written [namespace-uri]local. Subclasses override the method of
 * their kind.
 */
public class a {
	final c kind;
	final String path;
	final String[] attributeNames;

	public a(c kind, String path, String[] attributeNames) {
		this.kind = kind;
		this.path = path;
		this.attributeNames = attributeNames;
	}

	/**
	 * TAG: called at the element's start (true) and end (false).
	 */
	public void a(boolean start, Object user) {
	}

	/**
	 * CHARACTER: called at the element's end with its text.
	 */
	public void a(String text, Object user) {
	}

	/**
	 * ATTRIBUTE: called at the element's start for each listed attribute, in the order listed,
	 * with null for an absent one.
	 */
	public void a(int index, String value, Object user) {
	}
}
