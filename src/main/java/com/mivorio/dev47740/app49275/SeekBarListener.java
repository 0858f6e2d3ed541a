/*
 * Seeks the audio service when the user drags the seek bar, and updates the time label to match.
 */
package com.mivorio.dev47740.app49275;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final Audio5069 player;

	SeekBarListener(Audio5069 player) {
		this.player = player;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Do nothing
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Do nothing
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic setProgress calls, such as ProgressTick's, arrive with fromUser false and
		// so never cause a seek.
		if (fromUser && player.audioService != null) {
			player.audioService.seekTo(progress);
			player.setCurrentTime(Audio5069.formatTime(progress));
		}
	}
}
