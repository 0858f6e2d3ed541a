/*
 * Feeds the playlist's tracks to a list view, one row per track. Rows read the playlist's current
 * track and playback state only while getView runs, so they change only when the list redraws.
 * Each row keeps a PlaylistViewHolder in its tag, so a recycled row does not look up its child
 * views again.
 */
package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows for the playlist's tracks: title, description and, on the current track, a play or pause
 * icon for the playback state.
 */
final class PlaylistAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	final Playlist playlist;

	PlaylistAdapter(Context context, Playlist playlist) {
		this.inflater = LayoutInflater.from(context);
		this.playlist = playlist;
	}

	@Override
	public final int getCount() {
		return playlist.getCount();
	}

	@Override
	public final Object getItem(int position) {
		return playlist.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Tracks have no ids of their own, so the position serves as the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PlaylistViewHolder holder;
		// Only a new row inflates the layout and builds a holder; a recycled row takes its holder
		// from its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.playlist_row, parent, false);
			holder = new PlaylistViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.playlist_row_title);
			holder.subtitleView = (TextView) view.findViewById(R.id.playlist_row_description);
			holder.iconView = (ImageView) view.findViewById(R.id.playlist_row_icon);
			view.setTag(holder);
		} else {
			holder = (PlaylistViewHolder) view.getTag();
		}
		AudioItem item = playlist.getItem(position);
		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getDescription());
		// A loading track already shows the play icon; a stopped one shows none.
		PlaybackState state = playlist.getState();
		// Example: when track 2 is current and paused, row 2 shows the pause icon and every other
		// row hides its icon.
		if (position == playlist.getCurrentTrack() && state != PlaybackState.Stopped) {
			holder.iconView.setImageResource(state == PlaybackState.Paused ?
					android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so row layout is the same whether
			// or not an icon shows.
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
