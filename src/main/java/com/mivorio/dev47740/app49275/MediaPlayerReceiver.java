/*
 * Receives the player's state-change and event broadcasts between bindPlayerControls and onPause,
 * and updates the audio screen's fields and views directly. STATE_CHANGED carries a PlaybackState
 * name under STATE and changes the controls only for player type 0, after which the playlist
 * adapter is always refreshed. EVENT carries either a new position in milliseconds, which moves
 * the seek bar and current-time label, or an error, on which the title is read again from the
 * service.
 */
package com.mivorio.dev47740.app49275;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public class MediaPlayerReceiver extends BroadcastReceiver {

	final Audio5069 activity;
	
	public MediaPlayerReceiver(Audio5069 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		if ("com.mivorio.dev47740.app49275.action.STATE_CHANGED".equals(action)) {
			String message = intent.getStringExtra("STATE");
			// A missing PLAYERTYPE counts as 0, so such broadcasts are still handled.
			int playerType = intent.getIntExtra(
					"PLAYERTYPE", 0);
			if (playerType == 0) {
				PlaybackState newState = PlaybackState.valueOf(message);
				switch (newState) {
				case Playing:{
					activity.refreshPlayerState();
					activity.setPlayButtonsVisible(true);
					if (activity.progressUpdater != null && 
							activity.currentTimeView != null) {
						// The label is set visible after the updater stops, so it is shown
						// whatever state the updater left it in.
						activity.progressUpdater.stop();
						activity.currentTimeView.setVisibility(View.VISIBLE);
					}
					break;}
				case Paused:{
					activity.setPlayButtonsVisible(false);
					if (activity.progressUpdater != null) {
						activity.progressUpdater.start();
					}
					break;}
				case Stopped:{
					activity.resetProgress();
					activity.setPlayButtonsVisible(false);
					if (activity.progressUpdater != null && 
							activity.currentTimeView != null) {
						activity.progressUpdater.stop();
						activity.currentTimeView.setVisibility(View.VISIBLE);
					}
					break;}
				case Preparing:{
		    		if (activity.audioService != null) {
		    	    	activity.titleView = 
		    				(TextView)activity.findViewById(R.id.track_title);
		    			if (activity.titleView != null) {
		    				activity.titleView.setText(
		    						activity.audioService.getDisplayTitle());
		    			}
			    	}
    				activity.setPlayButtonsVisible(true);
					if (activity.progressUpdater != null && 
							activity.currentTimeView != null) {
						activity.progressUpdater.stop();
						activity.currentTimeView.setVisibility(View.VISIBLE);
					}
					if (activity.seekBar != null) {
						activity.seekBar.setProgress(0);
						activity.setCurrentTime("0:00");
					}
					break;}
				}
			}
			// Runs for every STATE_CHANGED, including other player types, so the list redraws its
			// rows for the new state.
			PlaylistAdapter adapter = 
				(PlaylistAdapter)activity.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else if ("com.mivorio.dev47740.app49275.action.EVENT".equals(action)){
			String event = intent.getStringExtra("EVENT");
			if ("POSITION_CHANGED".equals(event)) {
				// A position arrives only while seekBar exists, and onPause clears seekBar, so
				// positions sent during a pause are dropped until refreshPlayerState runs again.
				if (activity.seekBar != null) {
					int position = 
						intent.getIntExtra("POSITION", 0);
					activity.seekBar.setProgress(position);
					activity.setCurrentTime(Audio5069.formatTime(position));
				}
				
			} else if ("ERROR".equals(event)){
		    	if (activity.audioService != null) {
			    	activity.titleView = 
			    		(TextView)activity.findViewById(R.id.track_title);
					if (activity.titleView != null) {
						activity.titleView.setText(activity.audioService.getDisplayTitle());
					}
				}
			}
		}
		
	}
	
}
