/*
 * Maps a lecture study response and exposes it through ResModelStudyLecture, where getDomain
 * returns the PLAYER_URL value and getStudyInfo the LEC_INFO lecture.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelStudy implements ResModelStudyLecture {
	@SerializedName("PLAYER_URL")
	private String playerUrl;
	@SerializedName("LEC_INFO")
	private StudyLectureModel lectureInfo;
	/**
	 * If LEC_CORNER_LIST is absent this stays the shared immutable empty list, so callers may
	 * iterate it but any add throws.
	 */
	@SerializedName("LEC_CORNER_LIST")
	private final List<StudyCornerModel> cornerList = Collections.emptyList();

	public final StudyLectureModel getLectureInfo() {
		return lectureInfo;
	}

	public final String getPlayerUrl() {
		return playerUrl;
	}

	@Override
	public List<StudyCornerModel> getCorners() {
		return cornerList;
	}

	@Override
	public String getDomain() {
		return this.playerUrl;
	}

	@Override
	public StudyLectureModel getStudyInfo() {
		return this.lectureInfo;
	}
}
