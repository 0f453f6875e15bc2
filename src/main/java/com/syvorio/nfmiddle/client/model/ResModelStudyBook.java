/*
 * Same shape as ResModelStudy but read from the BOOK_INFO and BOOK_CORNER_LIST keys, so book and
 * lecture responses can be handled through the one ResModelStudyLecture type.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelStudyBook implements ResModelStudyLecture {
	@SerializedName("PLAYER_URL")
	private String playerUrl;
	@SerializedName("BOOK_INFO")
	private StudyLectureModel lectureInfo;
	/**
	 * Stays the immutable empty list when BOOK_CORNER_LIST is absent; adding to it throws
	 * UnsupportedOperationException.
	 */
	@SerializedName("BOOK_CORNER_LIST")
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
