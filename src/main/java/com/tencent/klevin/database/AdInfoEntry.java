/*
 * Plain holder for one cached ad: package, app name, image URL, two track URL lists, load time and
 * row id. The lists are stored and returned as the same references, not copied.
 */
package com.tencent.klevin.database;

import com.tencent.klevin.database2.DbEntity;

import java.util.List;

/**
 * Cached ad data. loadTime is set only by the full constructor; AdInfoDao persists it so that
 * deleteExpired can remove old ads, but never restores it.
 */
public class AdInfoEntry implements DbEntity {
    private String packageName;
    private String appName;
    private List<String> downloadTrackUrls;
    private List<String> installTrackUrls;
    private String imageUrl;
    /**
     * Compared by AdInfoDao.deleteExpired against a cutoff taken from System.currentTimeMillis, so
     * it is read in those units. It has no setter.
     */
    private long loadTime;
    /**
     * 0 until setId is called. AdInfoDao sets it from the row and never writes it.
     */
    private int id;

    public String getAppName() {
        return appName;
    }

    public List<String> getDownloadTrackUrls() {
        return downloadTrackUrls;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Used by AdInfoDao.fromCursor, which fills the fields through the setters.
     */
    public AdInfoEntry() {
    }

    public AdInfoEntry(String packageName, String appName, List<String> downloadTrackUrls, List<String> installTrackUrls, String imageUrl, long loadTime) {
        this.packageName = packageName;
        this.appName = appName;
        this.downloadTrackUrls = downloadTrackUrls;
        this.installTrackUrls = installTrackUrls;
        this.imageUrl = imageUrl;
        this.loadTime = loadTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadTrackUrls(List<String> downloadTrackUrls) {
        this.downloadTrackUrls = downloadTrackUrls;
    }

    public void setInstallTrackUrls(List<String> installTrackUrls) {
        this.installTrackUrls = installTrackUrls;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public List<String> getInstallTrackUrls() {
        return installTrackUrls;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getId() {
        return id;
    }
}
