/*
 * Robolectric tests of the article screen. They check that the title and description are rendered
 * with the link as base URL, that the progress indicator follows page start and finish, and that
 * the link is loaded directly when the in-app flag is set.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {

	private static RSSContentActivity open(boolean inApp) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSContentActivity.class)
				.putExtra("title", "Clip").putExtra("link", "http://example.com/a")
				.putExtra("description", "<p>Text</p>").putExtra("OPEN_LINK_IN_APP", inApp);
		// setup() runs the lifecycle through resume, so onCreate has already loaded the page.
		return Robolectric.buildActivity(RSSContentActivity.class, intent).setup().get();
	}

	@Test
	public void showsTitleAndDescriptionWithProgressWhileLoading() {
		RSSContentActivity article = open(false);
		ShadowWebView web = shadowOf(article.webView);
		ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
		assertEquals("http://example.com/a", page.baseUrl);
		// The title is wrapped in h3 and the description follows unchanged.
		assertEquals("<h3>Clip</h3><p>Text</p>", page.data);

		// The progress view belongs to the action bar; the test calls the client's callbacks
		// itself to check the visibility each one sets.
		View progress = article.findViewById(R.id.actionbar_progress);
		WebViewClient client = web.getWebViewClient();
		client.onPageStarted(article.webView, page.baseUrl, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(article.webView, page.baseUrl);
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void loadsTheLinkWhenOpenedInApp() {
		// With the flag set, the link is loaded as a URL rather than as data.
		assertEquals("http://example.com/a", shadowOf(open(true).webView).getLastLoadedUrl());
	}
}
