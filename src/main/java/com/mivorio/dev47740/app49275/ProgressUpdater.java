/*
 * Calls a callback repeatedly on a Handler. start posts the first tick after delayMillis,
 * TickRunner reposts itself after each run, and stop removes the pending tick.
 */
package com.mivorio.dev47740.app49275;

import android.os.Handler;

public final class ProgressUpdater {

	// Call the callback after this delay
	int delayMillis = 500;

	Handler handler;
	/**
	 * Guards start, so repeated calls do not queue a second chain of ticks.
	 */
	private boolean playing;
	Runnable tick;

	// The runnable to call
	Runnable callback;

	public ProgressUpdater(Runnable callback) {
		if (callback != null) {
			this.callback = callback;
			tick = new TickRunner(this);
		}
		// A Handler created this way binds to the constructing thread's Looper, so ticks run on
		// that thread.
		handler = new Handler();
	}


	public final void start() {
		if (!playing) {
			handler.postDelayed(tick, delayMillis);
			playing = true;
		}
	}

	public final void stop() {
		handler.removeCallbacks(tick);
		playing = false;
	}
}
