/*
 * When the menu item is clicked, reloads the screen's web view and reports the click as handled.
 */
package com.mivorio.dev47740.app49275;

import android.view.MenuItem;

final class ReloadMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final Facebook2596 facebook;

	ReloadMenuItemListener(Facebook2596 facebook) {
		this.facebook = facebook;
	}

	@Override
	final public boolean onMenuItemClick(MenuItem item) {
		facebook.webView.reload();
		return true;
	}

}
