package com.mivorio.dev47740.app49275;

import android.view.View;

/**
 * Blinks the current time while playback is paused: each run shows or hides the label.
 */
final class BlinkRunnable implements Runnable {

	final Audio5069 player;

	BlinkRunnable(Audio5069 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// With no time label the run does nothing, so a late post is harmless.
		if (player.currentTimeView != null) {
			player.currentTimeView.setVisibility(
					player.currentTimeView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		}
	}
}
