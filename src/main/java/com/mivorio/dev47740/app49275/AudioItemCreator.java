/*
 * Parcelable creator that rebuilds AudioItem objects from a Parcel and allocates AudioItem arrays
 * of the requested size.
 */
package com.mivorio.dev47740.app49275;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new AudioItem(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AudioItem[size];
	}
}
