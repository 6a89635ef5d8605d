/*
 * Parcelable creator behind ApkDownloadInfo.CREATOR: it rebuilds an instance through the Parcel
 * constructor and allocates arrays of the requested size.
 */
package com.tencent.klevin.download.task;

import android.os.Parcel;
import android.os.Parcelable;

final class FileInfoCreator implements Parcelable.Creator<ApkDownloadInfo> {
    public FileInfoCreator() {
    }

    @Override
    public ApkDownloadInfo createFromParcel(Parcel parcel) {
        return new ApkDownloadInfo(parcel);
    }

    @Override
    public ApkDownloadInfo[] newArray(int size) {
        return new ApkDownloadInfo[size];
    }
}
