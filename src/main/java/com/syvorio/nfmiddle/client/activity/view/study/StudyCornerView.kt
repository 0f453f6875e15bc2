/*
 * Builds a vertical list of StudyStepItemView rows with no scroll bar, one row per corner model.
 * Rows are kept in cornerViewList in the same order as the models, so position k holds the row for
 * the k-th corner. Selection and state updates find a row by its 1-based display order, matched as
 * list position plus one. A tap on a row goes through selectedCorner, which updates every row and
 * then calls the listener, so addListener must be called before any row can be selected.
 */
package com.syvorio.nfmiddle.client.activity.view.study

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import com.syvorio.nfmiddle.client.model.StudyCornerModel

/**
 * @Class Name : StudyCornerView
 * @Description : 코너 컴포넌트
 */
class StudyCornerView(
    context: Context,
    data: List<StudyCornerModel>
) : ScrollView(context) {
    /**
     * The models are held by reference, so updateCornerState writes the new state code into the
     * caller's objects.
     */
    private val cornerList: List<StudyCornerModel> = data
    private val linearLayout: LinearLayout = LinearLayout(context)
    private val cornerViewList = mutableListOf<StudyStepItemView>()
    lateinit var listener: (MenuType, Int) -> Unit

    init {
        isVerticalScrollBarEnabled = false
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(linearLayout)
        make()
    }

    fun addListener(listener: (MenuType, Int) -> Unit) {
        this.listener = listener
    }

    /**
     * 학습 상태 공통 코드 --> Enum 변환
     */
    private fun getStudyState(stateStr: String): StudyState {
        return when (stateStr) {
            "SR50" -> StudyState.Progress
            "SR40" -> StudyState.None
            "SR20" -> StudyState.Complete
            "SR10" -> StudyState.Complete
            else -> StudyState.None
        }
    }

    private fun make() {
        // Rows are added in cornerList order, which is what lets later lookups use dspNmord - 1 as
        // a position.
        cornerList.iterator().forEach {
            val view = StudyStepItemView(
                context,
                getStudyState(it.stdPrgsStCd),
                it.dspNmord,
                it.cornerName
            ) { index: Int ->
                selectedCorner(index)
            }
            cornerViewList.add(view)
            linearLayout.addView(view)
        }
    }

    /**
     * index is 1-based. For example, index 2 highlights the row at position 1 and first moves it
     * to Progress if it is None, while a Complete row keeps its state. Every other row is
     * unselected. This throws if addListener was never called, because listener is lateinit.
     */
    fun selectedCorner(index: Int) {
        cornerViewList.forEachIndexed { idx, stepView ->
            if (index == idx + 1 && stepView.getState() == StudyState.None) {
                stepView.setState(StudyState.Progress)
            }
            stepView.selectedCorner(index == idx + 1)
        }
        listener.invoke(MenuType.Corner, index)
    }

    /**
     * A null model clears the highlight on every row without changing any state or calling the
     * listener.
     */
    fun setStartCorner(cornerModel: StudyCornerModel?) {
        cornerViewList.forEachIndexed { idx, stepView ->
            if (cornerModel != null && cornerModel.dspNmord == idx + 1) {
                stepView.selectedCorner(true)
            } else {
                stepView.selectedCorner(false)
            }
        }
    }

    /**
     * Matches the model by cornerSeq, not by position, then finds its row at dspNmord - 1, so
     * dspNmord must lie between 1 and the row count. Codes that are not recognised map to None.
     */
    fun updateCornerState(corner: Int, state: String) {
        cornerList.forEach {
            if (it.cornerSeq == corner) {
                it.stdPrgsStCd = state
                cornerViewList[it.dspNmord - 1].setState(StudyComponent.convertStudyState(state))
            }
        }
    }
}
