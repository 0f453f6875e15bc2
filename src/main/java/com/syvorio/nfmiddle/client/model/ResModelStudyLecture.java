/*
 * Common read view over ResModelStudy and ResModelStudyBook: lecture info, player URL and corner
 * list.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

public interface ResModelStudyLecture {
	public StudyLectureModel getStudyInfo();
	public String getDomain();
	public List<StudyCornerModel> getCorners();
}
