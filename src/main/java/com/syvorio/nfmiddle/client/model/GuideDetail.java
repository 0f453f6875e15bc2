/*
 * Plain Gson model for one guide detail entry, holding a detail number and two image URLs, all
 * strings with getters and setters. Nothing is initialized, so any key absent from the JSON leaves
 * its field null.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class GuideDetail {

    /**
     * Kept as the raw string from GUIDE_DTL_NO; nothing here parses it as a number.
     */
    @SerializedName("GUIDE_DTL_NO")
    private String guideDetailNo;

    @SerializedName("GUIDE_IMG")
    private String guideContentsImgUrl;

    @SerializedName("DSCR_IMG")
    private String guideDscrImgUrl;

    public GuideDetail() {
    }

    public final String getGuideContentsImgUrl() {
        return this.guideContentsImgUrl;
    }

    public final String getGuideDetailNo() {
        return this.guideDetailNo;
    }

    public final String getGuideDscrImgUrl() {
        return this.guideDscrImgUrl;
    }

    public final void setGuideContentsImgUrl(String guideContentsImgUrl) {
        this.guideContentsImgUrl = guideContentsImgUrl;
    }

    public final void setGuideDetailNo(String guideDetailNo) {
        this.guideDetailNo = guideDetailNo;
    }

    public final void setGuideDscrImgUrl(String guideDscrImgUrl) {
        this.guideDscrImgUrl = guideDscrImgUrl;
    }

    @Override
    public String toString() {
        return "guideDetailNo : " + this.guideDetailNo + ", guideContentsImgUrl : " + this.guideContentsImgUrl + ", guideDscrImgUrl : " + this.guideDscrImgUrl;
    }
}
