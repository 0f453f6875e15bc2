/*
 * Holds the parameters for opening a study screen, read and written with Gson through the
 * upper-case JSON keys on each field. Gson can fill any field, but only a few can be changed later
 * through setters. Every int field starts at -1 and the two player and study-type strings start at
 * fixed codes, so a key missing from the JSON leaves that start value in place. The remaining
 * fields start as null.
 */
package com.syvorio.nfmiddle.client.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class LaunchStudyModel {

    @SerializedName("AI_RCMN_STD_DVSN_CD")
    private String aiRcmnStdDvsnCd;

    @SerializedName("APL_DT")
    private String aplDt;

    @SerializedName("BOOK_SEQ")
    private int bookSeq;

    @SerializedName("CTGR_CD")
    private String categoryCode;

    @SerializedName("CTGR_TY")
    private String categoryType;

    @SerializedName("CLAS_NAME")
    private String className;

    @SerializedName("CLAS_SEQ")
    private int classSeq = -1; //수강클래스번호

    @SerializedName("CONER_SEQ")
    private int cornerSeq;

    @SerializedName("CONER_TY")
    private String cornerType;

    @SerializedName("COURSE_CODE")
    private String courseCode;

    @SerializedName("COURSE_NAME")
    private String courseName;

    @SerializedName("ENT_BTN_TYPE")
    private String entBtnType;

    @SerializedName("SELECTED_INDEX")
    private final int selectedIndex;

    @SerializedName("EXAM_DVSN_CD")
    private String examDvsnCode;

    @SerializedName("EXAM_SEQ")
    private Integer examSeq;

    @SerializedName("EXAM_TIME")
    private String examTime;

    @SerializedName("FROM")
    private final int from;

    @SerializedName("GRAD_CD")
    private String grade;

    @SerializedName("IS_FIRST")
    private String isFirst;

    @SerializedName("LEC_DSP_NMORD")
    private final int lectureDspNmord;

    @SerializedName("LEC_NAME")
    private String lectureName;

    @SerializedName("LEC_SEQ")
    private int lectureSeq;

    @SerializedName("MENU_CODE")
    private String menuCode;

    @SerializedName("MMBR_SEQ")
    private int memberSeq;

    @SerializedName("PLAYER_TYPE")
    private String playerType;

    @SerializedName("PLAYER_URL")
    private final String playerUrl;

    @SerializedName("QST_UNIT_SEQ")
    private String qstUnitSeq;

    @SerializedName("TCMTS")
    private final int tcmts;

    @SerializedName("QST_CD")
    private String questionCode;

    @SerializedName("QST_TY")
    private String questionType;

    @SerializedName("SEARCH_WORD")
    private String searchWord;

    @SerializedName("SIZE")
    private final int size;

    @SerializedName("SMST_CD")
    private String smstCode;

    @SerializedName("STD_TY_DVSN_CD")
    private String studyTypeDvsnCode;

    @SerializedName("TCMT_NM")
    private String tcmtName;

    @SerializedName("TEST_SEQ")
    private String testSeq;

    @SerializedName("TSPAR_SEQ")
    private String tsparSeq;

    @SerializedName("YR")
    private String year;

    /**
     * Returns the raw string or null, not a truth value.
     */
    public final String isFirst() {
        return isFirst;
    }

    public final String getAiRcmnStdDvsnCd() {
        return aiRcmnStdDvsnCd;
    }

    public final String getAplDt() {
        return aplDt;
    }

    public final int getBookSeq() {
        return bookSeq;
    }

    public final String getCategoryCode() {
        return categoryCode;
    }

    public final String getCategoryType() {
        return categoryType;
    }

    public final String getClassName() {
        return className;
    }

    public final int getClassSeq() {
        return classSeq;
    }

    public final int getCornerSeq() {
        return cornerSeq;
    }

    public final String getCornerType() {
        return cornerType;
    }

    public final String getCourseCode() {
        return courseCode;
    }

    public final String getCourseName() {
        return courseName;
    }

    public final String getEntBtnType() {
        return entBtnType;
    }

    public final String getExamDvsnCode() {
        return examDvsnCode;
    }

    public final Integer getExamSeq() {
        return examSeq;
    }

    public final String getExamTime() {
        return examTime;
    }

    public final int getFrom() {
        return from;
    }

    public final String getGrade() {
        return grade;
    }

    public final int getLectureDspNmord() {
        return lectureDspNmord;
    }

    public final String getLectureName() {
        return lectureName;
    }

    public final int getLectureSeq() {
        return lectureSeq;
    }

    public final int getMemberSeq() {
        return memberSeq;
    }

    public final String getMenuCode() {
        return menuCode;
    }

    public final String getPlayerType() {
        return playerType;
    }

    public final String getPlayerUrl() {
        return playerUrl;
    }

    public final String getQstUnitSeq() {
        return qstUnitSeq;
    }

    public final String getQuestionCode() {
        return questionCode;
    }

    public final String getQuestionType() {
        return questionType;
    }

    public final String getSearchWord() {
        return searchWord;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getSize() {
        return size;
    }

    public final String getSmstCode() {
        return smstCode;
    }

    public final String getStudyTypeDvsnCode() {
        return studyTypeDvsnCode;
    }

    public final String getTcmtName() {
        return tcmtName;
    }

    public final int getTcmts() {
        return tcmts;
    }

    public final String getTestSeq() {
        return testSeq;
    }

    public final String getTsparSeq() {
        return tsparSeq;
    }

    public final String getYear() {
        return year;
    }

    public final void setBookSeq(int bookSeq) {
        this.bookSeq = bookSeq;
    }

    public final void setClassSeq(int classSeq) {
        this.classSeq = classSeq;
    }

    public final void setCornerSeq(int cornerSeq) {
        this.cornerSeq = cornerSeq;
    }

    public final void setEntBtnType(String entBtnType) {
        this.entBtnType = entBtnType;
    }

    /**
     * Accepts null, which clears the exam number.
     */
    public final void setExamSeq(Integer examSeq) {
        this.examSeq = examSeq;
    }

    /**
     * Writes the isFirst field; it takes any string, null included.
     */
    public final void setFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public final void setLectureSeq(int lectureSeq) {
        this.lectureSeq = lectureSeq;
    }

    public final void setMemberSeq(int memberSeq) {
        this.memberSeq = memberSeq;
    }

    public final void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public final void setPlayerType(String playerType) {
        // Kotlin's check throws when playerType is null, so this field and studyTypeDvsnCode can
        // only be set to non-null values here, while the other setters accept null.
        Intrinsics.checkNotNullParameter(playerType, "<set-?>");
        this.playerType = playerType;
    }

    public final void setStudyTypeDvsnCode(String studyTypeDvsnCode) {
        Intrinsics.checkNotNullParameter(studyTypeDvsnCode, "<set-?>");
        this.studyTypeDvsnCode = studyTypeDvsnCode;
    }

    /**
     * Gson uses this no-argument constructor when it is present, so these defaults are set before
     * the JSON values are written over them. A key absent from the response keeps its default, for
     * example a response without LEC_SEQ gives getLectureSeq() == -1.
     */
    public LaunchStudyModel() {
        this.memberSeq = -1;
        this.lectureSeq = -1;
        this.bookSeq = -1;
        this.lectureDspNmord = -1;
        // Default study type and player type codes used when the JSON gives none.
        this.studyTypeDvsnCode = "GNRL_STD";
        this.playerType = "NORMAL";
        this.cornerSeq = -1;
        this.tcmts = -1;
        this.from = -1;
        this.size = -1;
        this.selectedIndex = -1;
        this.playerUrl = "https://study-web.example/playerMain";
    }
}
