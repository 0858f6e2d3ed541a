/*
 * Collects playback settings and a track list through chained setters that each return the
 * builder. The constructor sets defaults and sets both key fields to the context's class name.
 * loadTracks fills the list from three parallel string-array resources.
 */
package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public final class AudioPlayerBuilder {

	String title;
	List tracks;
	PlayOrder order;
	AdvanceMode advanceMode;
	RepeatMode repeatMode;
	int startIndex;
	
	int filesResId;
	int titlesResId;
	int descriptionsResId;
	
  String classKey, defaultKey;
  
  public AudioPlayerBuilder(Context context) {
    this.order = PlayOrder.SEQUENTIAL;
    this.advanceMode = AdvanceMode.AUTOMATIC;
    this.repeatMode = RepeatMode.OFF;
    // Stays -1 here, since no setter in this builder changes it.
    this.startIndex = -1;
    this.classKey = context.getClass().getName();
    this.defaultKey = this.classKey;
  }

	final public AudioPlayerBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	final public AudioPlayerBuilder setOrder(PlayOrder order) {
		this.order = order;
		return this;
	}

	final public AudioPlayerBuilder setAdvanceMode(AdvanceMode advanceMode) {
		this.advanceMode = advanceMode;
		return this;
	}

	final public AudioPlayerBuilder setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
		return this;
	}

	final public AudioPlayerBuilder loadTracks(Context context) {
			this.filesResId = R.array.Audio5069_track_files;
			this.titlesResId = R.array.Audio5069_track_titles;
			this.descriptionsResId = R.array.Audio5069_track_descriptions;
			// Cleared first so that a length mismatch never keeps a list from an earlier call.
			this.tracks = null;
			Resources res = context.getResources();
			final String[] files = res.getStringArray(this.filesResId);
			final String[] titles = res.getStringArray(this.titlesResId);
			final String[] descriptions = res.getStringArray(this.descriptionsResId);
			// Tracks are built only when all three arrays exist and have equal lengths, and
			// entries are paired by index. For example, 3 files, 3 titles and 2 descriptions leave
			// tracks null.
			if (files != null && titles != null && descriptions != null && files.length == titles.length && files.length == descriptions.length) {
				this.tracks = new ArrayList(files.length);
				for (int i = 0; i < files.length; i++) {
					this.tracks.add(new AudioItem(files[i], titles[i], descriptions[i]));
				}
			}
		return this;
	}

}
