/*
 * Describes one period of a broadcast as listed in BRCS_PEROD_LIST: its number, type, intro text,
 * file path, play length in minutes and seconds and its start and end times. The numeric fields
 * start at -1 so that a missing key can be told apart from zero.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class OnlineBroadCastPeriodInfo {

    /**
     * Uses the same STD_END_TM key as OnlineBroadCastInfo's studyEndTime.
     */
    @SerializedName("STD_END_TM")
    private int endTime;

    @SerializedName("INTC_PHRS")
    private String periodInfo;

    @SerializedName("PEROD")
    private int periodNumber;

    @SerializedName("BRCS_PEROD_TM_MIN")
    private int periodPlayTimeMin;

    @SerializedName("BRCS_PEROD_TM_SEC")
    private int periodPlayTimeSec;

    @SerializedName("BRCS_PEROD_TY")
    private String periodType;

    /**
     * A boxed Integer, unlike endTime, so it can hold null when the JSON value is null or
     * setStartTime(null) is called.
     */
    @SerializedName("STD_START_TM")
    private Integer startTime;

    @SerializedName("FILE_PATH")
    private String url;

    public final int getEndTime() {
        return this.endTime;
    }

    public final String getPeriodInfo() {
        return this.periodInfo;
    }

    public final int getPeriodNumber() {
        return this.periodNumber;
    }

    public final int getPeriodPlayTimeMin() {
        return this.periodPlayTimeMin;
    }

    public final int getPeriodPlayTimeSec() {
        return this.periodPlayTimeSec;
    }

    public final String getPeriodType() {
        return this.periodType;
    }

    public final Integer getStartTime() {
        return this.startTime;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public final void setPeriodInfo(String periodInfo) {
        this.periodInfo = periodInfo;
    }

    public final void setPeriodNumber(int periodNumber) {
        this.periodNumber = periodNumber;
    }

    public final void setPeriodPlayTimeMin(int periodPlayTimeMin) {
        this.periodPlayTimeMin = periodPlayTimeMin;
    }

    public final void setPeriodPlayTimeSec(int periodPlayTimeSec) {
        this.periodPlayTimeSec = periodPlayTimeSec;
    }

    public final void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public final void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public OnlineBroadCastPeriodInfo() {
        this.periodNumber = -1;
        this.periodPlayTimeMin = -1;
        this.periodPlayTimeSec = -1;
        // The int -1 is autoboxed into the Integer field.
        this.startTime = -1;
        this.endTime = -1;
    }
}
