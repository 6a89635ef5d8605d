/*
 * Converts ad_info rows to AdInfoEntry objects and back, storing each track URL list as one
 * comma-joined string. Lookup by package name and removal of rows older than three hours build on
 * DbTable's queryList and deleteWhere.
 */
package com.tencent.klevin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.klevin.database2.DbTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Maps AdInfoEntry to the ad_info table. Cursor column positions follow the order returned by
 * getColumns.
 */
public class AdInfoDao extends DbTable<AdInfoEntry> {
    @Override
    public String getTableName() {
        return AdInfoTable.TABLE_NAME;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        AdInfoTable.createTable(db);
    }

    @Override
    public AdInfoEntry fromCursor(Cursor cursor) {
        AdInfoEntry adInfo = new AdInfoEntry();
        // Indices 0 to 5 follow getColumns. loadTime is not read, so it stays 0.
        adInfo.setId(cursor.getInt(0));
        adInfo.setPackageName(cursor.getString(1));
        adInfo.setAppName(cursor.getString(2));
        adInfo.setImageUrl(cursor.getString(3));
        adInfo.setDownloadTrackUrls(splitTrackUrls(cursor.getString(4)));
        adInfo.setInstallTrackUrls(splitTrackUrls(cursor.getString(5)));
        return adInfo;
    }

    /**
     * Null or empty text gives an immutable empty list. Otherwise "a,b" gives [a, b]; String.split
     * drops trailing empty parts, so "a," gives [a].
     */
    private List<String> splitTrackUrls(String trackUrls) {
        if (trackUrls == null || trackUrls.length() == 0) {
            return Collections.emptyList();
        }
        String[] split = trackUrls.split(",");
        List<String> list = new ArrayList<>(split.length);
        list.addAll(Arrays.asList(split));
        return list;
    }

    @Override
    public ContentValues toContentValues(AdInfoEntry adInfo) {
        ContentValues values = new ContentValues();
        // A null entry yields empty values instead of throwing. id is never put, so the table's
        // autoincrement assigns it on insert.
        if (adInfo == null) {
            return values;
        }
        values.put("packageName", adInfo.getPackageName());
        values.put("appName", adInfo.getAppName());
        values.put("imageUrl", adInfo.getImageUrl());
        values.put("downloadTrackUrls", joinTrackUrls(adInfo.getDownloadTrackUrls()));
        values.put("installTrackUrls", joinTrackUrls(adInfo.getInstallTrackUrls()));
        values.put("loadTime", adInfo.getLoadTime());
        return values;
    }

    /**
     * Null or empty gives "", which splitTrackUrls reads back as an empty list. For [a, b] the
     * loop builds "a,b," and the last comma is removed, giving "a,b". A URL that itself holds a
     * comma comes back as two elements.
     */
    private String joinTrackUrls(List<String> trackUrls) {
        if (trackUrls == null || trackUrls.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String url : trackUrls) {
            builder.append(url).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public String getIdColumn() {
        return "id";
    }

    public AdInfoEntry getByPackageName(String packageName) {
        return queryByColumn("packageName", packageName);
    }

    /**
     * The value is bound as an argument. With several matches, the last element of the list is
     * returned. Null is returned when nothing matches or queryList gives null.
     */
    private AdInfoEntry queryByColumn(String column, String value) {
        List<AdInfoEntry> adInfos = queryList(getColumns(), column + "=?", new String[]{value}, null);
        if (adInfos == null || adInfos.isEmpty()) {
            return null;
        }
        return adInfos.get(adInfos.size() - 1);
    }

    private String[] getColumns() {
        return new String[]{"id", "packageName", "appName", "imageUrl", "downloadTrackUrls", "installTrackUrls"};
    }

    /**
     * 10800000 ms is 3 hours: rows whose loadTime is earlier than now minus 3 hours are deleted,
     * and deleteWhere's result is returned.
     */
    public int deleteExpired() {
        return deleteWhere("loadTime<?", new String[]{String.valueOf(System.currentTimeMillis() - 10800000L)});
    }
}
