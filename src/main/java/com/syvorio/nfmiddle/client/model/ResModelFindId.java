package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

public final class ResModelFindId {

    @b_2("RESP_STATUS")
    private final int state;

    @b_2("USER_INFO")
    private final List<UserInfoModel> userInfo = h_2.e;

    public final int getState() {
        return this.state;
    }

    public final List<UserInfoModel> getUserInfo() {
        return this.userInfo;
    }

    /**
     * Final with no setter, so Java code here only ever gives it the default of 200.
     */
    public ResModelFindId() {
        this.state = 200;
    }
}
