package com.mivorio.dev47740.app49275;

import java.text.ParseException;
import java.util.Date;

/**
 * Reads RSS dates (RFC 822), Atom dates (RFC 3339) and its own format, in which the database
 * keeps them. All formats come from DateFormatCache, in UTC.
 */
final class DateParser {

	/**
	 * Its own format sorts as text in time order, which pruning by pubdate relies on.
	 */
	private static final String OWN_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Formats are tried in this order and the first that reads a date wins.
	 * DateFormat.parse(String) reads from the start and ignores trailing text.
	 */
	private static final String[] FORMATS = { OWN_FORMAT, "EEE, d MMM yyyy HH:mm:ss Z",
			"d MMM yyyy HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssXXX" };

	/**
	 * Gives null when no format reads the text.
	 */
	public static Date parse(String date) {
		if (date == null)
			return null;
		// The fraction of a second is dropped, as SimpleDateFormat would read its digits as
		// milliseconds.
		String text = date.trim().replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
		for (String pattern : FORMATS) {
			try {
				return DateFormatCache.getFormat(pattern, false).parse(text);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	public static String format(Date date) {
		return DateFormatCache.getFormat(OWN_FORMAT, false).format(date);
	}

	public static String currentDate() {
		return format(new Date());
	}
}
