package com.mivorio.dev47740.app49275;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Takes the bound AudioService out of its WeakBinder and brings the screen's controls up to
 * date with it.
 */
final class AudioServiceConnection implements ServiceConnection {

	final Audio5069 player;

	AudioServiceConnection(Audio5069 player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to WeakBinder; the null check below allows for getReference giving no
		// service.
		player.audioService = (AudioService) ((WeakBinder) service).getReference();
		player.bound = true;
		// A service that already plays a playlist keeps it.
		if (player.audioService != null && player.audioService.getPlaylist() == null) {
			player.audioService.setPlaylist(player.playlistController);
		}
		// Runs on every connection, so the controls match a service that was already playing.
		player.refreshPlayerState();
		player.updateIndicators();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		player.audioService = null;
	}
}
