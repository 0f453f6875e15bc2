package com.syvorio.nfmiddle.client.model;

import w4.b_2;

public final class SafetyApp {
    @b_2("APP_PACKAGE")
    private String appPackage;

    public final String getAppPackage() {
        return this.appPackage;
    }

    public final void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Prints null for an unset package, e.g. "SafetyApp(appPackage=null)".
     */
    public String toString() {
        return "SafetyApp(appPackage=" + this.appPackage + ")";
    }
}
