/*
 * Holds the title, subtitle and icon views of one playlist row for reuse.
 */
package com.mivorio.dev47740.app49275;

import android.widget.ImageView;
import android.widget.TextView;

final class PlaylistViewHolder {

	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
}
