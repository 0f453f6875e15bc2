package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

public final class ResModelOnline {

    @b_2("BRCS_PEROD_LIST")
    private final List<OnlineBroadCastPeriodInfo> periodInfoList = h_2.e;

    /**
     * Null until filled, so check it before reading. The period list has a default, but this field
     * does not.
     */
    @b_2("BRCS_INFO")
    private OnlineBroadCastInfo broadCastInfo;

    public final OnlineBroadCastInfo getBroadCastInfo() {
        return this.broadCastInfo;
    }

    public final List<OnlineBroadCastPeriodInfo> getPeriodInfoList() {
        return this.periodInfoList;
    }
}
