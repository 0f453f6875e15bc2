/*
 * Read-only view of one class resource record as Gson deserializes it, mixing string codes, names
 * and thumbnail paths with four int sequence numbers. There are only getters, so the values come
 * only from the JSON. The four ints are final and get -1 from the constructor, which Gson runs
 * before filling fields, so -1 remains wherever the matching key is absent. String fields are left
 * null in that case.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public class ClassResourceInfoModel {

    @SerializedName("COURSE_CODE")
    private String courseCode;
    @SerializedName("COURSE_THUMB_PATH")
    private String courseThumbnail;
    /**
     * Final but not a compile-time constant, so the value Gson writes by reflection is what
     * getCtgrCourseMpngSeq returns; tcmtSeq, classSeq and ctgrMpngSeq follow the same pattern.
     */
    @SerializedName("CTGR_COURSE_MPNG_SEQ")
    private final int ctgrCourseMpngSeq;
    @SerializedName("TCMT_SEQ")
    private final int tcmtSeq;
    @SerializedName("TCMT_NAME")
    private String tcmtName;
    @SerializedName("TCMT_THUMB_PATH")
    private String tcmtThumbnail;
    @SerializedName("INTR_THUMB_PATH")
    private String introThumbnail;
    @SerializedName("INTR_NAME")
    private String intrName;
    @SerializedName("CLAS_SEQ")
    private final int classSeq;
    @SerializedName("CTGR_MPNG_SEQ")
    private final int ctgrMpngSeq;
    @SerializedName("AUTR_NAME")
    private String autrName;
    @SerializedName("CLAS_LIST_CARD_TY_CD")
    private String classListCardTypeCD;
    @SerializedName("TDSTD_CARD_TY_CD")
    private String tdstdCardTypeCD;
    @SerializedName("TCMT_DSCR")
    private String tcmtDesc;

    // Defaults are set here rather than inline so the getters read the deserialized values.
    public ClassResourceInfoModel() {
        // Example: JSON with TCMT_SEQ 12 but no CLAS_SEQ yields getTcmtSeq() 12 and getClassSeq()
        // -1.
        this.ctgrCourseMpngSeq = -1;
        this.tcmtSeq = -1;
        this.classSeq = -1;
        this.ctgrMpngSeq = -1;
    }

    public final String getAutrName() {
        return this.autrName;
    }

    public final String getClassListCardTypeCD() {
        return this.classListCardTypeCD;
    }

    public final int getClassSeq() {
        return this.classSeq;
    }

    public final int getCtgrCourseMpngSeq() {
        return this.ctgrCourseMpngSeq;
    }

    public final String getCourseCode() {
        return this.courseCode;
    }

    public final String getCourseThumbnail() {
        return this.courseThumbnail;
    }

    public final int getCtgrMpngSeq() {
        return this.ctgrMpngSeq;
    }

    public final String getIntrName() {
        return this.intrName;
    }

    public final String getIntroThumbnail() {
        return this.introThumbnail;
    }

    public final String getTcmtDesc() {
        return this.tcmtDesc;
    }

    public final String getTcmtName() {
        return this.tcmtName;
    }

    public final int getTcmtSeq() {
        return this.tcmtSeq;
    }

    public final String getTcmtThumbnail() {
        return this.tcmtThumbnail;
    }

    public final String getTdstdCardTypeCD() {
        return this.tdstdCardTypeCD;
    }

}
