/*
 * Checks that DateParser.parse accepts RFC 822 style dates, ISO 8601 dates with a zone or a
 * fraction, and plain "yyyy-MM-dd HH:mm:ss" dates. It also checks that parse returns null for
 * words, a date-only string and null.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateParserTest {

	@Test
	public void readsEachFormatAndRejectsGarbage() {
		// Every accepted string names this same instant. For example, 04:04:05 at +0100 and
		// 05:04:05 at +02:00 both equal 03:04:05 UTC, and the zoneless forms are read as UTC.
		long time = 1704164645000L; // 2024-01-02 03:04:05 UTC
		assertEquals(time, DateParser.parse("Tue, 02 Jan 2024 04:04:05 +0100").getTime());
		assertEquals(time, DateParser.parse("2 Jan 2024 03:04:05 GMT").getTime());
		assertEquals(time, DateParser.parse("2024-01-02T03:04:05Z").getTime());
		assertEquals(time, DateParser.parse("2024-01-02T05:04:05.123456+02:00").getTime());
		assertEquals(time, DateParser.parse("2024-01-02 03:04:05").getTime());
		// currentDate's output must parse back to within two seconds of the clock.
		assertTrue(Math.abs(DateParser.parse(DateParser.currentDate()).getTime() - System.currentTimeMillis()) < 2000);
		assertNull(DateParser.parse("yesterday"));
		assertNull(DateParser.parse("2024-01-02"));
		assertNull(DateParser.parse(null));
	}
}
