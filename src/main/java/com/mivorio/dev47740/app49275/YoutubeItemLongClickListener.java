package com.mivorio.dev47740.app49275;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a feed row offers its link to share.
 */
final class YoutubeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Youtube6280 youtube;

	YoutubeItemLongClickListener(Youtube6280 youtube) {
		this.youtube = youtube;
	}

	@Override
	public final boolean onItemLongClick(AdapterView list, View view, int position, long id) {
		// Returning true consumes the long press, so no item click follows.
		youtube.shareItem(position);
		return true;
	}
}
