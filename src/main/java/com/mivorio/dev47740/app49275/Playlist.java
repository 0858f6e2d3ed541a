package com.mivorio.dev47740.app49275;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The tracks of one screen with the current track, play order, repeat mode and the playback
 * state the service mirrors into it. Shuffle plays from a shuffled list of track indexes, each
 * track once per round; random picks any track every time.
 */
final class Playlist {

	/**
	 * Raw list of AudioItem; getItem casts each element.
	 */
	private final List tracks;
	private final String title;
	private final String classKey;
	private final AdvanceMode advanceMode;
	private PlayOrder playOrder;
	private RepeatMode repeatMode;
	private PlaybackState state = PlaybackState.Stopped;
	// Index into tracks, -1 until a track is chosen
	private int currentIndex;
	// Shuffled track indexes and the current track's place among them
	private final List shuffled = new ArrayList();
	private int shufflePosition;
	private final Random random = new Random();

	Playlist(AudioPlayerBuilder builder) {
		// A builder whose arrays did not match has no tracks, which gives an empty playlist.
		tracks = builder.tracks != null ? builder.tracks : new ArrayList();
		title = builder.title;
		classKey = builder.classKey;
		advanceMode = builder.advanceMode;
		repeatMode = builder.repeatMode;
		// startIndex is not checked here; getItem gives null for an index out of range.
		currentIndex = builder.startIndex;
		// Runs last, because reshuffle reads tracks and currentIndex.
		setPlayOrder(builder.order);
	}

	final int getCount() {
		return tracks.size();
	}

	final AudioItem getItem(int index) {
		return index >= 0 && index < tracks.size() ? (AudioItem) tracks.get(index) : null;
	}

	final AudioItem getCurrentItem() {
		return getItem(currentIndex);
	}

	final int getCurrentIndex() {
		return currentIndex;
	}

	final int getCurrentTrack() {
		return currentIndex;
	}

	/**
	 * In shuffle order a chosen track starts a new round, so the other tracks still follow it
	 * once each.
	 */
	final void setCurrentTrack(int index) {
		currentIndex = index;
		if (playOrder == PlayOrder.SHUFFLE) {
			reshuffle();
		}
	}

	/**
	 * Moves to the next track. A manual advance (the skip button) wraps past the last track; an
	 * automatic one wraps only when all tracks repeat, and stays on the track when one repeats.
	 * Returns false when there is no next track.
	 */
	final boolean advance(AdvanceMode mode) {
		if (tracks.isEmpty()) {
			return false;
		}
		// At -1 no track has been chosen yet, so even one-track repeat moves on and picks one.
		if (mode == AdvanceMode.AUTOMATIC && repeatMode == RepeatMode.ONE_TRACK && currentIndex != -1) {
			return true;
		}
		// Example: 3 tracks in sequence, current 2. A manual advance goes to 0. An automatic one
		// without all-track repeat returns false and stays on 2.
		int next = nextIndex(mode == AdvanceMode.MANUAL || repeatMode == RepeatMode.ALL_TRACKS);
		if (next == -1) {
			return false;
		}
		currentIndex = next;
		return true;
	}

	/**
	 * Called when a track ends. A playlist built for manual advance stops after each track.
	 */
	final boolean advanceToNext() {
		return advanceMode == AdvanceMode.AUTOMATIC && advance(AdvanceMode.AUTOMATIC);
	}

	/**
	 * Steps back one track in play order. On the first track it stays there, or goes to the last
	 * one in sequential order when all tracks repeat.
	 */
	final void moveToPrevious() {
		int count = tracks.size();
		if (count == 0) {
			return;
		}
		switch (playOrder) {
		case RANDOM:
			// Random order keeps no history, so previous picks any track, possibly the same one.
			currentIndex = random.nextInt(count);
			break;
		case SHUFFLE:
			// With no current track (position -1), this goes to the first shuffled track.
			shufflePosition = Math.max(shufflePosition - 1, 0);
			currentIndex = ((Integer) shuffled.get(shufflePosition)).intValue();
			break;
		default:
			if (currentIndex > 0) {
				currentIndex--;
			} else {
				currentIndex = repeatMode == RepeatMode.ALL_TRACKS ? count - 1 : 0;
			}
		}
	}

	/**
	 * The track after the current one in play order, or -1 after the last one unless wrap is
	 * set. Random order never runs out.
	 */
	private int nextIndex(boolean wrap) {
		int count = tracks.size();
		switch (playOrder) {
		case RANDOM:
			// count is above zero here, because advance returns early on an empty list.
			return random.nextInt(count);
		case SHUFFLE:
			// Example: 3 tracks from position -1 give positions 0, 1 and 2, then either wrap or
			// -1.
			if (shufflePosition + 1 < count) {
				shufflePosition++;
			} else if (wrap) {
				// A new round plays every track again in a new order.
				currentIndex = -1;
				reshuffle();
				shufflePosition = 0;
			} else {
				return -1;
			}
			return ((Integer) shuffled.get(shufflePosition)).intValue();
		default:
			if (currentIndex + 1 < count) {
				return currentIndex + 1;
			}
			return wrap ? 0 : -1;
		}
	}

	/**
	 * Shuffles the track indexes with the current track, if any, first.
	 */
	private void reshuffle() {
		// Example: with 4 tracks and current 2, shuffled may be [2, 3, 0, 1] at position 0, so the
		// next track is 3.
		shuffled.clear();
		for (int i = 0; i < tracks.size(); i++) {
			if (i != currentIndex) {
				shuffled.add(Integer.valueOf(i));
			}
		}
		Collections.shuffle(shuffled, random);
		if (currentIndex != -1) {
			shuffled.add(0, Integer.valueOf(currentIndex));
			shufflePosition = 0;
		} else {
			shufflePosition = -1;
		}
	}

	final PlayOrder getPlayOrder() {
		return playOrder;
	}

	final void setPlayOrder(PlayOrder playOrder) {
		this.playOrder = playOrder;
		if (playOrder == PlayOrder.SHUFFLE) {
			reshuffle();
		}
	}

	final RepeatMode getRepeatMode() {
		return repeatMode;
	}

	final void setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
	}

	final PlaybackState getState() {
		return state;
	}

	/**
	 * PlaylistAdapter reads this state to pick the current row's icon.
	 */
	final void setState(PlaybackState state) {
		this.state = state;
	}

	/**
	 * Names the playlist, so the service can tell whether it was handed another one.
	 */
	final String getSource() {
		return title;
	}

	/**
	 * The asset folder the track files are read from.
	 */
	final String getBaseFolder() {
		return title;
	}

	/**
	 * The screen that the notification opens.
	 */
	final String getActivityClassName() {
		return classKey;
	}
}
