// Stand-in for the XML element-path handler library the app was built with (not available): the handler kinds.
package com.a.a.a;

/**
 * What a handler is told of its element: its start and end, its text, or its attributes.
 */
public enum c {
	TAG, CHARACTER, ATTRIBUTE
}
