/*
 * A single callback with no arguments for reacting to a refresh.
 */
package com.mivorio.dev47740.app49275;

public interface OnRefreshListener {
	public void onRefresh();
}
