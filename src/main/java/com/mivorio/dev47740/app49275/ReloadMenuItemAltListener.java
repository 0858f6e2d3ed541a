package com.mivorio.dev47740.app49275;

import android.view.MenuItem;

/**
 * Same reload handler as the other listener, bound to the alternate screen type.
 */
final class ReloadMenuItemAltListener implements MenuItem.OnMenuItemClickListener {

	final Website28794 facebook;

	ReloadMenuItemAltListener(Website28794 facebook) {
		this.facebook = facebook;
	}

	@Override
	final public boolean onMenuItemClick(MenuItem item) {
		facebook.webView.reload();
		return true;
	}

}
