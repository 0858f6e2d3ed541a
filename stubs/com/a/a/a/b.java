// Stand-in for the XML element-path handler library the app was built with (not available): the parser run.
package com.a.a.a;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Runs a list of handlers over an XML stream, namespace-aware, handing each the user object.
 */
public final class b extends DefaultHandler {
	private final List handlers;
	private final Object user;
	// The path and the text so far of each open element, innermost last.
	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();

	private b(List handlers, Object user) {
		this.handlers = handlers;
		this.user = user;
	}

	/**
	 * Parses the stream, calling the handlers (instances of a) whose path matches, in list order.
	 */
	public static void a(InputStream in, List handlers, Object user) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(in, new b(handlers, user));
	}

	private static String step(String uri, String localName) {
		return uri == null || uri.length() == 0 ? localName : "[" + uri + "]" + localName;
	}

	// External DTDs and entities are not fetched, as Android's own parser does not fetch them.
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String path = (paths.isEmpty() ? "" : paths.get(paths.size() - 1)) + "/" + step(uri, localName);
		paths.add(path);
		texts.add(new StringBuilder());
		for (Object o : handlers) {
			a handler = (a) o;
			if (!handler.path.equals(path))
				continue;
			if (handler.kind == c.TAG)
				handler.a(true, user);
			else if (handler.kind == c.ATTRIBUTE) {
				for (int i = 0; i < handler.attributeNames.length; i++) {
					String name = handler.attributeNames[i];
					int end = name.indexOf(']');
					String value = end < 0 ? attributes.getValue("", name)
							: attributes.getValue(name.substring(1, end), name.substring(end + 1));
					handler.a(i, value, user);
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		texts.get(texts.size() - 1).append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String path = paths.remove(paths.size() - 1);
		String text = texts.remove(texts.size() - 1).toString();
		for (Object o : handlers) {
			a handler = (a) o;
			if (!handler.path.equals(path))
				continue;
			if (handler.kind == c.CHARACTER)
				handler.a(text, user);
			else if (handler.kind == c.TAG)
				handler.a(false, user);
		}
	}
}
