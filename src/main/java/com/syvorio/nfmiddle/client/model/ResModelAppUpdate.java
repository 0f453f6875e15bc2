/*
 * Holds the app update data read from JSON: latest version, minimum version, package id and a
 * description text. All four fields start as null and stay mutable through the setters.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class ResModelAppUpdate {

    @SerializedName("APP_VERSION")
    private String appVer;

    @SerializedName("UI_DESC")
    private String desc;

    /**
     * Kept as a plain string; no version comparison happens in this class.
     */
    @SerializedName("MIN_APP_VERSION")
    private String minAppVer;

    @SerializedName("APP_PACKAGE_ID")
    private String packageName;

    public final String getAppVer() {
        return this.appVer;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getMinAppVer() {
        return this.minAppVer;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setMinAppVer(String minAppVer) {
        this.minAppVer = minAppVer;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
