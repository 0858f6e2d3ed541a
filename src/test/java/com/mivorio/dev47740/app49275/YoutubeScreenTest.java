/*
 * Drives the Youtube6280 list screen against a local server that serves a two-entry Atom feed at
 * /feed and fixed bytes at /thumb, counting feed requests in fetches. Opening the screen queues an
 * RssService start. runService() plays the system's part by running that service synchronously and
 * idling the main looper. feedUrl is static and bitmapCache is shared between tests, so serve()
 * resets both each time.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class YoutubeScreenTest {

	/**
	 * The entry XML escapes the & as &amp;, so the parsed link equals this string, which the share
	 * test compares against.
	 */
	private static final String LINK = "http://www.youtube.com/watch?v=abc123&feature=gdata";
	private final Application app = RuntimeEnvironment.getApplication();
	private final AtomicInteger fetches = new AtomicInteger();
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The first entry is dated 7,300,000 ms (2 h 1 min 40 s) before now, so its row reads "2
		// hours ago". The second entry has a fixed older date.
		SimpleDateFormat atom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		atom.setTimeZone(TimeZone.getTimeZone("UTC"));
		String feed = "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
				+ entry("First clip", LINK.replace("&", "&amp;"), atom.format(new Date(System.currentTimeMillis() - 7300000)))
				+ entry("Second clip", "http://www.youtube.com/watch?v=def456", "2011-05-01T10:00:00.000Z") + "</feed>";
		server.createContext("/feed", ex -> {
			fetches.incrementAndGet();
			send(ex, feed.getBytes("UTF-8"));
		});
		// These fixed bytes are what the first row's ImageView must end up showing as a
		// BitmapDrawable.
		server.createContext("/thumb", ex -> send(ex, Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC")));
		server.start();
		Youtube6280.feedUrl = base + "/feed";
		RssEntryAdapter.bitmapCache.clear();
	}

	private String entry(String title, String link, String published) {
		return "<entry><published>" + published + "</published><title>" + title + "</title>"
				+ "<link rel='alternate' type='text/html' href='" + link + "'/><media:group>"
				+ "<media:content url='rtsp://v.example/" + title.charAt(0) + ".3gp' yt:format='1'/>"
				+ "<media:description>About " + title + "</media:description>"
				+ "<media:thumbnail url='" + base + "/thumb'/></media:group></entry>";
	}

	/**
	 * Sends a 200 with the exact length and closes the body stream through try-with-resources.
	 */
	private static void send(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static Youtube6280 open() {
		return Robolectric.buildActivity(Youtube6280.class).setup().get();
	}

	/** Plays the system's part: runs the started RssService, then delivers its broadcasts. */
	private void runService() {
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
		// Idling runs the main-thread work the service queued, including delivering its broadcasts
		// to the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows come after the pull header and the ad. */
	private static View row(Youtube6280 screen, int index) {
		ListView list = screen.getListView();
		// getChildAt counts only on-screen children, so the first visible position is subtracted.
		// For example, index 0 with nothing scrolled is child 2.
		return list.getChildAt(2 + index - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheFetchedFeedAndDoesNotFetchAgainWithinFiveMinutes() throws Exception {
		Youtube6280 screen = open();
		runService();
		// The count of 4 is the two header views plus the two entries.
		assertEquals(4, screen.getListView().getCount());
		View first = row(screen, 0);
		assertEquals("First clip", text(first, R.id.entry_title));
		assertEquals("About First clip", text(first, R.id.entry_description));
		assertEquals("2 hours ago", text(first, R.id.entry_date));
		assertEquals("Second clip", text(row(screen, 1), R.id.entry_title));
		ImageView thumb = first.findViewById(R.id.thumbnail);
		// The thumbnail arrives asynchronously. The loop polls up to 200 times at 10 ms (about 2
		// s), idling the looper each time so any posted result is applied.
		for (int i = 0; i < 200 && !(thumb.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(thumb.getDrawable() instanceof BitmapDrawable);

		// A second open within five minutes must not start the service, so the server still sees
		// one fetch.
		open();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(1, fetches.get());
	}

	@Test
	public void pullRefreshItemAndMenuFetchAgainWithoutDuplicates() {
		Youtube6280 screen = open();
		runService();
		// An 80 px drag is too short to start a refresh, while 600 px is enough.
		drag(screen.pullRefreshList, 80);
		assertNull(shadowOf(app).getNextStartedService());
		drag(screen.pullRefreshList, 600);
		runService();
		((ViewGroup) screen.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		runService();
		shadowOf(screen).clickMenuItem(R.id.refresh);
		runService();
		assertEquals(4, fetches.get());
		assertEquals(4, screen.getListView().getCount());
	}

	/**
	 * Builds a gesture at x = 100: down at y = 5, a move to 45, a move to 5 + dy, then up there.
	 * For example, dy = 80 ends at 85.
	 */
	private static void drag(View view, int dy) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		int[] ys = { 5, 45, 5 + dy, 5 + dy };
		for (int i = 0; i < 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
	}

	@Test
	public void failedFeedEndsTheProgress() {
		// No context is registered for /none, so the server answers 404.
		Youtube6280.feedUrl = base + "/none";
		Youtube6280 screen = open();
		View spinner = screen.pullRefreshList.headerView.findViewById(R.id.pull_to_refresh_progress);
		// While the fetch is pending, the header spinner shows and the refresh item is disabled.
		// After the failure both progress views must hide and refresh must be enabled again.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertTrue(!screen.refreshItem.isEnabled());
		runService();
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.actionbar_progress).getVisibility());
		assertTrue(screen.refreshItem.isEnabled());
	}

	@Test
	public void tapOpensTheVideoAndLongPressSharesTheLink() {
		Youtube6280 screen = open();
		runService();
		ListView list = screen.getListView();
		View first = row(screen, 0);
		// Position 2 is the first entry after the two headers. With no app for vnd.youtube, the
		// tap opens the rtsp media URL. Once a handler is registered, the same tap opens
		// vnd.youtube with the v= id.
		list.performItemClick(first, 2, 0);
		assertEquals("rtsp://v.example/F.3gp", shadowOf(screen).getNextStartedActivity().getDataString());

		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "youtube.app";
		player.activityInfo.name = "Player";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:abc123")), player);
		list.performItemClick(first, 2, 0);
		assertEquals("vnd.youtube:abc123", shadowOf(screen).getNextStartedActivity().getDataString());

		// The long press starts an intent whose EXTRA_INTENT carries the link followed by ": ".
		list.getOnItemLongClickListener().onItemLongClick(list, first, 2, 0);
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(LINK + ": ", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
