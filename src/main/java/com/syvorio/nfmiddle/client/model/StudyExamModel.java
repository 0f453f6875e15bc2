package com.syvorio.nfmiddle.client.model;

import w4.b_2;

public final class StudyExamModel {
    @b_2("QST_GRP_SEQ")
    private final int qstGrpSeq;
    @b_2("EXAM_NAME")
    private final String examName;
    /**
     * Same GRAD_CD key as gradeCode in ResModelSigIn.
     */
    @b_2("GRAD_CD")
    private String gradeCode;
    @b_2("EN_LISN_VLTN_SEQ")
    private final int enLisnVltnSeq;
    @b_2("EXAM_TIME")
    private String examTime;
    @b_2("DGRE")
    private final int dgre;
    @b_2("STD_PRGS_ST")
    private String stdProgressSt;
    @b_2("TEST_SEQ")
    private String testSeq;
    @b_2("TSPAR_SEQ")
    private String tsparSeq;
    @b_2("YR")
    private String year;
    @b_2("COURSE_CODE")
    private String courseCode;
    @b_2("QST_UNIT_SEQ")
    private String qstUnitSeq;
    @b_2("SMST_CD")
    private String smstCode;
    @b_2("QST_CNT")
    private String qstCount;
    /**
     * examSeq is an Integer, so it can be null. The int fields cannot be null; they default to -1.
     */
    @b_2("EXAM_SEQ")
    private Integer examSeq;
    /**
     * MMBR_SEQ is a String here but an int in ResModelSigIn.
     */
    @b_2("MMBR_SEQ")
    private String memberSeq;
    @b_2("EXAM_DVSN_CD")
    private String examDVSNCode;
    @b_2("CONER_TY")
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
     * Only qstGrpSeq, enLisnVltnSeq and dgre (set to -1) and examName (set to "") get defaults.
     * Every other field, examSeq included, starts null.
     */
    public StudyExamModel() {
        this.qstGrpSeq = -1;
        this.enLisnVltnSeq = -1;
        this.examName = "";
        this.dgre = -1;
    }
}
