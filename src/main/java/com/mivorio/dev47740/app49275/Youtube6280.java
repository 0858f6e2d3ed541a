/*
 * Lists one video feed's entries from a content provider in a pull-to-refresh list, with an
 * optional ad header, and refreshes them through RssService. onCreate rewrites feedUrl to carry
 * v=2, registers the start receiver and calls refreshFeed, then queries entries for channelId and
 * binds them through RssEntryAdapter. refreshFeed inserts the channel row and checks last_update
 * against a five-minute window. When a refresh is due, it registers an RSSResponseReceiver, clears
 * last_update and starts the service; that receiver later stamps the time and unregisters itself.
 * onResume re-registers and refreshes, while onPause drops both receivers and stops the service.
 */
package com.mivorio.dev47740.app49275;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Youtube6280 extends ListActivity {

	/**
	 * Static and rewritten in onCreate; both receivers compare broadcast URLs against it, and
	 * refreshFeed passes it to the service, so the comparison matches only while all of them use
	 * this same string.
	 */
	static String feedUrl = "http://gdata.youtube.com/feeds/api/users/examplechannel/uploads";

	/**
	 * Consulted on item clicks only when youTubeFeed is false.
	 */
	LinkAction displayMode = LinkAction.SHOW_RSS_CONTENT;
	int dashboardId = -1;
	ActionItem refreshItem;
	Cursor feedCursor = null;
	/**
	 * Stays -1 until refreshFeed parses the id from the inserted channel's URI; it filters the
	 * entry query and keys the last_update writes.
	 */
	long channelId = -1;
	private boolean showAds = true;
	private boolean mediaSupport = true;
	private boolean youTubeFeed = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_list_youtube6280);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// headerOffset starts at 0 and drops by one for each header in front of the entries, here
		// the pull-to-refresh header and later the ad row. It is added to list positions to get
		// cursor rows: with both headers it is -2, so position 2 maps to row 0, and positions 0
		// and 1 go negative and are skipped.
		headerOffset--;
		pullRefreshList.setOnRefreshListener(new YoutubeRefreshListener(this));

		// Use API version 2 if possible
		if (youTubeFeed && feedUrl != null && !feedUrl.equals("")) {
			Uri uri = Uri.parse(feedUrl);
			if (uri != null) {
				// For API v2 we need to append or replace the query parameter
				// 'v' with value '2'
				String version = uri.getQueryParameter("v");
				if (version != null) {
					if (!version.equals("2")) {
						// The first pattern handles v as the first parameter and the second when
						// it follows '&'. For example, "?v=1&alt=rss" becomes "?v=2&alt=rss" and
						// "?alt=rss&v=1" becomes "?alt=rss&v=2". Because feedUrl is static, a
						// later onCreate finds v=2 already and changes nothing.
						feedUrl = feedUrl.replaceAll("\\?v=[^\\&]*", "?v=2");
						feedUrl = feedUrl.replaceAll("&v=[^\\&]*", "&v=2");
					}
				} else {
					// With no v parameter, one is appended through the builder, e.g. ".../uploads"
					// becomes ".../uploads?v=2"; an empty result leaves feedUrl unchanged.
					Uri.Builder builder = uri.buildUpon();
					if (builder != null) {
						builder.appendQueryParameter("v", "2");
						Uri newUri = builder.build();
						if (newUri != null) {
							String newUrl = newUri.toString();
							if (newUrl != null && !newUrl.equals(""))
								feedUrl = newUrl;
						}
					}
				}
			}
		}

		// Find the dashboard ID for this activity
		if (dashboardId == -1)
			dashboardId = ActivityHelper.findActivityIndex(this);

		ActivityHelper
				.setupActionBar(this, dashboardId, MivorioDashboardActivity
						.createIntent(this));

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			refreshItem = actionBar.newItem(
					R.id.item_refresh).icon(R.drawable.ic_title_refresh_default);
			if (refreshItem != null) {
				refreshItem.listener(new YoutubeMenuRefreshListener(this));
				actionBar.addItem(refreshItem);
			}
		}

		registerStartReceiver();
		// refreshFeed runs before the entry query so channelId already holds the inserted
		// channel's id when the where clause is built below; false keeps the five-minute limit in
		// force.
		refreshFeed(false);

		ActivityHelper.getActivityTitle(this, dashboardId);

		// Only request the cursor if we have a valid feed URL
		if (feedUrl != null && !feedUrl.equals("")) {
			// Use a ContentProvider to manage the data
			ContentResolver cr = getContentResolver();

			// Define which fields from the cursor we are interested in
			String[] columns = new String[] { "_id",
					"title", "summary",
					"description", "content",
					"link", "media_link",
					"pubdate", "_data",
					"thumb" };

			// Filter the results to the feed we are interested in
			String where = "channel_id = "
					+ Long.toString(channelId);

			// Create a cursor for the results
			if (feedCursor != null) {
				// Releases a cursor left from an earlier query before a new one is put under the
				// activity's management.
				stopManagingCursor(feedCursor);
				feedCursor.deactivate();
				feedCursor = null;
			}
			feedCursor = cr.query(
					EntryColumns.entriesUri,
					columns, where, null, null);
			startManagingCursor(feedCursor);
			
			ListView feedList = null;
			if(pullRefreshList != null)
				feedList = (ListView)pullRefreshList.getRefreshableView();
				
			// Create an adapter to connect the data with the list view
			RssEntryAdapter feedAdapter = null;
			// The constructor taking the extra byte is used only when both mediaSupport and
			// youTubeFeed are false.
			if(mediaSupport || youTubeFeed)
				feedAdapter = new RssEntryAdapter(this, feedCursor, feedList, 
					showAds);
			else
				feedAdapter = new RssEntryAdapter(this, feedCursor, feedList, 
						showAds, (byte) 0);
						

			// Add the ad row to the list (should contain a single view)
			if (showAds) {
				View adContainer = AdHelper.createAdView(getLayoutInflater());

				if (adContainer != null) {
					AdView ad = (AdView) adContainer.findViewById(R.id.adView);
					if (ad != null) {
						ad.setVisibility(View.VISIBLE);

						com.google.ads.AdRequest request = AdHelper.createAdRequest();
						if (request != null)
							ad.loadAd(request);
					}

					if(feedList!=null)
						feedList.addHeaderView(adContainer);
					// The ad row is a second header, so list positions shift by one more before
					// they map to cursor rows.
					headerOffset--;
				}
			}

			setListAdapter(feedAdapter);
		}
		
		if(pullRefreshList != null){
			ListView feedList = (ListView)pullRefreshList.getRefreshableView();
			feedList.setOnItemLongClickListener(new YoutubeItemLongClickListener(this));
		}
	}

	protected final void unregisterResponseReceiver() {
		// Clearing the field matters because refreshFeed refuses to start while a response
		// receiver exists; the response receiver calls this itself when the feed is processed.
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	private void registerStartReceiver() {
		// onCreate and onResume both call this; the null check keeps the second call from
		// registering a duplicate receiver.
		if (startReceiver == null) {
			// Create an intent filter to listen for RSS feed start
			// notifications
			IntentFilter filter = new IntentFilter(
					"com.mivorio.dev47740.app49275.intent.action.FEED_STARTING");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			// Register the start receiver with the system
			startReceiver = new RSSStartReceiver(this);
			registerReceiver(startReceiver, filter);
		}
	}

	public final void refreshFeed(boolean force) {
		// Don't refresh the feed if we're already refreshing or we don't have a
		// valid feedUrl
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
			// Call the ContentProvider to add the feed to the list and return
			// the ID
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put("title", feedUrl);
			values.put("link", feedUrl);
			// The insert's returned URI identifies the channel row; it is queried next, and
			// parseId takes its trailing id.
			Uri feedUri = cr.insert(ChannelColumns.contentUri,
					values);

			boolean updateFeed = false;
			String currentDate = DateParser.currentDate();

			// Retrieve the information associated with the feed (if any)
			final Cursor feedCursor = cr.query(feedUri, null, null, null, null);
			if (feedCursor != null && feedCursor.moveToFirst()) {
				// channelId changes only when the channel row can be read back; otherwise
				// updateFeed stays false and no refresh starts.
				channelId = ContentUris.parseId(feedUri);
				if (force)
					updateFeed = true;
				else {
					// Get the date it was last updated
					String lastDate = feedCursor
							.getString(feedCursor
									.getColumnIndexOrThrow("last_update"));
					if (lastDate == null || lastDate.equals(""))
						updateFeed = true;
					else {
						Date lastUpdate = DateParser.parse(lastDate);
						if (lastUpdate == null)
							updateFeed = true;
						else {
							Calendar cal = Calendar.getInstance();
							cal.setTime(lastUpdate);

							// Only allow the feed to refresh every 5 minutes
							cal.add(Calendar.MINUTE, 5);
							Date nextUpdate = cal.getTime();

							Date current = DateParser.parse(currentDate);

							// -1 is the default so that a date that fails to parse still counts as
							// due. Example: with a last update at 10:00, nextUpdate is 10:05. A
							// current time of 10:04 gives a positive compare and no refresh; 10:05
							// gives 0, also no refresh; 10:06 gives a negative result and the feed
							// refreshes.
							int result = -1;
							if (nextUpdate != null && current != null)
								result = nextUpdate.compareTo(current);

							// If >5 minutes from last feed update, refresh the
							// feed
							if (result < 0)
								updateFeed = true;
						}
					}
				}
			}
			if (feedCursor != null)
				feedCursor.close();

			if (updateFeed) {
				// Only non-forced refreshes switch the list into its refreshing state here.
				if (!force && pullRefreshList != null)
					pullRefreshList.setRefreshing();
				// Create an intent filter to listen for RSS feed processing
				// responses
				IntentFilter filter = new IntentFilter(
						"com.mivorio.dev47740.app49275.intent.action.FEED_PROCESSED");
				filter.addCategory(Intent.CATEGORY_DEFAULT);

				// Register the response receiver with the system
				responseReceiver = new RSSResponseReceiver(this);
				registerReceiver(responseReceiver, filter);

				// Clear the last update date before the service runs
				ContentValues cv = new ContentValues();
				cv.put("last_update", "");
				cr.update(ChannelColumns.contentUri, cv,
						"_id=?", new String[] { channelId + "" });

				// Start the RSS service to retrieve feed data
				Intent serviceIntent = new Intent(this,
						RssService.class);
				serviceIntent.putExtra("URL", feedUrl);
				serviceIntent.putExtra("CHANNEL_ID", channelId);
				serviceIntent.putExtra("MEDIA_SUPPORT", mediaSupport);
				serviceIntent.putExtra("YOU_TUBE_FEED", youTubeFeed);
				// The refresh item stays disabled until the response receiver re-enables it.
				if (refreshItem != null)
					refreshItem.enabled(false);
				startService(serviceIntent);
			} else
				unregisterResponseReceiver();
		}
	}

	/**
	 * Returns the first non-empty value among content, description and summary, in that order, or
	 * "" when all three are null or empty.
	 */
	private static final String getItemDescription(Cursor cursor) {
		String description = cursor
				.getString(cursor
						.getColumnIndexOrThrow("content"));

		if (description == null || description.equals(""))
			description = cursor
					.getString(cursor
							.getColumnIndexOrThrow("description"));

		if (description == null || description.equals(""))
			description = cursor
					.getString(cursor
							.getColumnIndexOrThrow("summary"));

		if (description == null)
			description = "";

		return description;
	}

	@Override
	protected void onListItemClick(ListView listView, View v, int position,
			long itemId) {
		Intent intent = null;
		
		// Same mapping as shareItem: negative results are header rows and are ignored.
		int cursorPosition = position + headerOffset;
		if (cursorPosition >= 0) {
			// Set the cursor to the position of the item selected
			Cursor c = feedCursor;
			c.moveToPosition(cursorPosition);

			String link = c
					.getString(c
							.getColumnIndexOrThrow("link"));

			if (youTubeFeed) {
				String mediaLink = c
						.getString(c
								.getColumnIndexOrThrow("media_link"));

				if (mediaLink == null || mediaLink.equals(""))
					mediaLink = link;

				Uri uri = Uri.parse(link);

				// The video id comes from the v parameter of the entry link. A vnd.youtube URI is
				// tried first, and if no default activity resolves it, the media link is opened
				// instead, or the plain link when the media link is empty.
				String videoId = uri.getQueryParameter("v");
				if (videoId != null) {
					String intentUrl = "vnd.youtube:" + videoId;
					intent = new Intent("android.intent.action.VIEW",
							Uri.parse(intentUrl));
					intent.putExtra("VIDEO_ID", videoId);

					PackageManager packageManager = getPackageManager();
					List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() == 0) {
						intent = new Intent("android.intent.action.VIEW",
								Uri.parse(mediaLink));
					}
				} else
					intent = new Intent("android.intent.action.VIEW",
							Uri.parse(mediaLink));
			} else {
				switch (displayMode) {
				case SHOW_RSS_CONTENT:
					intent = new Intent(this, RSSContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title",
							c.getString(c
									.getColumnIndexOrThrow("title")));

					intent.putExtra("link", link);

					intent.putExtra("description", getItemDescription(c));
					intent.putExtra("OPEN_LINK_IN_APP", false);
					intent.putExtra("POSITION", cursorPosition);
					intent.putExtra("CHANNELID", channelId);
					break;

				case OPEN_LINK_IN_APP:
					intent = new Intent(this, RSSContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title",
							c.getString(c
									.getColumnIndexOrThrow("title")));

					intent.putExtra("link", link);

					intent.putExtra("description", getItemDescription(c));
					intent.putExtra("OPEN_LINK_IN_APP", true);
					intent.putExtra("POSITION", cursorPosition);
					intent.putExtra("CHANNELID", channelId);
					break;

				// No intent is built in this mode, so the startActivity block below is skipped; a
				// missing browser only shows a toast.
				case OPEN_LINK_IN_BROWSER:
					try {
						BrowserLauncher.openUrl(this, link);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, "Error loading URL",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}

			if(intent!=null){
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					if(youTubeFeed){
						intent = new Intent("android.intent.action.VIEW",
								Uri.parse(link));
						try {
							startActivity(intent);
						} catch (Exception ex) {
						}
					}
				}
			}
		}

		super.onListItemClick(listView, v, position, itemId);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			try {
				dialog = AboutDialog.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.rss_list_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle activity menu selections
		switch (item.getItemId()) {
		case R.id.about:
			showDialog(0);
			return true;
		case R.id.refresh:
			refreshFeed(true);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.setSelectedNavigationIndex(dashboardId);
		}

	}

	// Save the instance of Parcelable of this list for later use
	private Parcelable listState = null;

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		if(pullRefreshList != null){
			ListView feedList = (ListView)pullRefreshList.getRefreshableView();
			// List scroll and selection state is taken from the pull-to-refresh list's inner
			// ListView, not from the ListActivity's own list.
			listState = feedList.onSaveInstanceState();
		}
		state.putParcelable("listState", listState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Retrieve saved list for later use
		listState = savedInstanceState.getParcelable("listState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restore previous state (including selected item index and scroll
		// position)
		registerStartReceiver();
		// The saved list state is applied once and then cleared, so a later resume without a new
		// restore does not reapply stale scroll state.
		if (listState != null) {
			if(pullRefreshList != null){
				ListView feedList = (ListView)pullRefreshList.getRefreshableView();
				feedList.onRestoreInstanceState(listState);
			}
			listState = null;
		}

		// Called on every resume; the five-minute window keeps it from restarting the service each
		// time the user returns.
		refreshFeed(false);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stop listening for service status updates
		if (startReceiver != null) {
			// Nulling the field lets onResume register a fresh receiver.
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}

		// Stop listening for service status updates
		unregisterResponseReceiver();

		hideProgress();

		// Terminate the RSS service if it is still running
		stopService(new Intent(this, RssService.class));
	}

	private RSSStartReceiver startReceiver;
	private RSSResponseReceiver responseReceiver;
	PullToRefreshListView pullRefreshList;
	private int headerOffset = 0;

	protected final void hideProgress() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null)
			actionBar.setProgressVisibility(View.GONE);

		// Also ends the pull-to-refresh animation that refreshFeed started with setRefreshing.
		if(pullRefreshList != null)
			pullRefreshList.onRefreshComplete();
	}

	protected final void showProgress() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null)
			actionBar.setProgressVisibility(View.VISIBLE);
	}

	protected final void shareItem(int position) {
		// The same header offset as for clicks is applied; positions that land on headers are
		// ignored.
		position = position + headerOffset;
		if (position >= 0) {
			// Set the cursor to the position of the item selected
			Cursor c = feedCursor;
			c.moveToPosition(position);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			String link = c.getString(c
							.getColumnIndexOrThrow("link"));

			// A non-empty link L is shared as "L: ", so the receiving app gets it with a trailing
			// separator.
			if (!link.equals(""))
				link += ": ";

			sendIntent.putExtra(Intent.EXTRA_TEXT, link);
			startActivity(Intent.createChooser(sendIntent,
					getString(R.string.share_using)));
		}
	}

}
