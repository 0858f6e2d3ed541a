/*
 * Handles feed-service broadcasts on behalf of a Youtube6280 activity. A FEED_STARTING action, or
 * a start message for the current feed URL, shows progress. A finish message for that URL hides
 * progress, requeries the list cursor, re-enables refresh and unregisters this receiver. It then
 * stamps the channel's last_update, which restarts the activity's five-minute refresh window.
 */
package com.mivorio.dev47740.app49275;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public class RSSResponseReceiver extends BroadcastReceiver {
	final Youtube6280 activity;
	public RSSResponseReceiver(final Youtube6280 activity){
		super();
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent service) {
		String url = service.getStringExtra("URL");
		boolean isStartMessage = service.getBooleanExtra("STARTING", false);
		final String action = service.getAction();
		if(action.equals("com.mivorio.dev47740.app49275.intent.action.FEED_STARTING"))
			activity.showProgress();
		else if(url!=null && url.equals(Youtube6280.feedUrl)){
			if(isStartMessage)
				activity.showProgress();
			else{
				activity.hideProgress();

				activity.feedCursor.requery();
				activity.refreshItem.enabled(true);
				activity.unregisterResponseReceiver();

				// Update the refresh time so we don't try to refresh the feed
				// again immediately
				String currentDate = DateParser.currentDate();

				ContentResolver cr = activity.getContentResolver();
				ContentValues cv = new ContentValues();
				cv.put("last_update", currentDate);
				cr.update(ChannelColumns.contentUri, cv,
						"_id=?", new String[]{activity.channelId + ""});
			}}
	}
}
