package com.syvorio.nfmiddle.client.activity.view.study

/**
 * @Class Name : StudyComponent
 * @Description : 학습맵 컴포넌트 정의
 */

class StudyComponent {

    companion object {

        /**
         * 학습 상태 공통 코드 --> Enum 변환
         */
        fun convertStudyState(stateStr: String?): StudyState {
            // Null or unrecognised codes fall back to None.
            return when (stateStr) {
                "SR50" -> StudyState.Progress
                "SR40" -> StudyState.None
                "SR20" -> StudyState.Complete
                "SR10" -> StudyState.Complete
                else -> StudyState.None
            }
        }

        /**
         * 학습 상태 Enum --> 공통 코드로 변경
         */
        fun convertStudyStateStr(state: StudyState): String {
            // Not an exact inverse: "SR20" reads as Complete, but Complete is always written back
            // as "SR10".
            return when (state) {
                StudyState.Progress -> "SR50"
                StudyState.Complete -> "SR10"
                else -> "SR40"
            }
        }
    }
}
