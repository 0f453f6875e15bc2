/*
 * Holds a find-id response: a status code and a list of user info records.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelFindId {

    @SerializedName("RESP_STATUS")
    private final int state;

    @SerializedName("USER_INFO")
    private final List<UserInfoModel> userInfo = Collections.emptyList();

    public final int getState() {
        return this.state;
    }

    public final List<UserInfoModel> getUserInfo() {
        return this.userInfo;
    }

    public ResModelFindId() {
        // 200 stays as the status whenever the JSON has no RESP_STATUS key.
        this.state = 200;
    }
}
