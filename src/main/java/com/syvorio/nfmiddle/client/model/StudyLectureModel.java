/*
 * Maps the lecture or book details sent as LEC_INFO or BOOK_INFO in the study responses. The final
 * fields get -1 or "" in the constructor and otherwise change only through parsing; bookName,
 * compCornerCount and bookLevel have no default.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class StudyLectureModel {
    @SerializedName("LEC_NAME")
    private final String lectureName;
    @SerializedName("BOOK_NAME")
    private String bookName;
    @SerializedName("UNIT_SEQ")
    private final int unitSeq;
    @SerializedName("COURSE_CODE")
    private final String courseCode;
    /**
     * A primitive int with no default, so it reads 0 when COMP_CONER_CNT is absent, the same as a
     * real count of zero and unlike the -1 of the other int fields.
     */
    @SerializedName("COMP_CONER_CNT")
    private int compCornerCount;
    @SerializedName("LEC_INTC")
    private final String lectureIntc;
    @SerializedName("UNIT_NAME")
    private final String unitName;
    /**
     * Spelled dpsNmord but bound to DSP_NMORD, the same key StudyCornerModel maps to dspNmord.
     */
    @SerializedName("DSP_NMORD")
    private final int dpsNmord;
    @SerializedName("LEC_START_WEEK")
    private final int lectureStartWeek;
    @SerializedName("BOOK_LVL_CD")
    private String bookLevel;
    @SerializedName("LEC_TM")
    private final int lectureTime;
    @SerializedName("CLAS_SEQ")
    private final int classSeq;
    @SerializedName("CLAS_NAME")
    private final String className;
    @SerializedName("COURSE_NAME")
    private final String courseName;
    /**
     * Unlike StudyCornerModel's stdPrgsStCd under the same key, this one is final and has no
     * setter.
     */
    @SerializedName("STD_PRGS_ST_CD")
    private final String stdProgressStCd;
    @SerializedName("LEC_SEQ")
    private final int lectureSeq;
    @SerializedName("BOOK_SEQ")
    private final int bookSeq;
    @SerializedName("INTR_NAMES")
    private final String interNames;

    public final String getBookLevel() {
        return this.bookLevel;
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final int getBookSeq() {
        return this.bookSeq;
    }

    public final String getClassName() {
        return this.className;
    }

    public final int getClassSeq() {
        return this.classSeq;
    }

    public final int getCompCornerCount() {
        return this.compCornerCount;
    }

    public final String getCourseCode() {
        return this.courseCode;
    }

    public final String getCourseName() {
        return this.courseName;
    }

    public final int getDpsNmord() {
        return this.dpsNmord;
    }

    public final String getInterNames() {
        return this.interNames;
    }

    public final String getLectureIntc() {
        return this.lectureIntc;
    }

    public final String getLectureName() {
        return this.lectureName;
    }

    public final int getLectureSeq() {
        return this.lectureSeq;
    }

    public final int getLectureStartWeek() {
        return this.lectureStartWeek;
    }

    public final int getLectureTime() {
        return this.lectureTime;
    }

    public final String getStdProgressStCd() {
        return this.stdProgressStCd;
    }

    public final String getUnitName() {
        return this.unitName;
    }

    public final int getUnitSeq() {
        return this.unitSeq;
    }

    /**
     * Gives every final field a value that remains when its key is absent: -1 for the seven int
     * fields and "" for the eight String fields. bookName and bookLevel stay null.
     */
    public StudyLectureModel() {
        this.lectureIntc = "";
        this.lectureTime = -1;
        this.unitSeq = -1;
        this.className = "";
        this.unitName = "";
        this.lectureStartWeek = -1;
        this.dpsNmord = -1;
        this.classSeq = -1;
        this.courseCode = "";
        this.courseName = "";
        this.lectureName = "";
        this.stdProgressStCd = "";
        this.interNames = "";
        this.lectureSeq = -1;
        this.bookSeq = -1;
    }
}
