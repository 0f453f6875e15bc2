/*
 * Holds an online broadcast response: the broadcast summary plus its list of periods.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelOnline {

    @SerializedName("BRCS_PEROD_LIST")
    private final List<OnlineBroadCastPeriodInfo> periodInfoList = Collections.emptyList();

    @SerializedName("BRCS_INFO")
    private OnlineBroadCastInfo broadCastInfo;

    public final OnlineBroadCastInfo getBroadCastInfo() {
        return this.broadCastInfo;
    }

    public final List<OnlineBroadCastPeriodInfo> getPeriodInfoList() {
        return this.periodInfoList;
    }
}
