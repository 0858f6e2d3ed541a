/*
 * Hands out one SimpleDateFormat per pattern, kept per thread in a softly referenced map. Each
 * thread reuses its own formats, and the garbage collector may clear them under memory pressure.
 */
package com.mivorio.dev47740.app49275;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DateFormatCache {

	private static final ThreadLocal cache = new SoftMapThreadLocal();

	public static SimpleDateFormat getFormat(String pattern, boolean title) {
		Map<String, SimpleDateFormat> map = (Map<String, SimpleDateFormat>)
				((SoftReference)
						cache.get()).get();
		// The soft reference may have been cleared, and in that case a fresh map is built and
		// stored for this thread.
		if (map == null) {
			map = new HashMap<String, SimpleDateFormat>();
			cache.set(new SoftReference(map));
		}
		SimpleDateFormat format = map.get(pattern);
		if (format == null) {
			// The cache key is the pattern alone, so the first call for a pattern fixes its locale
			// on this thread. A later call with the other title value gets that same format back.
			if (title) {
				format = new SimpleDateFormat(pattern, Locale.getDefault());
			} else {
				format = new SimpleDateFormat(pattern, Locale.US);
			}
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			map.put(pattern, format);
		}

		return format;
	}
}
