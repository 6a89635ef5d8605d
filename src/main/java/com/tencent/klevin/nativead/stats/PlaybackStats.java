/*
 * Parcelable set of playback timestamps and counters, filled through setters. Three getters derive
 * spans by subtraction. writeToParcel and the Parcel constructor carry all seven fields in the
 * same fixed order.
 */
package com.tencent.klevin.nativead.stats;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaybackStats implements Parcelable {
    private long startTime;
    private long endTime;
    private long firstFrameTime;
    private long loadStartTime;
    private long loadEndTime;
    private int bufferCount;
    private int errorCount;

    public static final Parcelable.Creator<PlaybackStats> CREATOR = new PlaybackStatsCreator();

    /**
     * Every field starts at 0 until its setter is called.
     */
    public PlaybackStats() {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public void setLoadEndTime(long loadEndTime) {
        this.loadEndTime = loadEndTime;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * For example, startTime 1000 and endTime 4500 give 3500. With endTime still 0 the result is
     * -1000, so the span only means something once both ends are set.
     */
    public long getPlayDuration() {
        return endTime - startTime;
    }

    /**
     * This uses the same base as getPlayDuration: firstFrameTime 1300 with startTime 1000 gives a
     * delay of 300.
     */
    public long getFirstFrameDelay() {
        return firstFrameTime - startTime;
    }

    /**
     * Measured only between the two load timestamps and independent of startTime: loadStartTime
     * 200 and loadEndTime 650 give 450.
     */
    public long getLoadDuration() {
        return loadEndTime - loadStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five longs are written, then two ints. The Parcel constructor reads them back in this
        // order, so adding a field means changing both methods together.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(firstFrameTime);
        dest.writeLong(loadStartTime);
        dest.writeLong(loadEndTime);
        dest.writeInt(bufferCount);
        dest.writeInt(errorCount);
    }

    public PlaybackStats(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        firstFrameTime = in.readLong();
        loadStartTime = in.readLong();
        loadEndTime = in.readLong();
        bufferCount = in.readInt();
        errorCount = in.readInt();
    }

}
