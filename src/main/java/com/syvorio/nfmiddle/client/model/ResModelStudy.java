package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

/**
 * Reads LEC_INFO and LEC_CORNER_LIST, where ResModelStudyBook reads the BOOK_ keys into the same
 * types.
 */
public final class ResModelStudy implements ResModelStudyLecture {
	@b_2("PLAYER_URL")
	private String playerUrl;
	@b_2("LEC_INFO")
	private StudyLectureModel lectureInfo;
	@b_2("LEC_CORNER_LIST")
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

	/**
	 * The domain is the player URL itself, unchanged.
	 */
	@Override
	public String getDomain() {
		return this.playerUrl;
	}

	@Override
	public StudyLectureModel getStudyInfo() {
		return this.lectureInfo;
	}
}
