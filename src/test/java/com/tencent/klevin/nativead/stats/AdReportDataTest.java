/*
 * Round-trips an AdReportData with its nested PlaybackStats through a Parcel. It checks that the
 * durations derived from the restored times are correct and that marshalling the copy gives the
 * same bytes as marshalling the original.
 */
package com.tencent.klevin.nativead.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReportDataTest {

    private static byte[] marshall(AdReportData data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void reportWithPlaybackStatsSurvivesParcel() {
        AdReportData data = new AdReportData();
        data.setStartTime(100);
        data.setEndTime(900);
        data.setDuration(800);
        PlaybackStats stats = data.getStats();
        stats.setStartTime(1000);
        stats.setFirstFrameTime(1350);
        stats.setEndTime(5000);
        stats.setLoadStartTime(200);
        stats.setLoadEndTime(700);
        stats.setBufferCount(2);
        stats.setErrorCount(1);

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AdReportData copy = AdReportData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Derived from the restored times: 1350-1000 gives a first-frame delay of 350, 5000-1000
        // gives 4000 of play, and 700-200 gives 500 of loading.
        assertEquals(350, copy.getStats().getFirstFrameDelay());
        assertEquals(4000, copy.getStats().getPlayDuration());
        assertEquals(500, copy.getStats().getLoadDuration());
        // Equal bytes show that every written field, including the buffer and error counts, was
        // read back into the copy.
        assertArrayEquals(marshall(data), marshall(copy));
    }
}
