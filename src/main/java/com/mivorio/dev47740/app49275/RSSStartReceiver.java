/*
 * Shows the activity's progress indicator when a broadcast carries a URL extra equal to
 * Youtube6280.feedUrl; every other broadcast is ignored.
 */
package com.mivorio.dev47740.app49275;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RSSStartReceiver extends BroadcastReceiver {
	final Youtube6280 activity;
	public RSSStartReceiver(final Youtube6280 activity){
		super();
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent service) {
		String url = service.getStringExtra("URL");
		if(url!=null && url.equals(Youtube6280.feedUrl))
			activity.showProgress();
	}
}
