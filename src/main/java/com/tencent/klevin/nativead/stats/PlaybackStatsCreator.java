/*
 * Parcelable creator for PlaybackStats: createFromParcel delegates to the Parcel constructor, and
 * newArray returns an array of nulls of the requested size.
 */
package com.tencent.klevin.nativead.stats;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaybackStatsCreator implements Parcelable.Creator<PlaybackStats> {
    @Override
    public PlaybackStats createFromParcel(Parcel parcel) {
        return new PlaybackStats(parcel);
    }

    @Override
    public PlaybackStats[] newArray(int size) {
        return new PlaybackStats[size];
    }
}
