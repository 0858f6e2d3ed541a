package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL in another app; ActivityNotFoundException goes to the caller.
 */
final class BrowserLauncher {

	static void openUrl(Context context, String url) {
		// Any app that handles ACTION_VIEW for this URI can take it, not only a browser.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
