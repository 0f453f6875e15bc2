package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Sets no defaults, so every getter returns null until the field is written. It is not a
 * ResModelStudyLecture, though it shares the PLAYER_URL and LEC_INFO keys.
 */
public final class ResModelStudyStartCorner {
    @b_2("PLAYER_URL")
    private String playerUrl;
    @b_2("LEC_INFO")
    private StudyLectureModel lectureInfo;
    @b_2("CORNER_INFO")
    private StudyCornerModel startCorner;
    @b_2("EXAM_INFO")
    private StudyExamModel examInfo;

    public final StudyExamModel getExamInfo() {
        return this.examInfo;
    }

    public final StudyLectureModel getLectureInfo() {
        return this.lectureInfo;
    }

    public final String getPlayerUrl() {
        return this.playerUrl;
    }

    public final StudyCornerModel getStartCorner() {
        return this.startCorner;
    }
}
