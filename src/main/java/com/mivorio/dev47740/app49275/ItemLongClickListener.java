/*
 * A long press on any row stops the player service, whatever the position. Returning true consumes
 * the event, so no ordinary click follows.
 */
package com.mivorio.dev47740.app49275;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Audio5069 player;

	ItemLongClickListener(Audio5069 player) {
		this.player = player;
	}

	@Override
	public final boolean onItemLongClick(AdapterView list, View view, int position, long id) {
		player.stopPlayerService();
		return true;
	}
}
