package com.mivorio.dev47740.app49275;

/**
 * Levels of audio focus, from none through ducking-only to full.
 */
enum FocusState {

	/** We don't have audio focus, and can't duck.  */
	NoFocusNoDuck,

	/** We don't have focus, but we can duck (play at a low volume). */
	NoFocusCanDuck,

	/** We have full audio focus. */
	Focused
}
