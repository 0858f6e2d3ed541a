/*
 * Tests Website28794's WebView screen. startPage builds a fresh activity before each test and
 * wraps its webView in a ShadowWebView. Tests call the WebViewClient callbacks by hand to play the
 * page loading, then check the loads, reloads, history and started intents the shadow records.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

	private Website28794 page;
	private ShadowWebView web;

	@Before
	public void startPage() {
		page = Robolectric.buildActivity(Website28794.class).setup().get();
		web = shadowOf(page.webView);
	}

	@Test
	public void loadsPageShowsProgressAndReloadsFromRefreshItem() {
		// This is the start URL the activity loads itself.
		assertEquals("http://www.example.com/", web.getLastLoadedUrl());

		View progress = page.findViewById(R.id.actionbar_progress);
		View refresh = ((ViewGroup) page.findViewById(R.id.actionbar_actions)).getChildAt(0);
		// While a load is in progress, the refresh item must not reload. Once onPageFinished hides
		// the progress, the same click reloads exactly once.
		web.getWebViewClient().onPageStarted(page.webView, web.getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		refresh.performClick();
		assertEquals(0, web.getReloadInvocations());
		web.getWebViewClient().onPageFinished(page.webView, web.getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());

		refresh.performClick();
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void backWalksTheHistory() {
		// Two history entries give the back key somewhere to go, so it must call goBack rather
		// than leave the activity.
		web.pushEntryToHistory("http://www.example.com/");
		web.pushEntryToHistory("http://www.example.com/next");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
	}

	@Test
	public void telAndMailtoGoToOtherAppsAndMissingAppFallsBackToWebView() {
		Application app = RuntimeEnvironment.getApplication();
		// With checkActivities on, an intent with no registered handler cannot start an activity.
		// geo: therefore has no app and must load in the WebView itself.
		shadowOf(app).checkActivities(true);
		handledBy(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")));
		handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@b.example")));
		WebViewClient client = web.getWebViewClient();

		client.shouldOverrideUrlLoading(page.webView, "tel:123");
		// A tel: URL goes out as ACTION_DIAL, and a mailto: URL keeps its URI as the intent's
		// data.
		assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
		client.shouldOverrideUrlLoading(page.webView, "mailto:a@b.example");
		assertEquals("mailto:a@b.example", shadowOf(page).getNextStartedActivity().getDataString());

		client.shouldOverrideUrlLoading(page.webView, "geo:0,0");
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("geo:0,0", web.getLastLoadedUrl());
	}

	/**
	 * Makes the package manager report a handler app for exactly this intent.
	 */
	private static void handledBy(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "other.app";
		info.activityInfo.name = "other.app.Handler";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}
}
