/*
 * Carries a push message's type, title, contents and address, either read from JSON by Gson or
 * built directly from three strings.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class PushData {

    @SerializedName("PUSH_ADDR")
    private final String addr;

    @SerializedName("PUSH_CNTT")
    private final String contents;

    @SerializedName("PUSH_TITLE")
    private final String title;

    @SerializedName("PUSH_TY")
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

    /**
     * All four fields start as "", so a field the JSON leaves out reads as an empty string.
     */
    public PushData() {
        this.title = "";
        this.contents = "";
        this.type = "";
        this.addr = "";
    }

    /** A push read from the message's data keys "type", "title" and "contents"; addr stays "". */
    public PushData(String type, String title, String contents) {
        this.title = title;
        this.contents = contents;
        this.type = type;
        this.addr = "";
    }

    @Override
    public String toString() {
        // Lists all four fields in one line; null values print as "null".
        return "PushData():: Title: " + this.title + ",  Contents: " + this.contents + ", Type: " + this.type + ", Address: " + this.addr;
    }
}
