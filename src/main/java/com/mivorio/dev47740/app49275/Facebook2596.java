/*
 * Shows a web page inside an activity with an action bar, a refresh action and an optional ad
 * banner. onCreate sets up the action bar through ActivityHelper and configures the WebView for
 * scripts, plugins and zoom. It then either restores the saved page history or loads the address
 * held in a string resource. The back key walks the WebView history before leaving, and the
 * WebView's own pause and resume, along with cookie syncing, follow the activity lifecycle.
 */
package com.mivorio.dev47740.app49275;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

public class Facebook2596 extends Activity {
	WebView webView;
	ActionItem refreshItem;
	/**
	 * Index selected in the action bar's navigation in onStart and used to look up the title.
	 */
	int dashboardId = -1;
    private int pendingId = -1;
	private boolean showAds = true;
	boolean adsReady = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook2596);
        
        // dashboardId may be set before onCreate; -1 means it is looked up from this activity.
        if (dashboardId == -1) {
        	dashboardId = ActivityHelper.findActivityIndex(this);
        }
        ActivityHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.createIntent(this));

    	ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
    	if (actionBar != null) {
    		refreshItem = actionBar.newItem(R.id.item_refresh).icon(R.drawable.ic_title_refresh_default);
    		if (refreshItem != null) {
    			refreshItem.listener(new ReloadMenuItemListener(this));
    			actionBar.addItem(refreshItem);
    		}
    	}
		
    	// The cookie sync manager must exist before onPause and onResume call getInstance on it.
    	CookieSyncManager.createInstance(this);
    	
    	webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		// Older releases have only the boolean plugin switch; later ones use setPluginState.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginsEnabled(true);
		}
		else {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Restoring saved state brings back the page and its back history after recreation,
		// instead of reloading the start address.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			String content = getString(R.string.Facebook2596_webview_content);
			webView.loadUrl(content);
		}
		
		if (showAds) {
			LayoutInflater inflater = getLayoutInflater();
			View adView = AdHelper.createAdView(inflater);
			if (adView != null) {
				AdView googleAd = (AdView) adView.findViewById(R.id.adView);
				if (googleAd != null) {
					googleAd.setVisibility(View.VISIBLE);
					com.google.ads.AdRequest adRequest = AdHelper.createAdRequest();
					if (adRequest != null) {
						googleAd.loadAd(adRequest);
					}
				}
				
				LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
				if (contentLayout != null) {
					contentLayout.addView(adView);
					// On small screens the banner is hidden after AdHelper's delay, giving the
					// space back to the page.
					if (AdHelper.isSmallScreen(this)) {
						AdHelper.hideAfterDelay(adView, AdHelper.getDelayMillis());
					}
				}
			}
		}
		
		ActivityHelper.getActivityTitle(this, dashboardId);
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the WebView history in the bundle that onCreate later passes to restoreState.
		webView.saveState(outState);
	}
    
    /**
     * Despite the names, these two methods toggle only the action bar's progress indicator, not
     * the bar itself.
     */
    protected final void showActionBar() {
    	ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.setProgressVisibility(View.VISIBLE);
		}
	}
	
	protected final void hideActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.setProgressVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first moves through the page history; only when there is none does the activity
	    // handle the key as usual.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }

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
		Dialog dlg;
		switch (id) {
		// Dialog id 0 is the About dialog opened from the options menu; if package info cannot be
		// read, null is returned and no dialog appears.
		case 0:
			try {
				dlg = AboutDialog.createAboutDialog(this);
			}
			catch (PackageManager.NameNotFoundException e) {
				dlg = null;
			}
			break;
		default:
			dlg = super.onCreateDialog(id);
		}
		return dlg;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
	 * Looks up a public no-argument WebView method by name and calls it, so onPause and onResume
	 * run where they exist; a missing or failing method is silently skipped.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method webViewMethod = WebView.class.getMethod(name);
				webViewMethod.invoke(webView);
			}
			catch (NoSuchMethodException x) {}
			catch (IllegalAccessException x) {}
			catch (InvocationTargetException x) {}
		}
	}
}
