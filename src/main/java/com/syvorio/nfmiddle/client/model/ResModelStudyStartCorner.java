/*
 * Maps the response that opens study at one corner, bundling the player URL, lecture, starting
 * corner and exam info, each from its own key.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor sets defaults, so each field is null unless its key is present in the JSON.
 */
public final class ResModelStudyStartCorner {
    @SerializedName("PLAYER_URL")
    private String playerUrl;
    @SerializedName("LEC_INFO")
    private StudyLectureModel lectureInfo;
    @SerializedName("CORNER_INFO")
    private StudyCornerModel startCorner;
    @SerializedName("EXAM_INFO")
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
