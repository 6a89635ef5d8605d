/*
 * Parcelable record of an ad report: start time, end time, duration and a nested PlaybackStats.
 * Values come in through the setters or are restored from a Parcel.
 */
package com.tencent.klevin.nativead.stats;

import android.os.Parcel;
import android.os.Parcelable;

public class AdReportData implements Parcelable {
    private long startTime;
    private long endTime;
    private long duration;
    private PlaybackStats stats;

    public static final Parcelable.Creator<AdReportData> CREATOR = new AdReportDataCreator();

    /**
     * A new record starts with an empty stats object, so getStats returns non-null until the
     * record is rebuilt from a parcel that held null.
     */
    public AdReportData() {
        this.stats = new PlaybackStats();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public PlaybackStats getStats() {
        return stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; swapping any two longs would
        // silently exchange their values after unparceling.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);
        dest.writeParcelable(stats, flags);
    }

    public AdReportData(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        duration = in.readLong();
        // The nested stats are read with PlaybackStats' class loader so that object can be
        // recreated from the parcel.
        stats = in.readParcelable(PlaybackStats.class.getClassLoader());
    }

}
