/*
 * Holds four text fields, two with the INQ keys and two with the QST_SUE keys, filled from JSON by
 * Gson.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public class MaskDataModel {

    @SerializedName("INQ_CNTT")
    private final String inqCntt;

    @SerializedName("INQ_TITE")
    private final String inqTite;

    @SerializedName("QST_SUE_CNTT")
    private final String qstSueCntt;

    @SerializedName("QST_SUE_TITE")
    private final String qstSueTite;

    public final String getInqCntt() {
        return this.inqCntt;
    }

    public final String getInqTite() {
        return this.inqTite;
    }

    public final String getQstSueCntt() {
        return this.qstSueCntt;
    }

    public final String getQstSueTite() {
        return this.qstSueTite;
    }

    /**
     * All four fields start as empty strings, so a missing JSON key gives "" rather than null.
     */
    public MaskDataModel() {
        this.inqTite = "";
        this.inqCntt = "";
        this.qstSueTite = "";
        this.qstSueCntt = "";
    }
}
