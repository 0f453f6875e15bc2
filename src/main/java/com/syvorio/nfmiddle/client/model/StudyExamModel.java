/*
 * Maps the exam details sent as EXAM_INFO beside a starting corner. Fields are stored as given;
 * many numeric-sounding keys such as TEST_SEQ, MMBR_SEQ and QST_CNT are kept as Strings, so
 * callers must parse them if they need numbers.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class StudyExamModel {
    @SerializedName("QST_GRP_SEQ")
    private final int qstGrpSeq;
    @SerializedName("EXAM_NAME")
    private final String examName;
    /**
     * Same GRAD_CD key that ResModelSigIn maps to its own gradeCode.
     */
    @SerializedName("GRAD_CD")
    private String gradeCode;
    @SerializedName("EN_LISN_VLTN_SEQ")
    private final int enLisnVltnSeq;
    @SerializedName("EXAM_TIME")
    private String examTime;
    @SerializedName("DGRE")
    private final int dgre;
    /**
     * Read from STD_PRGS_ST, not the STD_PRGS_ST_CD key used by StudyCornerModel and
     * StudyLectureModel.
     */
    @SerializedName("STD_PRGS_ST")
    private String stdProgressSt;
    @SerializedName("TEST_SEQ")
    private String testSeq;
    @SerializedName("TSPAR_SEQ")
    private String tsparSeq;
    @SerializedName("YR")
    private String year;
    @SerializedName("COURSE_CODE")
    private String courseCode;
    @SerializedName("QST_UNIT_SEQ")
    private String qstUnitSeq;
    @SerializedName("SMST_CD")
    private String smstCode;
    @SerializedName("QST_CNT")
    private String qstCount;
    /**
     * A boxed Integer with no default, so it is null when EXAM_SEQ is absent, and unboxing it then
     * throws NullPointerException.
     */
    @SerializedName("EXAM_SEQ")
    private Integer examSeq;
    /**
     * A String here, while ResModelSigIn maps MMBR_SEQ to an int.
     */
    @SerializedName("MMBR_SEQ")
    private String memberSeq;
    @SerializedName("EXAM_DVSN_CD")
    private String examDVSNCode;
    @SerializedName("CONER_TY")
    private String conerType;

    public final String getConerType() {
        return this.conerType;
    }

    public final String getCourseCode() {
        return this.courseCode;
    }

    public final int getDgre() {
        return this.dgre;
    }

    public final int getEnLisnVltnSeq() {
        return this.enLisnVltnSeq;
    }

    public final String getExamDVSNCode() {
        return this.examDVSNCode;
    }

    public final String getExamName() {
        return this.examName;
    }

    public final Integer getExamSeq() {
        return this.examSeq;
    }

    public final String getExamTime() {
        return this.examTime;
    }

    public final String getGradeCode() {
        return this.gradeCode;
    }

    public final String getMemberSeq() {
        return this.memberSeq;
    }

    public final String getQstCount() {
        return this.qstCount;
    }

    public final int getQstGrpSeq() {
        return this.qstGrpSeq;
    }

    public final String getQstUnitSeq() {
        return this.qstUnitSeq;
    }

    public final String getSmstCode() {
        return this.smstCode;
    }

    public final String getStdProgressSt() {
        return this.stdProgressSt;
    }

    public final String getTestSeq() {
        return this.testSeq;
    }

    public final String getTsparSeq() {
        return this.tsparSeq;
    }

    public final String getYear() {
        return this.year;
    }

    /**
     * Defaults only the four final fields: -1 for qstGrpSeq, enLisnVltnSeq and dgre, and "" for
     * examName. Every other field stays null until its key is present.
     */
    public StudyExamModel() {
        this.qstGrpSeq = -1;
        this.enLisnVltnSeq = -1;
        this.examName = "";
        this.dgre = -1;
    }
}
