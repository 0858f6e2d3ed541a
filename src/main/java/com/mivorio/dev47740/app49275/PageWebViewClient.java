/*
 * Drives a screen's WebView. While a page loads, the refresh item is disabled and the action bar
 * is shown. When it finishes, the bar hides, cookies are synced to storage and refresh is enabled
 * again. Phone, mail, map and market URLs go to other apps through intents. Other URLs go to an
 * external browser only when the screen's adsReady flag is set, and otherwise load in the WebView.
 */
package com.mivorio.dev47740.app49275;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {
	
	final Facebook2596 facebook;
	
  PageWebViewClient(Facebook2596 facebook) {
  	this.facebook = facebook;
  }

  @Override
  final public void onPageStarted(WebView view, String url,
      Bitmap favicon) {
  	// refreshItem may be null, so both page callbacks check it before toggling it.
  	if (facebook.refreshItem != null) facebook.refreshItem.enabled(false);
  	facebook.showActionBar();
  }

  @Override
  final public void onPageFinished(WebView view, String url) {
  	facebook.hideActionBar();
    CookieSyncManager.getInstance().sync();
    if (facebook.refreshItem != null) facebook.refreshItem.enabled(true);
  }

  @Override
  final public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // This method always returns true, so each fallback must load the URL itself.
    if (url.startsWith("tel:")) {
      // Dialer
      try {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
            .parse(url));
        facebook.startActivity(intent);
      } catch (Exception ex) {
        // No dialer available
        view.loadUrl(url);
      }
    } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
      // Email/maps/market
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
            .parse(url));
        facebook.startActivity(intent);
      } catch (Exception ex) {
        // No email/maps/market app available
        view.loadUrl(url);
      }
    } else {
    	
      // Check ads ready flag
      if (facebook.adsReady) {

        // Check whether asset
        try {
          // Asset URLs stay in the WebView. Any other URL tries the browser once, and any
          // exception from this block falls back to loadUrl.
          if (!URLUtil.isAssetUrl(url)) {
            LINKCLICK: while (true) {
              try {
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
