package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelSafetyAppList {

    /**
     * Starts as the shared emptyList() object rather than a new list of its own.
     */
    @SerializedName("APP_LIST")
    private final List<SafetyApp> appList = Collections.emptyList();

    public final List<SafetyApp> getAppList() {
        return this.appList;
    }

    @Override
    public String toString() {
        return "ResModelSafetyAppList(appList=" + this.appList + ")";
    }
}
