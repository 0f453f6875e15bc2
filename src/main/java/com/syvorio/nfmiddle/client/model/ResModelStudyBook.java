package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

/**
 * Same shape as ResModelStudy, but the info and corner list come from BOOK_INFO and
 * BOOK_CORNER_LIST.
 */
public final class ResModelStudyBook implements ResModelStudyLecture {
	@b_2("PLAYER_URL")
	private String playerUrl;
	@b_2("BOOK_INFO")
	private StudyLectureModel lectureInfo;
	@b_2("BOOK_CORNER_LIST")
	private final List<StudyCornerModel> cornerList = h_2.e;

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
