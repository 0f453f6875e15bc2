/*
 * Mutable holder for one APP_PACKAGE value.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class SafetyApp {
    @SerializedName("APP_PACKAGE")
    private String appPackage;

    public final String getAppPackage() {
        return this.appPackage;
    }

    public final void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Prints the raw value, e.g. SafetyApp(appPackage=null) before anything is set or parsed.
     */
    public String toString() {
        return "SafetyApp(appPackage=" + this.appPackage + ")";
    }
}
