/*
 * Maps one study corner, as listed in the LEC_CORNER_LIST or BOOK_CORNER_LIST arrays or sent as
 * CORNER_INFO. Most values are final and fixed once parsed; only stdPrgsStCd and
 * studyCompleteInThisStudy can change afterwards, through their setters.
 */
package com.syvorio.nfmiddle.client.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class StudyCornerModel {
    @SerializedName("UNIT_SEQ")
    private final int unitSeq;
    @SerializedName("CONER_SEQ")
    private final int cornerSeq;
    @SerializedName("CONER_NAME")
    private final String cornerName;
    @SerializedName("DSP_NMORD")
    private final int dspNmord;
    @SerializedName("CONER_CTTS_SEQ")
    private final int cornerCttsSeq;
    /**
     * A primitive long with no constructor default, so it reads 0 when NRST_STD_DTM is absent,
     * unlike the -1 used for the int fields.
     */
    @SerializedName("NRST_STD_DTM")
    private long studyDate;
    @SerializedName("LEC_NAME")
    private final String lectureName;
    /**
     * Starts as "" and can be replaced by setStdPrgsStCd, which refuses null.
     */
    @SerializedName("STD_PRGS_ST_CD")
    private String stdPrgsStCd = "";
    @SerializedName("CONER_TY")
    private final String cornerType;
    @SerializedName("LEC_SEQ")
    private final int lectureSeq;
    @SerializedName("INQ_SORC_CD")
    private final String inqSorcCode;
    @SerializedName("QST_CD")
    private final String qstCode;
    @SerializedName("BOOK_SEQ")
    private final int bookSeq;
    /**
     * Unlike every other field, this one carries no @SerializedName key. It starts false and changes only
     * through its setter.
     */
    private boolean studyCompleteInThisStudy;

    /**
     * Values that stay when a key is absent: -1 for the numeric ids, "" for the names and type,
     * and the fixed codes "STD_PLAY" and "QST0001" for inqSorcCode and qstCode, so a corner parsed
     * without those keys still carries those two codes.
     */
    public StudyCornerModel() {
        this.unitSeq = -1;
        this.cornerSeq = -1;
        this.cornerName = "";
        this.dspNmord = -1;
        this.cornerCttsSeq = -1;
        this.lectureName = "";
        this.cornerType = "";
        this.lectureSeq = -1;
        this.inqSorcCode = "STD_PLAY";
        this.qstCode = "QST0001";
        this.bookSeq = -1;
    }

    public final int getBookSeq() {
        return this.bookSeq;
    }

    public final int getCornerCttsSeq() {
        return this.cornerCttsSeq;
    }

    public final String getCornerName() {
        return this.cornerName;
    }

    public final int getCornerSeq() {
        return this.cornerSeq;
    }

    public final String getCornerType() {
        return this.cornerType;
    }

    public final int getDspNmord() {
        return this.dspNmord;
    }

    public final String getInqSorcCode() {
        return this.inqSorcCode;
    }

    public final String getLectureName() {
        return this.lectureName;
    }

    public final int getLectureSeq() {
        return this.lectureSeq;
    }

    public final String getQstCode() {
        return this.qstCode;
    }

    public final String getStdPrgsStCd() {
        return this.stdPrgsStCd;
    }

    public final boolean getStudyCompleteInThisStudy() {
        return this.studyCompleteInThisStudy;
    }

    public final long getStudyDate() {
        return this.studyDate;
    }

    public final int getUnitSeq() {
        return this.unitSeq;
    }

    public final void setStdPrgsStCd(String stdPrgsStCd) {
        // Throws on a null argument, so the field keeps its non-null value.
        Intrinsics.checkNotNullParameter(stdPrgsStCd, "<set-?>");
        this.stdPrgsStCd = stdPrgsStCd;
    }

    public final void setStudyCompleteInThisStudy(boolean studyCompleteInThisStudy) {
        this.studyCompleteInThisStudy = studyCompleteInThisStudy;
    }
}
