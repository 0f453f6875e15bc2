package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Filled from LEC_INFO by ResModelStudy and from BOOK_INFO by ResModelStudyBook, so one class
 * carries both lecture and book fields.
 */
public final class StudyLectureModel {
    @b_2("LEC_NAME")
    private final String lectureName;
    @b_2("BOOK_NAME")
    private String bookName;
    @b_2("UNIT_SEQ")
    private final int unitSeq;
    @b_2("COURSE_CODE")
    private final String courseCode;
    /**
     * Not set in the constructor, so when unset it reads 0 rather than -1.
     */
    @b_2("COMP_CONER_CNT")
    private int compCornerCount;
    @b_2("LEC_INTC")
    private final String lectureIntc;
    @b_2("UNIT_NAME")
    private final String unitName;
    /**
     * The DSP_NMORD key is held here as dpsNmord; StudyCornerModel holds the same key as dspNmord.
     */
    @b_2("DSP_NMORD")
    private final int dpsNmord;
    @b_2("LEC_START_WEEK")
    private final int lectureStartWeek;
    @b_2("BOOK_LVL_CD")
    private String bookLevel;
    @b_2("LEC_TM")
    private final int lectureTime;
    @b_2("CLAS_SEQ")
    private final int classSeq;
    @b_2("CLAS_NAME")
    private final String className;
    @b_2("COURSE_NAME")
    private final String courseName;
    @b_2("STD_PRGS_ST_CD")
    private final String stdProgressStCd;
    @b_2("LEC_SEQ")
    private final int lectureSeq;
    @b_2("BOOK_SEQ")
    private final int bookSeq;
    @b_2("INTR_NAMES")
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
     * Int fields default to -1 and final text fields to "". bookName and bookLevel are not set
     * here and stay null.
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
