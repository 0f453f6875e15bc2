package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Every string field reads null until filled. Each int field reads -1 until something outside the
 * constructor writes it.
 */
public class ClassResourceInfoModel {

    @b_2("COURSE_CODE")
    private String courseCode;
    @b_2("COURSE_THUMB_PATH")
    private String courseThumbnail;
    /**
     * Despite the name, this is an int stored under CTGR_COURSE_MPNG_SEQ, and getCornerList
     * returns that int, not a list.
     */
    @b_2("CTGR_COURSE_MPNG_SEQ")
    private final int cornerList;
    @b_2("TCMT_SEQ")
    private final int tcmtSeq;
    @b_2("TCMT_NAME")
    private String tcmtName;
    @b_2("TCMT_THUMB_PATH")
    private String tcmtThumbnail;
    @b_2("INTR_THUMB_PATH")
    private String introThumbnail;
    @b_2("INTR_NAME")
    private String intrName;
    @b_2("CLAS_SEQ")
    private final int classSeq;
    @b_2("CTGR_MPNG_SEQ")
    private final int ctgrMpngSeq;
    @b_2("AUTR_NAME")
    private String autrName;
    @b_2("CLAS_LIST_CARD_TY_CD")
    private String classListCardTypeCD;
    @b_2("TDSTD_CARD_TY_CD")
    private String tdstdCardTypeCD;
    @b_2("TCMT_DSCR")
    private String tcmtDesc;

    // Defaults are set here rather than inline so the getters read the deserialized values.
    public ClassResourceInfoModel() {
        // -1 marks each of these ints as not supplied. There are no setters, so only outside
        // writes can replace it.
        this.cornerList = -1;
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

    public final int getCornerList() {
        return this.cornerList;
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
