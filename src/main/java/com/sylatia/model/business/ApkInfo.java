/*
 * Holds the server's answer about the newest Android build. Gson fills the package-private fields
 * from the JSON keys named in each @SerializedName, and the class only exposes getters.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Latest Android build offered by the server (GET /android/versions/latest).
 */
public class ApkInfo extends RequestBaseObject {
    /**
     * Stays 0 when the JSON has no version_code, because Gson writes only the keys it finds.
     */
    @SerializedName("version_code")
    int versionCode;
    @SerializedName("version_name")
    String versionName;
    @SerializedName("download_url")
    String downloadUrl;
    @SerializedName("changelog")
    String changelog;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChangelog() {
        return changelog;
    }
}
