package com.mivorio.dev47740.app49275;

import android.view.MenuItem;

/**
 * Same reload handler as the other listener, bound to the website screen.
 */
final class WebsiteReloadMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final Website28794 website;

	WebsiteReloadMenuItemListener(Website28794 website) {
		this.website = website;
	}

	@Override
	final public boolean onMenuItemClick(MenuItem item) {
		// Reloads the current page in place; true tells the menu the click is handled.
		website.webView.reload();
		return true;
	}

}
