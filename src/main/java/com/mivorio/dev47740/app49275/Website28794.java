/*
 * Shows a web page in a WebView inside an activity that has the dashboard action bar, an optional
 * ad row and the shared About dialog. onCreate sets up the action bar and refresh item and
 * configures the WebView for JavaScript, plugins and zoom. It then restores a saved WebView state
 * or, on a first start, loads the URL from resources. Back walks the page history before leaving.
 * onPause and onResume pause and resume the WebView by reflection and stop or start cookie syncing
 * through the manager created in onCreate.
 */
package com.mivorio.dev47740.app49275;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website28794 extends Activity {

	WebView webView;
	ActionItem refreshItem;
	/**
	 * -1 means not yet looked up; onCreate resolves the activity's dashboard index once, and
	 * onStart reuses it to select the matching action bar entry.
	 */
	int dashboardId = -1;
	private int dashboardState = -1;

	private boolean showAds = true;
	boolean adsReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.website28794);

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
				refreshItem.listener(new WebsiteReloadMenuItemListener(this));
				actionBar.addItem(refreshItem);
			}
		}

		// The cookie sync manager is created here because onPause and onResume call getInstance on
		// it, and those run only after onCreate.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebsitePageWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		// ECLAIR_MR1 is API level 7; devices at or below it only offer the boolean plugins switch,
		// while later ones take a PluginState.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginsEnabled(true);
		else
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		// A non-null bundle means the activity is being recreated, so the saved history and page
		// come back instead of reloading the start URL.
		if (savedInstanceState != null)
			webView.restoreState(savedInstanceState);

		else {
			String url = getString(R.string.Website28794_webview_content);
			webView.loadUrl(url);
		}

		if (showAds) {
			// The ad container is appended to the end of the content layout; on small screens
			// AdHelper hides it again after its delay.
			View adContainer = AdHelper.createAdView(getLayoutInflater());

			if (adContainer != null) {
				AdView ad = (AdView) adContainer.findViewById(R.id.adView);
				if (ad != null) {
					ad.setVisibility(View.VISIBLE);

					com.google.ads.AdRequest request = AdHelper.createAdRequest();
					if (request != null)
						ad.loadAd(request);
				}

				LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
				if (layout != null) {
					layout.addView(adContainer);
					if (AdHelper
							.isSmallScreen(this))
						AdHelper
								.hideAfterDelay(adContainer,
										AdHelper.getDelayMillis());
				}
			}
		}

		ActivityHelper.getActivityTitle(this, dashboardId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the WebView's history into the bundle that onCreate later passes to restoreState.
		webView.saveState(outState);
	}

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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			// Returning true consumes the key, so the activity stays open while the page still has
			// history to go back through.
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default system behavior
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.setSelectedNavigationIndex(dashboardId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 0 is the About dialog opened from the options menu; if the package lookup
		// fails, the caught exception leaves dialog null and that is returned.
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
		inflater.inflate(R.menu.default_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle activity menu selections
		switch (item.getItemId()) {
		case R.id.about:
			showDialog(0);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause is invoked by reflection; a missing method is
		// ignored.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it on the current view. It
	 * does nothing before onCreate has set webView, and access or invocation errors are swallowed
	 * just like a missing method.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method webViewMethod = WebView.class.getMethod(methodName);
				webViewMethod.invoke(webView);
			} catch (NoSuchMethodException e) {
				// method is not supported in this os version so continue
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
}
