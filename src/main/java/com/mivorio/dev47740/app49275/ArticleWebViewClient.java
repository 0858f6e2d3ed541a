/*
 * Routes navigation inside a WebView. Taps on tel, mailto, geo and market links open other apps
 * through intents, and tapped web links go to an external browser through BrowserLauncher.
 * Everything else loads in the same WebView. Page start shows the activity's action bar and page
 * finish hides it.
 */
package com.mivorio.dev47740.app49275;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ArticleWebViewClient extends WebViewClient {

  final RSSContentActivity activity;

  ArticleWebViewClient(RSSContentActivity activity) {
    this.activity = activity;
  }

  @Override
  final public void onPageStarted(WebView view, String url, Bitmap favicon) {
    activity.showActionBar();
  }

  @Override
  final public void onPageFinished(WebView view, String url) {
    activity.hideActionBar();
  }

  @Override
  final public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Because this method returns true, the WebView never loads on its own, so each branch must
    // call loadUrl whenever no other app takes the URL.
    if (url.startsWith("tel:")) {
      // Dialer
      try {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
            .parse(url));
        activity.startActivity(intent);
      } catch (Exception ex) {
        // No dialer available
        view.loadUrl(url);
      }
    } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
      // Email/maps/market
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
            .parse(url));
        activity.startActivity(intent);
      } catch (Exception ex) {
        // No email/maps/market app available
        view.loadUrl(url);
      }
    } else {

      // Determine whether this is a link
      boolean link = view.getHitTestResult().getType() != WebView.HitTestResult.UNKNOWN_TYPE;

      // The hit test describes the last touched element. UNKNOWN_TYPE means no tapped element
      // started this load, so the URL stays in the WebView.
      if (link) {

        // Check whether asset
        try {
          if (!URLUtil.isAssetUrl(url)) {
            // The labelled loop body runs once. It breaks right after a successful browser launch,
            // or after falling back to loadUrl when no browser activity exists.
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
        // Not a link - load using webview
        view.loadUrl(url);
      }

    }

    // Prevent default action
    return true;
  }

}
