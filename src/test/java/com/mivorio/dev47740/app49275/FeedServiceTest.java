/*
 * Runs feed fetching, parsing and storage end to end against a local HttpServer that answers each
 * path from the bodies map. refresh() registers a channel through the provider, then calls
 * onHandleIntent directly on the test thread with the extras the service reads. The fetch and the
 * writes therefore finish before rows() queries the entries table. Unknown paths get a 404 with no
 * body, and thumbHits counts thumbnail requests so the provider's caching can be checked.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RssService, the XML handlers, FeedItemWriter and RSSFeedProvider over feeds served from
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedServiceTest {

	private final Map<String, String> bodies = new HashMap<String, String>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private HttpServer server;
	private String base;
	private int thumbHits;

	@Before
	public void serve() throws Exception {
		// Entry One has a media:group with http format 5 and rtsp formats 1 and 6 plus an escaped
		// description. Two has only an updated date and a relative link that resolves against the
		// feed's xml:base. Three carries its own xml:base and no date.
		bodies.put("/atom", "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:yt='http://gdata.youtube.com/schemas/2007' xml:base='http://h/a/'>"
				+ "<entry><published>2024-01-02T03:04:05.000Z</published><title>One</title>"
				+ "<link rel='alternate' type='text/html' href='http://y/watch?v=abc'/>"
				+ "<link rel='self' type='application/atom+xml' href='http://h/self'/><media:group>"
				+ "<media:content url='http://y/v/abc' yt:format='5'/><media:content url='rtsp://r/1' yt:format='1'/>"
				+ "<media:content url='rtsp://r/6' yt:format='6'/><media:description>Say &lt;b>hi&lt;/b></media:description>"
				+ "<media:thumbnail url='http://y/t.jpg'/></media:group></entry>"
				+ "<entry><updated>2024-01-03T01:00:00+01:00</updated><title>Two</title><link href='x'/></entry>"
				+ "<entry xml:base='http://e/'><title>Three</title><link href='y'/></entry></feed>");
		bodies.put("/rss", "<rss xmlns:content='http://purl.org/rss/1.0/modules/content/'><channel><item>"
				+ "<title>R</title><link>http://r/1</link><description>&lt;p>Hi &amp;amp; bye&lt;/p></description>"
				+ "<pubDate>Tue, 02 Jan 2024 03:04:05 +0100</pubDate><content:encoded>full</content:encoded></item></channel></rss>");
		// Truncated XML, so parsing fails partway through.
		bodies.put("/bad", "<rss><channel><item><title>T</title>");
		bodies.put("/t.png", "picture");
		// Port 0 lets the system choose a free port; base reads back whichever port it chose.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = bodies.getOrDefault(path, "").getBytes("UTF-8");
			if (path.equals("/t.png"))
				thumbHits++;
			// In HttpExchange, a length of -1 means no body is sent, which is the case for the 404
			// on unknown paths.
			exchange.sendResponseHeaders(bodies.containsKey(path) ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Inserts a channel through the provider and parses the row id from the returned URI. As the
	 * channel test shows, a repeated title or link returns the existing row's id.
	 */
	private long channel(String title, String link) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("link", link);
		return ContentUris.parseId(resolver.insert(ChannelColumns.contentUri, values));
	}

	/** Runs the service as Youtube6280.refreshFeed starts it. */
	private long refresh(String path) {
		String url = base + path;
		long channelId = channel(url, url);
		Intent intent = new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", channelId)
				.putExtra("MEDIA_SUPPORT", true).putExtra("YOU_TUBE_FEED", true);
		Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
		return channelId;
	}

	private String rows(long channelId) {
		StringBuilder rows = new StringBuilder();
		// Prints title|link|summary|content|pubdate|thumb|media_link as one line per row, ordered
		// by _id, with SQL NULL printed as "null".
		Cursor c = resolver.query(EntryColumns.entriesUri, new String[] { "title", "link", "summary", "content",
				"pubdate", "thumb", "media_link" }, "channel_id=?", new String[] { "" + channelId }, "_id");
		while (c.moveToNext())
			for (int i = 0; i < 7; i++)
				rows.append(c.getString(i)).append(i < 6 ? "|" : "\n");
		c.close();
		return rows.toString();
	}

	@Test
	public void atomAndRssFeedsBecomeRowsOnceEach() {
		long atom = refresh("/atom");
		// Refreshing the same URL returns the same channel id, and the dump below shows no
		// duplicate entries.
		assertEquals(atom, refresh("/atom"));
		assertEquals("One|http://y/watch?v=abc|Say hi|null|2024-01-02 03:04:05|http://y/t.jpg|rtsp://r/1\n"
				+ "Two|http://h/a/x|null|null|2024-01-03 00:00:00|null|null\n"
				+ "Three|http://e/y|null|null|null|null|null\n", rows(atom));
		// The double-escaped entity ends up as "Hi & bye", content:encoded fills content, and
		// 03:04:05 at +0100 is stored as 02:04:05.
		assertEquals("R|http://r/1|Hi & bye|full|2024-01-02 02:04:05|null|null\n", rows(refresh("/rss")));
	}

	@Test
	public void failedDownloadOrParseStillEndsWithFeedProcessed() {
		refresh("/missing");
		refresh("/bad");
		StringBuilder sent = new StringBuilder();
		// Each broadcast is reduced to its action suffix, path and STARTING extra (defaulting to
		// true), so all four are compared in order as one string.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			sent.append(intent.getAction().replace("com.mivorio.dev47740.app49275.intent.action.", ""))
					.append(intent.getStringExtra("URL").replace(base, " ")).append(intent.getBooleanExtra("STARTING", true)).append(";");
		// A 404 and a parse failure still each end with FEED_PROCESSED carrying STARTING false.
		assertEquals("FEED_STARTING /missingtrue;FEED_PROCESSED /missingfalse;FEED_STARTING /badtrue;FEED_PROCESSED /badfalse;",
				sent.toString());
	}

	@Test
	public void channelInsertReturnsTheRowWithTheSameTitleOrLink() {
		// A match on either the title or the link alone returns the existing row. Only a new title
		// with a new link gets a new id.
		long id = channel("t", "l");
		assertEquals(id, channel("t", "other"));
		assertEquals(id, channel("other", "l"));
		assertNotEquals(id, channel("t2", "l2"));
	}

	@Test
	public void openFileFetchesTheThumbnailOnce() throws Exception {
		// The entry holds only a thumbnail URL, so opening its URI as a stream makes the provider
		// fetch it.
		ContentValues values = new ContentValues();
		values.put("thumb", base + "/t.png");
		Uri entry = resolver.insert(EntryColumns.entriesUri, values);
		for (int i = 0; i < 2; i++) {
			InputStream in = resolver.openInputStream(entry);
			assertEquals("picture", new Scanner(in).nextLine());
			in.close();
		}
		// The second open is served from the stored copy, so the server sees only one request.
		assertEquals(1, thumbHits);
	}
}
