/*
 * Carries the broadcast summary read from JSON: title, date, file path, total length in minutes
 * and seconds, period count, study start and end times and the current position in seconds. Every
 * int field starts at -1, so -1 means the response did not supply that value. The setters let
 * callers change any field after parsing.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class OnlineBroadCastInfo {

    @SerializedName("BRCS_TITE")
    private String broadCastName;

    /**
     * The length comes as two separate ints, TTL_BRCS_TM_MIN and TTL_BRCS_TM_SEC, and this class
     * never combines them.
     */
    @SerializedName("TTL_BRCS_TM_MIN")
    private int broadCastTotalTimeMin;

    @SerializedName("TTL_BRCS_TM_SEC")
    private int broadCastTotalTimeSec;

    @SerializedName("BRCS_DT")
    private String broadcastDate;

    @SerializedName("PEROD_CNT")
    private int periodCount;

    @SerializedName("STD_END_TM")
    private int studyEndTime;

    @SerializedName("STD_START_TM")
    private int studyStartTime;

    @SerializedName("FILE_PATH")
    private String url;

    /**
     * Read from CURR_TM_SEC and also changeable through setBroadCastCurrentTime.
     */
    @SerializedName("CURR_TM_SEC")
    private int broadCastCurrentTime;

    public final int getBroadCastCurrentTime() {
        return this.broadCastCurrentTime;
    }

    public final String getBroadCastName() {
        return this.broadCastName;
    }

    public final int getBroadCastTotalTimeMin() {
        return this.broadCastTotalTimeMin;
    }

    public final int getBroadCastTotalTimeSec() {
        return this.broadCastTotalTimeSec;
    }

    public final String getBroadcastDate() {
        return this.broadcastDate;
    }

    public final int getPeriodCount() {
        return this.periodCount;
    }

    public final int getStudyEndTime() {
        return this.studyEndTime;
    }

    public final int getStudyStartTime() {
        return this.studyStartTime;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setBroadCastCurrentTime(int broadCastCurrentTime) {
        this.broadCastCurrentTime = broadCastCurrentTime;
    }

    public final void setBroadCastName(String broadCastName) {
        this.broadCastName = broadCastName;
    }

    public final void setBroadCastTotalTimeMin(int broadCastTotalTimeMin) {
        this.broadCastTotalTimeMin = broadCastTotalTimeMin;
    }

    public final void setBroadCastTotalTimeSec(int broadCastTotalTimeSec) {
        this.broadCastTotalTimeSec = broadCastTotalTimeSec;
    }

    public final void setBroadcastDate(String broadcastDate) {
        this.broadcastDate = broadcastDate;
    }

    public final void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }

    public final void setStudyEndTime(int studyEndTime) {
        this.studyEndTime = studyEndTime;
    }

    public final void setStudyStartTime(int studyStartTime) {
        this.studyStartTime = studyStartTime;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets all six int fields to -1; the four string fields stay null until Gson or a setter fills
     * them.
     */
    public OnlineBroadCastInfo() {
        this.broadCastTotalTimeMin = -1;
        this.broadCastTotalTimeSec = -1;
        this.periodCount = -1;
        this.studyEndTime = -1;
        this.studyStartTime = -1;
        this.broadCastCurrentTime = -1;
    }
}
