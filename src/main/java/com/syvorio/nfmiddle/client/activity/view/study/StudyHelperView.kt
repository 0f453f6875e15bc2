/*
 * Implements a study helper panel: a title header, a bottom menu and a content frame that shows
 * either a corner list or a Q&A view. setStudyInfo builds both child views from the lecture data,
 * and setJustQnA builds a Q&A-only variant from a start-corner response instead. Each user action
 * leaves the panel through listener as a StudyActionType plus a string, which is either a JSON
 * corner message or a JavaScript call. Both listener and studyInfo are lateinit, so addListener
 * and setStudyInfo must come before touches, corner moves or state queries. currentCornerIndex is
 * 1-based and shared by every corner lookup.
 */
package com.syvorio.nfmiddle.client.activity.view.study

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.google.gson.JsonObject
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.StudyActionType
import com.syvorio.nfmiddle.client.model.ResModelStudyLecture
import com.syvorio.nfmiddle.client.model.ResModelStudyStartCorner
import com.syvorio.nfmiddle.client.model.StudyCornerModel

class StudyHelperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    // touch handling of the background, also reached through onBackgroundTouch
    private val backgroundTouch: OnTouchListener

    init {
        // Inflating with this as root must come first, because lay_bg and the other getters look
        // their views up among the inflated children.
        inflate(context, R.layout.view_study_helper, this)
        // touching the background hides the helper, or only the keyboard while a question is being written
        backgroundTouch = OnTouchListener { _, _ ->
            if (canCloseQnAView()) {
                // listener is lateinit, so a touch before addListener or a direct assignment
                // throws UninitializedPropertyAccessException.
                listener.invoke(StudyActionType.HideHepler, "hide")
            } else {
                listener.invoke(StudyActionType.HideKeyboard, "hideKeyboard")
            }
            // Returning true consumes every touch, so it never reaches views behind the
            // background.
            true
        }
        lay_bg.setOnTouchListener(backgroundTouch)
    }

    /**
     * These are computed getters that call findViewById on each access, which is why init can use
     * them even though they are declared after it.
     */
    private val lay_bg: View get() = findViewById(R.id.lay_bg)
    private val lay_menu: View get() = findViewById(R.id.lay_menu)
    private val lay_single_menu: View get() = findViewById(R.id.lay_single_menu)
    private val lay_title: View get() = findViewById(R.id.lay_title)
    private val lay_title_book: View get() = findViewById(R.id.lay_title_book)
    private val tv_class_name: TextView get() = findViewById(R.id.tv_class_name)
    private val tv_teacher_name: TextView get() = findViewById(R.id.tv_teacher_name)
    private val tv_lecture_name: TextView get() = findViewById(R.id.tv_lecture_name)
    private val tv_book_level: TextView get() = findViewById(R.id.tv_book_level)
    private val tv_book_title: TextView get() = findViewById(R.id.tv_book_title)
    private val view_content: FrameLayout get() = findViewById(R.id.view_content)
    private val lay_menu_first: View get() = findViewById(R.id.lay_menu_first)
    private val lay_menu_second: View get() = findViewById(R.id.lay_menu_second)
    private val lay_menu_third: View get() = findViewById(R.id.lay_menu_third)
    /**
     * The child views stay null until setStudyInfo or setJustQnA creates them, so the safe calls
     * on them do nothing before that.
     */
    private var timeLineView: StudyTimeLineView? = null
    private var cornerListView: StudyCornerView? = null
    private var qnaViewStudy: StudyQnAView? = null
    private var buttonClickListener: (() -> Unit)? = null

    private var activity: Activity? = null

    lateinit var listener: (StudyActionType, String) -> Unit
    private lateinit var studyInfo: ResModelStudyLecture
    private var startCorner: StudyCornerModel? = null
    /**
     * Set once the start corner has been handed to the corner list, so setStudyInfo does not hand
     * it over a second time.
     */
    private var sendStartCorner: Boolean = false
    private var questionCode: String? = null
    var menuCode: String? = null
    var studyType: String? = null
    var studyTypeDvsnCode: String? = null
    var playerType: String? = null
    private var stdTyDvsnCd: String? = null
    private var ctgrTy: String? = null
    /**
     * 1-based: corner number n lives at corners[n - 1].
     */
    var currentCornerIndex: Int = 1

    /**
     * Whether the bottom menu should come back when the keyboard closes; setJustQnA sets it to
     * false.
     */
    private var isLayMenuVisibleOriginalValue = true
    var qnaViewEvent: QnaViewEvent = object : QnaViewEvent {
        override fun isShowKeyboard(isShow: Boolean) {
            // The menu shows only when the keyboard is hidden and the original value is true; with
            // the keyboard hidden but the value false it stays GONE.
            lay_menu.visibility = if (isShow || !isLayMenuVisibleOriginalValue) View.GONE else View.VISIBLE
        }

        override fun vodTimeUpdate() {
            // Asks the page for the current VOD play time as a JavaScript call through SendToJS.
            listener.invoke(StudyActionType.SendToJS, "getVodPlayTime()")
        }
    }

    interface QnaViewEvent {
        fun isShowKeyboard(isShow: Boolean)

        fun vodTimeUpdate()
    }

    /**
     * Builds the header from the study_helper_title resource with the lecture number and name; a
     * result longer than 34 characters is drawn at text size 23.
     */
    private fun setTitle(className: String?, teacherName: String?, lectureSeq: Int?, lectureName: String?) {

        tv_class_name.text = className
        tv_teacher_name.text = teacherName

        val title = context.getString(R.string.study_helper_title, lectureSeq, lectureName)

        if (title.length > 34) {
            tv_lecture_name.setTextSize(23f)
        }
        tv_lecture_name.text = title
    }

    private fun setTitle() {
        // A present book name switches the header to the book layout, with a missing level shown
        // as "A".
        if (studyInfo.studyInfo?.bookName == null) {
            setTitle(
                studyInfo.studyInfo?.courseName,
                studyInfo.studyInfo?.interNames,
                studyInfo.studyInfo?.dpsNmord,
                studyInfo.studyInfo?.lectureName
            )
        } else {
            setBookTitle(
                studyInfo.studyInfo?.bookLevel ?: "A",
                studyInfo.studyInfo?.bookName ?: "Unknown"
            )
        }
    }

    /**
     * Swaps the lecture header for the book header; for level "B" the label reads "Level B", and
     * it is hidden for ctgrTy "KORLIB".
     */
    private fun setBookTitle(bookLevel: String, bookName: String) {
        lay_title.visibility = View.GONE
        lay_title_book.visibility = View.VISIBLE
        tv_book_level.visibility = View.VISIBLE
        tv_book_level.text = "Level $bookLevel"
        if (ctgrTy == "KORLIB") {
            tv_book_level.visibility = View.GONE
        }
        tv_book_title.text = bookName
    }

    fun cornerStateUpdate(corners: Int, state: String) {
        cornerListView?.updateCornerState(corners, state)
    }

    fun addListener(listener: (StudyActionType, String) -> Unit) {
        this.listener = listener
    }

    fun isFirstCorner(): Boolean {
        return currentCornerIndex == 1
    }

    fun isLastCorner(): Boolean {
        val corners = studyInfo.corners
        // With four corners only index 4 is last; a null corner list always gives false.
        return corners != null && currentCornerIndex == corners.size
    }

    fun isSingleCorner(): Boolean {
        // Also true before setStudyInfo, which is the case in Q&A-only mode.
        return !::studyInfo.isInitialized || studyInfo.corners.isNullOrEmpty() || studyInfo.corners?.size == 1
    }

    fun getStudyState(): StudyState {
        // Maps the current corner's progress code through StudyComponent.convertStudyState; a null
        // corner list passes null.
        return StudyComponent.convertStudyState(studyInfo.corners?.get(currentCornerIndex - 1)?.stdPrgsStCd)
    }

    /**
     * Ends a running test corner by the same path a corner move uses.
     */
    fun doFinishJob() {
        saveQuestionView()
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
        // Q&A views created later receive the stored activity in setStudyInfo or setJustQnA.
        qnaViewStudy?.setActivity(activity)
    }

    fun reqQnaPost(questionCode: String? = "", postListener: ((Throwable?) -> Unit)? = null) {
        // The callback is wrapped so a null postListener simply ignores the Throwable? result.
        qnaViewStudy?.reqQnaPost(questionCode, { result -> postListener?.invoke(result) })
    }

    fun setButtonClickListener(listener: () -> Unit) {
        this.buttonClickListener = listener
    }

    private fun canCloseQnAView(): Boolean {
        // Only the first child is checked because setContent keeps exactly one child in
        // view_content.
        val contentView = view_content.getChildAt(0)
        if (contentView is StudyQnAView) {
            if (contentView.isWriteQuestion() && contentView.isKeyboardVisible()) {
                return false
            }
        }
        return true
    }

    /**
     * Updates the list selection and clears the question code but does not itself change
     * currentCornerIndex.
     */
    private fun cornerChange(currentCornerIndex: Int) {
        cornerListView?.selectedCorner(currentCornerIndex)
        setQuestionCode(null)
    }

    private fun getCurrentCorner(): StudyCornerModel {
        return studyInfo.corners[currentCornerIndex - 1]
    }

    private fun isNowTestCorner(): Boolean {
        if (!::studyInfo.isInitialized) return false
        return if (studyInfo.corners.isNullOrEmpty()) {
            false
        } else {
            // A corner type of "QST" marks a test corner.
            studyInfo.corners[currentCornerIndex - 1].cornerType == "QST"
        }
    }

    /**
     * Wires the three menu items: the first opens the corner list, the hidden second only moves
     * the selection to itself, and the third calls buttonClickListener.
     */
    private fun menuInflater() {
        ClickHelper.setOnClick(lay_menu_first) { menuChange(MenuType.Corner) }
        lay_menu_first.findViewById<ImageView>(R.id.img_icon).setImageResource(R.drawable.sel_study_icon_corner)
        lay_menu_first.findViewById<TextView>(R.id.tv_menu_name).text = "코너"

        lay_menu_second.visibility = View.GONE
        lay_menu_second.findViewById<ImageView>(R.id.img_icon).setImageResource(R.drawable.sel_study_icon_list)
        lay_menu_second.findViewById<TextView>(R.id.tv_menu_name).text = "목차"
        ClickHelper.setOnClick(lay_menu_second) {
            it.isSelected = true
            lay_menu_first.isSelected = false
            lay_menu_third.isSelected = false
        }

        lay_menu_third.findViewById<ImageView>(R.id.img_icon).setImageResource(R.drawable.sel_study_icon_qna)
        lay_menu_third.findViewById<TextView>(R.id.tv_menu_name).text = "Q&A"
        ClickHelper.setOnClick(lay_menu_third) { buttonClickListener?.invoke() }
    }

    /**
     * Called from the corner list with a 1-based index.
     */
    private fun moveCorner(cornerIndex: Int) {
        // Runs before currentCornerIndex changes, so it checks the corner being left: moving from
        // a "QST" corner 2 to corner 3 sends callEndQstConer().
        saveQuestionView()

        currentCornerIndex = cornerIndex
        questionCode = null

        val corner = studyInfo.corners[cornerIndex - 1]
        // The JSON message describing the target corner, sent as text with CornerMove.
        val messageQueueDto = JsonObject()

        messageQueueDto.addProperty("CONER_TY", corner.cornerType)
        messageQueueDto.addProperty("CONER_SEQ", corner.cornerSeq)
        messageQueueDto.addProperty("CONER_CTTS_SEQ", corner.cornerCttsSeq)
        messageQueueDto.addProperty("CLAS_SEQ", studyInfo.studyInfo?.classSeq)
        messageQueueDto.addProperty("LEC_SEQ", studyInfo.studyInfo?.lectureSeq)
        messageQueueDto.addProperty("COURSE_CODE", studyInfo.studyInfo?.courseCode)

        // String templates turn a null value into the text "null" rather than leaving the key out.
        messageQueueDto.addProperty("LEC_ENT_STD_PRGS_ST", "${studyInfo.studyInfo?.stdProgressStCd}")
        messageQueueDto.addProperty("LEC_ENT_COMP_CONER_CNT", "${studyInfo.studyInfo?.compCornerCount}")
        // Optional keys are added only when set; stdTyDvsnCd is null for "GNRL_STD", so that key
        // is then absent.
        stdTyDvsnCd?.also { messageQueueDto.addProperty("STD_TY_DVSN_CD", it) }
        messageQueueDto.addProperty("BOOK_SEQ", studyInfo.studyInfo?.bookSeq)
        menuCode?.also { messageQueueDto.addProperty("MENU_CODE", it) }

        setQuestionCode(null)

        // The !! assertions throw if class, lecture, order or name is missing; study type and
        // division default to "NORMAL" and "GNRL_STD".
        qnaViewStudy?.setCornerInfo(
            studyInfo.studyInfo!!.classSeq!!, studyInfo.studyInfo!!.lectureSeq!!, studyInfo.studyInfo!!.dpsNmord!!,
            corner, studyInfo.studyInfo!!.lectureName!!, studyType
            ?: "NORMAL", studyTypeDvsnCode ?: "GNRL_STD", null
        )
        playerType?.also { messageQueueDto.addProperty("PLAYER_TYPE", it) }
        // CornerMove with the JSON is always sent before CurrentCornerType with the bare corner
        // type.
        listener.invoke(StudyActionType.CornerMove, messageQueueDto.toString())
        listener.invoke(StudyActionType.CurrentCornerType, corner.cornerType)
    }

    private fun moveTimeLine(index: Int) {
        // nothing..
    }

    fun moveNextCorner() {
        cornerChange(currentCornerIndex + 1)
    }

    fun movePrevCorner() {
        cornerChange(currentCornerIndex - 1)
    }

    private fun saveQuestionView() {
        if (isNowTestCorner()) {
            listener.invoke(StudyActionType.SendToJS, "callEndQstConer()")
        }
    }

    fun setQuestionCode(questionCode: String?) {
        // save() is called before the code changes, while the Q&A view still holds the old one.
        qnaViewStudy?.save()
        this.questionCode = questionCode
        // Skipped until setStudyInfo has run; a null lecture name then throws at the !!.
        qnaViewStudy?.takeIf { ::studyInfo.isInitialized }?.setQuestionCode(questionCode, studyInfo.studyInfo?.lectureName!!)
    }

    fun setSelectedImagePath(filePath: String) {
        qnaViewStudy?.setSelectedImagePath(filePath)
    }

    private fun setContent(view: View) {
        // Replacing the Q&A view saves it first; switching to the Q&A view does not.
        if (view !is StudyQnAView) qnaViewStudy?.save()
        view_content.removeAllViews()
        view_content.addView(view)
    }

    // Returns the 1-based position whose dspNmord matches, or 1 (the first corner) when startCorner
    // is null or nothing matches. With five corners and dspNmord 3 it returns 3.
    private fun setStartCornerIndex(startCorner: StudyCornerModel?): Int {
        // Throws if the corner list is null.
        val cornerSize = studyInfo.corners?.size!!

        (0 until cornerSize).forEach {
            if (startCorner != null && startCorner.dspNmord == it + 1) {
                return it + 1
            }
        }
        return 1
    }

    fun hideBottomMenu() {
        lay_menu.visibility = View.GONE
    }

    /**
     * Q&A-only mode: takes the header and corner data from a start-corner response and never sets
     * studyInfo or a corner list.
     */
    fun setJustQnA(info: ResModelStudyStartCorner, stdType: String?, stdTyDvsnCd: String?) {
        this.studyType = stdType ?: "NORMAL"
        this.studyTypeDvsnCode = stdTyDvsnCd ?: "GNRL_STD"

        setTitle(
            info.lectureInfo?.courseName,
            info.lectureInfo?.interNames,
            info.lectureInfo?.dpsNmord,
            info.lectureInfo?.lectureName
        )

        lay_single_menu.visibility = View.VISIBLE
        hideBottomMenu()
        // Keeps the keyboard callback from bringing the bottom menu back.
        isLayMenuVisibleOriginalValue = false

        qnaViewStudy = StudyQnAView(context)
        qnaViewStudy?.setActivity(activity)

        qnaViewStudy?.setCornerInfo(
            info.lectureInfo!!.classSeq!!, info.lectureInfo!!.lectureSeq!!, info.lectureInfo!!.dpsNmord!!,
            info.startCorner!!, info.lectureInfo?.lectureName!!, stdType,
            stdTyDvsnCd, info.examInfo?.enLisnVltnSeq
        )

        qnaViewStudy?.listener = qnaViewEvent

        // The Q&A view becomes the only content; menuChange stays inert here because no corner
        // list exists.
        setContent(qnaViewStudy!!)
    }

    /**
     * Applied immediately only when the corner list exists; otherwise the corner is stored and
     * setStudyInfo forwards it.
     */
    fun setStartCorner(
        startCorner: StudyCornerModel?,
        studyType: String?,
        studyTypeDvsnCode: String?
    ) {
        this.studyType = studyType
        this.startCorner = startCorner
        this.studyTypeDvsnCode = studyTypeDvsnCode

        cornerListView?.let {
            sendStartCorner = true
            // Resolves the 1-based index by display order, falling back to corner 1.
            currentCornerIndex = setStartCornerIndex(startCorner)
            cornerListView?.selectedCorner(currentCornerIndex)

            qnaViewStudy?.setCornerInfo(
                studyInfo.studyInfo!!.classSeq!!, studyInfo.studyInfo!!.lectureSeq!!, studyInfo.studyInfo!!.dpsNmord!!,
                startCorner ?: getCurrentCorner(), studyInfo.studyInfo?.lectureName!!, studyType, studyTypeDvsnCode, null
            )

            // Without a start corner, the corner at the resolved index is used.
            it.setStartCorner(startCorner ?: getCurrentCorner())
        }
    }

    fun setStudyInfo(studyInfo: ResModelStudyLecture, stdTyDvsnCd: String?, ctgrTy: String?) {
        // "GNRL_STD" is stored as null so moveCorner leaves STD_TY_DVSN_CD out of its JSON.
        this.stdTyDvsnCd = if (stdTyDvsnCd == "GNRL_STD") null else stdTyDvsnCd
        this.ctgrTy = ctgrTy

        // Must be set before the listener below can call moveCorner, which reads it.
        this.studyInfo = studyInfo

        qnaViewStudy = StudyQnAView(context)
        qnaViewStudy?.setActivity(activity)
        qnaViewStudy?.listener = qnaViewEvent
        timeLineView = StudyTimeLineView(context)

        cornerListView = StudyCornerView(context, studyInfo.corners)
        cornerListView?.addListener { type, i ->
            when (type) {
                MenuType.List -> TODO()
                // Selecting a corner in the list is the path into moveCorner.
                MenuType.Corner -> moveCorner(i)
                MenuType.TimeLine -> moveTimeLine(i)
                MenuType.QnA -> TODO()
            }
        }

        // Forwards a start corner that setStartCorner stored before the corner list existed, which
        // may be null.
        if (!sendStartCorner) {
            val startCorner = this.startCorner
            sendStartCorner = true
            cornerListView?.setStartCorner(startCorner)
        }

        setTitle()
        menuInflater()
        // Clicks the first menu item so its handler from menuInflater opens the corner list as the
        // initial content.
        lay_menu_first.performClick()
    }

    fun setVodTime(vodPlayTime: String?) {
        qnaViewStudy?.setVodTime(vodPlayTime)
    }

    /**
     * Does nothing until both the corner list and the Q&A view exist, as after setStudyInfo.
     */
    fun menuChange(type: MenuType) {
        cornerListView?.let { cornerList ->
            qnaViewStudy?.let { qnaView ->
                var viewContent: View = when (type) {
                    MenuType.Corner -> {
                        lay_menu_first.isSelected = true
                        lay_menu_second.isSelected = false
                        lay_menu_third.isSelected = false
                        cornerList
                    }
                    MenuType.List -> {
                        TODO()
                    }
                    MenuType.QnA -> {
                        // Opening Q&A first requests the VOD play time from the page.
                        listener.invoke(StudyActionType.SendToJS, "getVodPlayTime()")
                        lay_menu_third.isSelected = true
                        lay_menu_first.isSelected = false
                        lay_menu_second.isSelected = false
                        qnaView
                    }
                    MenuType.TimeLine -> {
                        TODO()
                    }
                }
                setContent(viewContent)
            }
        }
    }

    /**
     * Lets callers outside the class run the same background touch handling as lay_bg.
     */
    companion object {
        /** Touch on the background: hides the helper, or only the keyboard while a question is being written. */
        @JvmStatic
        fun onBackgroundTouch(owner: StudyHelperView, view: View, event: MotionEvent): Boolean = owner.backgroundTouch.onTouch(view, event)
    }
}
