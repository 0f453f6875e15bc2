/*
 * Plain Gson model for one guide entry: four strings bound to JSON keys, with getters, setters and
 * a toString for logging. No defaults are set, so a missing key leaves its field null.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class Guide {

    /**
     * guideSeq holds the GUIDE_CD value as a string, and getGuideSeq and setGuideSeq read and
     * write this field.
     */
    @SerializedName("GUIDE_CD")
    private String guideSeq;

    @SerializedName("GUIDE_NAME")
    private String guideName;

    @SerializedName("GUIDE_DSCR")
    private String guideDscr;

    @SerializedName("ICN_IMG")
    private String icnImgUrl;

    public Guide() {
    }

    public final String getGuideDscr() {
        return this.guideDscr;
    }

    public final String getGuideName() {
        return this.guideName;
    }

    public final String getGuideSeq() {
        return this.guideSeq;
    }

    public final String getIcnImgUrl() {
        return this.icnImgUrl;
    }

    public final void setGuideDscr(String guideDscr) {
        this.guideDscr = guideDscr;
    }

    public final void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public final void setGuideSeq(String guideSeq) {
        this.guideSeq = guideSeq;
    }

    public final void setIcnImgUrl(String icnImgUrl) {
        this.icnImgUrl = icnImgUrl;
    }

    @Override
    public String toString() {
        return "guideSeq : " + this.guideSeq + ", guideName : " + this.guideName + ", guideDscr : " + this.guideDscr + ", icnImgUrl : " + this.icnImgUrl;
    }
}
