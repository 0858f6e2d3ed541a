/*
 * Updates the player's seek bar and time label from the audio service's position. While the
 * service reports playing, it posts the player's progressRunnable again after one second.
 */
package com.mivorio.dev47740.app49275;

final class ProgressTick implements Runnable {

	final Audio5069 player;

	ProgressTick(Audio5069 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.seekBar != null && player.audioService != null) {
			int currentTime = player.audioService.getPosition();
			// A position of -1 means none is available; the bar still receives -1 and the label
			// shows 0:00.
			if (-1 != currentTime) {
				player.seekBar.setProgress(currentTime);
				player.setCurrentTime(Audio5069.formatTime(currentTime));
			} else {
				player.seekBar.setProgress(currentTime);
				player.setCurrentTime("0:00");
			}

			// Repeat in one second
			if (player.audioService.isPlaying()) {
				player.seekBar.postDelayed(player.progressRunnable, 1000);
			}
		}
	}

}
