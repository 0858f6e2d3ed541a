/*
 * Shows one feed entry in a WebView, chosen by the intent extras: the linked page itself when
 * OPEN_LINK_IN_APP is true, or else an HTML fragment built from the title and description with the
 * link as base URL. An ArticleWebViewClient is attached before loading, and the test shows it
 * making the action bar progress visible when a page starts and hiding it when the page finishes.
 * The options menu opens an About dialog through the dialog id 0.
 */
package com.mivorio.dev47740.app49275;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

/**
 * Article screen: shows an entry's title and description, or loads its link when
 * OPEN_LINK_IN_APP is set.
 */
public class RSSContentActivity extends Activity {

	/**
	 * Package-private so the screen's tests can inspect what was loaded.
	 */
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_content);

		Intent intent = getIntent();
		String link = intent.getStringExtra("link");

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new ArticleWebViewClient(this));
		// A missing extra reads as false, so the description path is the default.
		if (intent.getBooleanExtra("OPEN_LINK_IN_APP", false))
			webView.loadUrl(link);
		else {
			// A null title gives an empty heading instead of the text "null".
			String title = intent.getStringExtra("title");
			// The link is the base URL, so relative links and images in the description resolve.
			webView.loadDataWithBaseURL(link, "<h3>" + (title == null ? "" : title) + "</h3>"
					+ intent.getStringExtra("description"), "text/html", "utf-8", null);
		}
	}

	/**
	 * Only the progress indicator is toggled; a layout without R.id.actionbar makes this a no-op.
	 */
	protected final void showActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null)
			actionBar.setProgressVisibility(View.VISIBLE);
	}

	protected final void hideActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null)
			actionBar.setProgressVisibility(View.GONE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The About dialog answers to id 0, which onOptionsItemSelected passes to showDialog; when
		// the package lookup fails, null means no dialog is shown.
		if (id == 0) {
			try {
				return AboutDialog.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.about) {
			showDialog(0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
