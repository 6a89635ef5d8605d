/*
 * Carries the details of one APK download (source URL, target file name and folder, a string map
 * of extras, a unique id, app metadata strings and two flags) and moves them between Android
 * components as a Parcelable. ApkDownloadInfoBuilder collects values through chained setters, and
 * build() passes them to the private constructor. writeToParcel and the Parcel constructor each
 * handle all sixteen fields in one fixed order. FileInfoCreator, exposed as CREATOR, calls that
 * constructor to rebuild instances. No method reassigns a field after construction.
 */
package com.tencent.klevin.download.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ApkDownloadInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR field to unparcel the type; FileInfoCreator calls the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ApkDownloadInfo> CREATOR = new FileInfoCreator();
    private String appDescription;
    private String appIconUrl;
    private String appName;
    private String appUpdatetime;
    private String appVersion;
    private String developer;
    /**
     * Held by reference: the builder passes its map straight through and getExtras returns this
     * same object, so a change made through either reference shows here.
     */
    private HashMap<String, String> extras;
    private String fileName;
    private String folderPath;
    private boolean isLandPage;
    private String permissionDescUrl;
    private String privacyPolicyUrl;
    private boolean needCompliance;
    /**
     * Set to "ad_download" by the builder unless setDownloadSceneType replaces it, including with
     * null.
     */
    private String downloadSceneType;

    private String uniqueId;

    private String url;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ApkDownloadInfo=[url=");
        builder.append(this.url);
        builder.append(", fileName=");
        builder.append(this.fileName);
        builder.append(", folderPath=");
        builder.append(this.folderPath);
        builder.append(", uniqueId=");
        builder.append(this.uniqueId);
        builder.append(", needCompliance=");
        builder.append(this.needCompliance);
        builder.append(", appName=");
        builder.append(this.appName);
        builder.append(", appIconUrl=");
        builder.append(this.appIconUrl);
        builder.append(", permissionDescUrl=");
        builder.append(this.permissionDescUrl);
        builder.append(", privacyPolicyUrl=");
        builder.append(this.privacyPolicyUrl);
        builder.append(", developer=");
        builder.append(this.developer);
        builder.append(", appVersion=");
        builder.append(this.appVersion);
        builder.append(", appUpdatetime=");
        builder.append(this.appUpdatetime);
        builder.append(", isLandPage=");
        builder.append(this.isLandPage);
        builder.append(", downloadSceneType=");
        builder.append(this.downloadSceneType);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.url);
        parcel.writeString(this.fileName);
        parcel.writeString(this.folderPath);
        // A null map is written as a marker that readHashMap turns back into null.
        parcel.writeMap(this.extras);
        parcel.writeString(this.uniqueId);
        // Booleans travel as ints, since writeBoolean and readBoolean need Android API 29 or above.
        parcel.writeInt(this.needCompliance ? 1 : 0);
        parcel.writeString(this.appDescription);
        parcel.writeString(this.appName);
        parcel.writeString(this.appIconUrl);
        parcel.writeString(this.permissionDescUrl);
        parcel.writeString(this.privacyPolicyUrl);
        parcel.writeString(this.developer);
        parcel.writeString(this.appVersion);
        parcel.writeString(this.appUpdatetime);
        // Uses the same 1 or 0 encoding as needCompliance.
        parcel.writeInt(this.isLandPage ? 1 : 0);
        parcel.writeString(this.downloadSceneType);
    }

    /**
     * Only build() calls this constructor, passing every builder field by position; many adjacent
     * String and boolean parameters mean a swapped argument still compiles.
     */
    private ApkDownloadInfo(String url, String fileName, String folderPath, HashMap<String, String> extras, String uniqueId, boolean needCompliance, String appDescription, String appName, String appIconUrl, String permissionDescUrl, String privacyPolicyUrl, String developer, String appVersion, String appUpdatetime, boolean isLandPage, String downloadSceneType) {
        this.url = url;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.extras = extras;
        this.uniqueId = uniqueId;
        this.needCompliance = needCompliance;
        this.appDescription = appDescription;
        this.appName = appName;
        this.appIconUrl = appIconUrl;
        this.permissionDescUrl = permissionDescUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.developer = developer;
        this.appVersion = appVersion;
        this.appUpdatetime = appUpdatetime;
        this.isLandPage = isLandPage;
        this.downloadSceneType = downloadSceneType;
    }

    /**
     * Rebuilds an instance from data written by writeToParcel, reading in the same order;
     * FileInfoCreator.createFromParcel is the caller.
     */
    public ApkDownloadInfo(Parcel parcel) {
        this.url = parcel.readString();
        this.fileName = parcel.readString();
        this.folderPath = parcel.readString();
        // String keys and values need no custom class loader, so HashMap's loader is enough; the
        // String-typed result depends on writeToParcel having written a String map.
        this.extras = parcel.readHashMap(HashMap.class.getClassLoader());
        this.uniqueId = parcel.readString();
        // Any non-zero int reads back as true, matching the 1 or 0 written.
        this.needCompliance = parcel.readInt() != 0;
        this.appDescription = parcel.readString();
        this.appName = parcel.readString();
        this.appIconUrl = parcel.readString();
        this.permissionDescUrl = parcel.readString();
        this.privacyPolicyUrl = parcel.readString();
        this.developer = parcel.readString();
        this.appVersion = parcel.readString();
        this.appUpdatetime = parcel.readString();
        this.isLandPage = parcel.readInt() != 0;
        this.downloadSceneType = parcel.readString();
    }

    public String getAppIconUrl() {
        return this.appIconUrl;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppUpdatetime() {
        return this.appUpdatetime;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeveloper() {
        return this.developer;
    }

    /**
     * Returns the stored map itself, which is null when no extras were ever added.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public String getAppDescription() {
        return this.appDescription;
    }

    public String getPermissionDescUrl() {
        return this.permissionDescUrl;
    }

    public String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isNeedCompliance() {
        return this.needCompliance;
    }

    /**
     * Only url is required up front. Fields that are never set stay null or false, except
     * needCompliance (true) and downloadSceneType ("ad_download"). Each setter returns this for
     * chaining before build().
     */
    public static final class ApkDownloadInfoBuilder {
        private String appDescription;
        private String appIconUrl;
        private String appName;
        private String appUpdatetime;
        private String appVersion;
        private String developer;
        /**
         * Public, unlike its sibling fields, so code can read or set it directly as well as
         * through addExtras.
         */
        public HashMap<String, String> extras;
        private String fileName;
        private String folderPath;
        private boolean isLandPage;
        private String permissionDescUrl;
        private String privacyPolicyUrl;
        private String uniqueId;
        private String url;
        private boolean needCompliance = true;
        private String downloadSceneType = "ad_download";

        public ApkDownloadInfoBuilder(String url) {
            this.url = url;
        }

        /**
         * While extras is null, the given map object itself is stored, not a copy. Later calls
         * putAll into that same map, so the caller's map gains the entries and duplicate keys take
         * the newer value. Example: addExtras(a) with a={k=1}, then addExtras(b) with b={k=2,
         * j=3}, leaves a holding {k=2, j=3}.
         */
        public ApkDownloadInfoBuilder addExtras(HashMap<String, String> extras) {
            if (this.extras == null) {
                this.extras = extras;
            } else {
                this.extras.putAll(extras);
            }
            return this;
        }

        public ApkDownloadInfoBuilder setNeedCompliance(boolean needCompliance) {
            this.needCompliance = needCompliance;
            return this;
        }

        public ApkDownloadInfoBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public ApkDownloadInfoBuilder setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
            return this;
        }

        public ApkDownloadInfoBuilder setLandPage(boolean isLandPage) {
            this.isLandPage = isLandPage;
            return this;
        }

        /**
         * Each call creates a new instance from the current values; instances built from one
         * builder share the same extras map.
         */
        public ApkDownloadInfo build() {
            return new ApkDownloadInfo(this.url, this.fileName, this.folderPath, this.extras, this.uniqueId, this.needCompliance, this.appDescription, this.appName, this.appIconUrl, this.permissionDescUrl, this.privacyPolicyUrl, this.developer, this.appVersion, this.appUpdatetime, this.isLandPage, this.downloadSceneType);
        }

        public ApkDownloadInfoBuilder setAppUpdatetime(String appUpdatetime) {
            this.appUpdatetime = appUpdatetime;
            return this;
        }

        public ApkDownloadInfoBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public ApkDownloadInfoBuilder setDeveloper(String developer) {
            this.developer = developer;
            return this;
        }

        public ApkDownloadInfoBuilder setDownloadSceneType(String downloadSceneType) {
            this.downloadSceneType = downloadSceneType;
            return this;
        }

        public ApkDownloadInfoBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public ApkDownloadInfoBuilder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public ApkDownloadInfoBuilder setAppDescription(String appDescription) {
            this.appDescription = appDescription;
            return this;
        }

        public ApkDownloadInfoBuilder setPermissionDescUrl(String permissionDescUrl) {
            this.permissionDescUrl = permissionDescUrl;
            return this;
        }

        public ApkDownloadInfoBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public ApkDownloadInfoBuilder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
    }
}
