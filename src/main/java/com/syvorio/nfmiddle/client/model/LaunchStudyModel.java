package com.syvorio.nfmiddle.client.model;

import n6.f_2;

import w4.b_2;

/**
 * Parameters for starting a study screen. Numeric ids use -1 and string codes use null for "not
 * given", so check for those before using a value.
 */
public final class LaunchStudyModel {

    @b_2("AI_RCMN_STD_DVSN_CD")
    private String aiRcmnStdDvsnCd;

    @b_2("APL_DT")
    private String aplDt;

    @b_2("BOOK_SEQ")
    private int bookSeq;

    @b_2("CTGR_CD")
    private String categoryCode;

    @b_2("CTGR_TY")
    private String categoryType;

    @b_2("CLAS_NAME")
    private String className;

    /**
     * Starts at -1 from its field initializer. The constructor never touches it, unlike the other
     * ids it sets.
     */
    @b_2("CLAS_SEQ")
    private int classSeq = -1; //수강클래스번호

    @b_2("CONER_SEQ")
    private int cornerSeq;

    @b_2("CONER_TY")
    private String cornerType;

    @b_2("COURSE_CODE")
    private String courseCode;

    @b_2("COURSE_NAME")
    private String courseName;

    @b_2("ENT_BTN_TYPE")
    private String entBtnType;

    /**
     * Final with no setter, so the constructor's -1 is the only value Java code here gives it. The
     * same holds for from, lectureDspNmord, tcmts, size and playerUrl.
     */
    @b_2("SELECTED_INDEX")
    private final int selectedIndex;

    @b_2("EXAM_DVSN_CD")
    private String examDvsnCode;

    /**
     * Boxed, unlike the other sequence numbers, so it can be null. The constructor does not set
     * it, so it starts as null.
     */
    @b_2("EXAM_SEQ")
    private Integer examSeq;

    @b_2("EXAM_TIME")
    private String examTime;

    @b_2("FROM")
    private final int from;

    @b_2("GRAD_CD")
    private String grade;

    /**
     * Held as a String, not a boolean. Its getter is isFirst() and its setter is setFirst().
     */
    @b_2("IS_FIRST")
    private String isFirst;

    @b_2("LEC_DSP_NMORD")
    private final int lectureDspNmord;

    @b_2("LEC_NAME")
    private String lectureName;

    @b_2("LEC_SEQ")
    private int lectureSeq;

    @b_2("MENU_CODE")
    private String menuCode;

    @b_2("MMBR_SEQ")
    private int memberSeq;

    @b_2("PLAYER_TYPE")
    private String playerType;

    @b_2("PLAYER_URL")
    private final String playerUrl;

    @b_2("QST_UNIT_SEQ")
    private String qstUnitSeq;

    @b_2("TCMTS")
    private final int tcmts;

    @b_2("QST_CD")
    private String questionCode;

    @b_2("QST_TY")
    private String questionType;

    @b_2("SEARCH_WORD")
    private String searchWord;

    @b_2("SIZE")
    private final int size;

    @b_2("SMST_CD")
    private String smstCode;

    @b_2("STD_TY_DVSN_CD")
    private String studyTypeDvsnCode;

    @b_2("TCMT_NM")
    private String tcmtName;

    @b_2("TEST_SEQ")
    private String testSeq;

    @b_2("TSPAR_SEQ")
    private String tsparSeq;

    @b_2("YR")
    private String year;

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

    public final void setExamSeq(Integer examSeq) {
        this.examSeq = examSeq;
    }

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

    /**
     * Starts as "NORMAL" from the constructor, so this setter is the only way to change it.
     */
    public final void setPlayerType(String playerType) {
        f_2.i("<set-?>", playerType);
        this.playerType = playerType;
    }

    /**
     * Starts as "GNRL_STD" from the constructor rather than null.
     */
    public final void setStudyTypeDvsnCode(String studyTypeDvsnCode) {
        f_2.i("<set-?>", studyTypeDvsnCode);
        this.studyTypeDvsnCode = studyTypeDvsnCode;
    }

    /**
     * Sets every int id to -1 and the two type codes to their defaults. classSeq is already -1
     * from its initializer, which runs before this body.
     */
    public LaunchStudyModel() {
        this.memberSeq = -1;
        this.lectureSeq = -1;
        this.bookSeq = -1;
        this.lectureDspNmord = -1;
        this.studyTypeDvsnCode = "GNRL_STD";
        this.playerType = "NORMAL";
        this.cornerSeq = -1;
        this.tcmts = -1;
        this.from = -1;
        this.size = -1;
        this.selectedIndex = -1;
        // A fixed player address. The field is final and has no setter.
        this.playerUrl = "https://study-web.example/playerMain";
    }
}
