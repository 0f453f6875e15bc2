/*
 * Holds one item inside a side navigation drawer, read by Gson from the SUB_DRWR list of LNBMenu.
 * The same type carries content of different shapes: a title and body, a question and answer pair,
 * a link, a write date and an image source, plus a nested LNBSubParam object under PARAM. No
 * defaults are set, so every field the JSON leaves out stays null, including params.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class LNBSubMenu {

    @SerializedName("MENU_TY_CD") private String menuTypeCode;
    @SerializedName("TYPE") private String type;
    @SerializedName("NAME") private String title;
    /**
     * qnaContents reads the ASW key and qnaTitle reads the QST key, so the answer field is
     * declared before the question field.
     */
    @SerializedName("ASW") private String qnaContents;
    @SerializedName("QST") private String qnaTitle;
    @SerializedName("LINK") private String linkUrl;
    @SerializedName("DTM") private String writeDate;
    @SerializedName("IMG") private String imgSrc;
    @SerializedName("CNTT") private String contents;
    /**
     * Nested object that Gson deserializes into LNBSubParam; it is null when PARAM is absent.
     */
    @SerializedName("PARAM") private LNBSubParam params;

    public LNBSubMenu() {
    }

    public final String getContents() {
        return this.contents;
    }

    public final String getImgSrc() {
        return this.imgSrc;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final String getMenuTypeCode() {
        return this.menuTypeCode;
    }

    public final LNBSubParam getParams() {
        return this.params;
    }

    public final String getQnaContents() {
        return this.qnaContents;
    }

    public final String getQnaTitle() {
        return this.qnaTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final String getWriteDate() {
        return this.writeDate;
    }

    public final void setContents(String contents) {
        this.contents = contents;
    }

    public final void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final void setMenuTypeCode(String menuTypeCode) {
        this.menuTypeCode = menuTypeCode;
    }

    public final void setParams(LNBSubParam params) {
        this.params = params;
    }

    public final void setQnaContents(String qnaContents) {
        this.qnaContents = qnaContents;
    }

    public final void setQnaTitle(String qnaTitle) {
        this.qnaTitle = qnaTitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setWriteDate(String writeDate) {
        this.writeDate = writeDate;
    }

    @Override
    public String toString() {
        // Concatenating params calls its toString, and a null params prints as "null" rather than
        // throwing.
        return "title: " + this.title + ", contents: " + this.contents + ", qnaTitle: " + this.qnaTitle + ", type: " + this.type + ", qnaContents: " + this.qnaContents + ", linkUrl: " + this.linkUrl + ", menuTypeCode: " + this.menuTypeCode + ", writeDate: " + this.writeDate + ", imgSrc: " + this.imgSrc + ", params = " + this.params;
    }
}
