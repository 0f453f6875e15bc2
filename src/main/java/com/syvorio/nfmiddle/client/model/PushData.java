package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Every field is final and starts as an empty string, so getters on a new instance return ""
 * rather than null.
 */
public final class PushData {

    @b_2("PUSH_ADDR")
    private final String addr;

    @b_2("PUSH_CNTT")
    private final String contents;

    @b_2("PUSH_TITLE")
    private final String title;

    @b_2("PUSH_TY")
    private final String type;

    public final String getAddr() {
        return this.addr;
    }

    public final String getContents() {
        return this.contents;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public PushData() {
        this.title = "";
        this.contents = "";
        this.type = "";
        this.addr = "";
    }

    @Override
    public String toString() {
        // Prints the full contents and address along with the title and type.
        return "PushData():: Title: " + this.title + ",  Contents: " + this.contents + ", Type: " + this.type + ", Address: " + this.addr;
    }
}
