package com.mivorio.dev47740.app49275;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Copy of the page client bound to the website screen; keep routing rules in step with the other
 * copy.
 */
final class WebsitePageWebViewClient extends WebViewClient {
	
	final Website28794 website;
	
  WebsitePageWebViewClient(Website28794 website) {
  	this.website = website;
  }

  @Override
  final public void onPageStarted(WebView view, String url,
      Bitmap favicon) {
  	// Null until the options menu exists, so guard each access.
  	if (website.refreshItem != null) website.refreshItem.enabled(false);
  	// Start and finish pair up: refresh stays disabled while a page loads and is enabled again
  	// when it finishes.
  	website.showActionBar();
  }

  @Override
  final public void onPageFinished(WebView view, String url) {
  	website.hideActionBar();
    // Persists cookies after each finished page.
    CookieSyncManager.getInstance().sync();
    if (website.refreshItem != null) website.refreshItem.enabled(true);
  }

  @Override
  final public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning true means this method owns every load; each branch must load or hand off the url.
    if (url.startsWith("tel:")) {
      // Dialer
      try {
        // ACTION_DIAL only fills in the number in the dialer; it places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
            .parse(url));
        // An ActivityNotFoundException when no app handles the intent lands in the catch below.
        website.startActivity(intent);
      } catch (Exception ex) {
        // No dialer available
        view.loadUrl(url);
      }
    } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
      // Email/maps/market
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
            .parse(url));
        website.startActivity(intent);
      } catch (Exception ex) {
        // No email/maps/market app available
        view.loadUrl(url);
      }
    } else {
    	
      // Check ads ready flag
      if (website.adsReady) {

        // Check whether asset
        try {
          // Only while adsReady is set can non-asset links leave the web view; before that, and
          // for asset urls, every link loads in place.
          if (!URLUtil.isAssetUrl(url)) {
            // Single pass loop; falls through to the web view only when no browser activity is
            // found.
            LINKCLICK: while (true) {
              try {
                // Exceptions other than ActivityNotFoundException skip the fallback here and reach
                // the outer catch, which also loads the url in the view.
                BrowserLauncher.openUrl(view.getContext(), url);
                break LINKCLICK;
              } catch (ActivityNotFoundException ex) {
                // Browser not available
              }

              // Load using webview
              view.loadUrl(url);

              break LINKCLICK;
            }

          } else {
            // Load using webview
            view.loadUrl(url);
          }
        } catch (Exception ex) {
          // Load using webview
          view.loadUrl(url);
        }

      } else {
        // Load using webview
        view.loadUrl(url);
      }
    }

    // Prevent default action
    return true;
  }
  
}
