package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.media.AudioManager;

/**
 * Turns system audio focus changes into AudioFocusListener calls. This instance is the focus
 * listener for both the request and the abandon.
 */
public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	AudioManager audioManager;

	// The listener we were instantiated with.
	AudioFocusListener listener;

	/**
	 * Constructs an instance of the <code>AudioFocusHelper</code> class.
	 *
	 * @param context            Your Activity or Service's Context.
	 * @param audioFocusListener The listener who should be notified of
	 *                           Audio Focus changes.
	 */
	public AudioFocusHelper(Context context, AudioFocusListener audioFocusListener) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		listener = audioFocusListener;
	}

	/**
	 * Requests Audio Focus for the music stream.
	 *
	 * @param duration The type of audio focus gain request.
	 * @return <code>true</code> if the call to
	 *         <code>requestAudioFocus</code> was successful,
	 *         otherwise <code>false</code>.
	 */
	public final boolean requestFocus(int duration) {
		// Focus is requested for the music stream. Any result other than granted returns false.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, duration);
	}

	/**
	 * Requests to abandon Audio Focus.
	 *
	 * @return <code>true</code> if the call to
	 *         <code>abandonAudioFocus</code> was successful,
	 *         otherwise <code>false</code>.
	 */
	public final boolean abandonFocus() {
		// Passes this same instance so the registration made in requestFocus is the one released.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
				audioManager.abandonAudioFocus(this);
	}

	@Override
	public final void onAudioFocusChange(int state) {
		// With no listener, focus changes are ignored.
		if (null != listener) {
			switch (state) {
				case AudioManager.AUDIOFOCUS_GAIN:
					listener.onFocusGained();
					break;

				// A transient loss that allows ducking reports true. Full or transient loss
				// without ducking reports false.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					listener.onDuckChanged(true);
					break;

				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				case AudioManager.AUDIOFOCUS_LOSS:
					listener.onDuckChanged(false);
					break;

				// Any other focus code is ignored.
				default:
					break;
			}
		}
	}
}
