package com.mivorio.dev47740.app49275;

import android.app.IntentService;
import android.content.Intent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads one feed and stores its entries for the channel through the feed provider,
 * announcing its start and its end to the feed screen.
 */
public class RssService extends IntentService {

	public RssService() {
		super("RssService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("URL");
		// -1 when the extra is absent; rows are then written under that id.
		long channelId = intent.getLongExtra("CHANNEL_ID", -1);
		boolean mediaSupport = intent.getBooleanExtra("MEDIA_SUPPORT", false);
		boolean youTubeFeed = intent.getBooleanExtra("YOU_TUBE_FEED", false);

		// Sent before any network work, so progress shows even when the download fails at once.
		Intent starting = new Intent("com.mivorio.dev47740.app49275.intent.action.FEED_STARTING");
		starting.putExtra("URL", url);
		sendBroadcast(starting);

		try {
			// One handler list serves both kinds of feed, as their paths start at different roots.
			ArrayList elementList = new ArrayList();
			FeedMapper mapper = new FeedMapper();
			mapper.mapItem(elementList, new RssItemSpec(mediaSupport), mediaSupport, youTubeFeed);
			mapper.mapItem(elementList, new AtomItemSpec(), mediaSupport, youTubeFeed);

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			// Stream and connection are closed whether the parse finishes or throws.
			try {
				com.a.a.a.b.a(in, elementList, new FeedItemWriter(getContentResolver(), channelId));
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			// A failed download or parse still ends with FEED_PROCESSED, so the screen's progress
			// ends.
		}

		// STARTING false marks the end message; the URL is echoed so each receiver can match its
		// own feed.
		Intent processed = new Intent("com.mivorio.dev47740.app49275.intent.action.FEED_PROCESSED");
		processed.putExtra("URL", url);
		processed.putExtra("STARTING", false);
		sendBroadcast(processed);
	}
}
