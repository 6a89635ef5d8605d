/*
 * Parcelable creator for AdReportData: createFromParcel delegates to the Parcel constructor, and
 * newArray returns an array of nulls of the requested size.
 */
package com.tencent.klevin.nativead.stats;

import android.os.Parcel;
import android.os.Parcelable;

final class AdReportDataCreator implements Parcelable.Creator<AdReportData> {
    @Override
    public AdReportData createFromParcel(Parcel parcel) {
        return new AdReportData(parcel);
    }

    @Override
    public AdReportData[] newArray(int size) {
        return new AdReportData[size];
    }
}
