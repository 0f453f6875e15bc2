package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

public final class ResModelSafetyAppList {

    /**
     * Starts as the shared h_2.e object rather than a new list of its own.
     */
    @b_2("APP_LIST")
    private final List<SafetyApp> appList = h_2.e;

    public final List<SafetyApp> getAppList() {
        return this.appList;
    }

    @Override
    public String toString() {
        return "ResModelSafetyAppList(appList=" + this.appList + ")";
    }
}
