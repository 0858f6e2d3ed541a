package com.mivorio.dev47740.app49275;

/**
 * States of playback for an AudioItem.
 */
enum PlaybackState {

	Stopped,

	Preparing,

	/** Currently playing an AudioItem.  */
	Playing,

	/** Currently paused at a position within an AudioItem. */
	Paused
}
