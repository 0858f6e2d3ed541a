/*
 * Receives audio focus changes as translated by AudioFocusHelper.
 */
package com.mivorio.dev47740.app49275;

public interface AudioFocusListener {

	void onFocusGained();

	/**
	 * True on a duckable transient loss; false on a full or plain transient loss.
	 */
	void onDuckChanged(boolean ducking);
}
