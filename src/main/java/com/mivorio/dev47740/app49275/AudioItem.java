/*
 * Holds one track's three strings and carries them across a Parcel; CREATOR rebuilds an item
 * through the package constructor. Equality and hashing both cover all three fields and accept
 * nulls, because TextUtils.equals treats two nulls as equal.
 */
package com.mivorio.dev47740.app49275;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * One track: its file name or URL, title and description. Two items are equal when all three
 * values match.
 */
public final class AudioItem implements Parcelable {

	/**
	 * The Parcelable framework looks up this public static field by the name CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new AudioItemCreator();

	private final String url;
	private final String title;
	private final String description;

	public AudioItem(String url, String title, String description) {
		this.url = url;
		this.title = title;
		this.description = description;
	}

	/**
	 * Reads the three strings in the order writeToParcel wrote them.
	 */
	AudioItem(Parcel source) {
		this.url = source.readString();
		this.title = source.readString();
		this.description = source.readString();
	}

	public final String getUrl() {
		return url;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	public final int describeContents() {
		// The item holds only strings and no file descriptors, so there are no special contents to
		// report.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The constructor that takes a Parcel reads these strings back in this exact order.
		dest.writeString(url);
		dest.writeString(title);
		dest.writeString(description);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof AudioItem)) {
			return false;
		}
		AudioItem other = (AudioItem) o;
		return TextUtils.equals(url, other.url) &&
				TextUtils.equals(title, other.title) &&
				TextUtils.equals(description, other.description);
	}

	@Override
	public final int hashCode() {
		// Hashes the same three fields that equals compares, so equal items give equal hashes.
		return Arrays.hashCode(new Object[] {url, title, description});
	}
}
