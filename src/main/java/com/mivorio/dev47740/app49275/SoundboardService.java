/*
 * Specializes the AudioService base for the soundboard: it supplies its own player type,
 * notification id and soundboard-prefixed action strings. It maps each start intent's action to
 * the play, pause, skip, stop, rewind or URL handler. Play is changed to restart the clip when one
 * is already playing. Audio focus is requested as transient with ducking, and playback is marked
 * as started once the media player reports it is prepared.
 */
package com.mivorio.dev47740.app49275;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

// Extends AudioService but overrides some of its functionality to
// customize it for the soundboard service.
public class SoundboardService extends AudioService {
	@Override
	final int getPlayerType() {
		return 1;
	}

	@Override
	final int getNotificationId() {
		return 2;
	}

	@Override
	public final String getActionPlay() {
		Log.v("SoundboardService", "Soundboard service getPlayAction");
		return "com.mivorio.dev47740.app49275.soundboard.action.PLAY";
	}

	@Override
	public final String getActionPause() {
		Log.v("SoundboardService", "Soundboard service getPauseAction");
		return "com.mivorio.dev47740.app49275.soundboard.action.PAUSE";
	}

	@Override
	public final String getActionStop() {
		Log.v("SoundboardService", "Soundboard service getStopAction");
		return "com.mivorio.dev47740.app49275.soundboard.action.STOP";
	}

	@Override
	public final String getActionSkip() {
		Log.v("SoundboardService", "Soundboard service getSkipAction");
		return "com.mivorio.dev47740.app49275.soundboard.action.SKIP";
	}

	@Override
	public final String getActionRewind() {
		Log.v("SoundboardService", "Soundboard service getRewindAction");
		return "com.mivorio.dev47740.app49275.soundboard.action.REWIND";
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String action = intent.getAction();
		// An action matching none of these strings falls through every branch, so the intent is
		// accepted but does nothing.
		if (action.equals("com.mivorio.dev47740.app49275.soundboard.action.PLAY"))
			play();
		else if (action.equals("com.mivorio.dev47740.app49275.soundboard.action.PAUSE"))
			pause();
		else if (action.equals("com.mivorio.dev47740.app49275.soundboard.action.SKIP"))
			skip();
		else if (action.equals("com.mivorio.dev47740.app49275.soundboard.action.STOP"))
			stop();
		else if (action.equals("com.mivorio.dev47740.app49275.soundboard.action.REWIND"))
			rewind();
		else if (action.equals("com.mivorio.dev47740.app49275.soundboard.action.URL"))
			playUrl(intent);

		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// until another intent is delivered.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new WeakBinder(this);
	}

	@Override
	final void play() {
		Log.v("SoundboardService", "processPlayRequest()");

		// Pressing play during playback seeks back to zero before the base play runs, so a
		// repeated tap replays the clip from its start.
		if (state == PlaybackState.Playing && mediaPlayer != null)
			mediaPlayer.seekTo(0);

		super.play();
	}

	// Requests audio focus for the music stream unless it is already held
	@Override
	final void requestAudioFocus() {
		Log.v("SoundboardService", "tryToGetAudioFocus()");

		// focusState becomes Focused only when the helper grants the request, so a refused request
		// leaves it unchanged and the next call asks again; MAY_DUCK lets other audio keep playing
		// at lower volume.
		if (focusState != FocusState.Focused && audioFocusHelper != null
				&& audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK))
			focusState = FocusState.Focused;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// The media player is done preparing, so start playing.
		setState(PlaybackState.Playing);
		// The notification text is the track title with " (playing)" appended, set after the state
		// has already changed to Playing.
		showNotification(getTrackTitle() + " (playing)");

		updatePlayback();
	}
}
