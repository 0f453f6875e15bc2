/*
 * Shows a question form for one study corner: a title field, a question field, an optional
 * playback-time row and an image attachment. It keeps a separate draft for each corner or
 * question, then sends the draft to the server. setCornerInfo and setQuestionCode pick the draft
 * key and load the saved draft from questionHistory and questionFileHistory into the fields, and
 * save() writes the fields back under the same key. reqQnaPost validates the fields and builds a
 * JSON body with the optional Base64 image. It sends the body through StudyApi.submitClassInquiry
 * on the io scheduler and handles the reply on the main thread. The touch listeners shrink the
 * form when a field is tapped, and the global layout listener restores the full form when the
 * usable window height grows again.
 */
package com.syvorio.nfmiddle.client.activity.view.study

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.util.StdLog
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.StudyActivity
import com.syvorio.nfmiddle.client.activity.view.imageshare.AddImageInMenuView
import com.syvorio.nfmiddle.client.activity.view.imageshare.MiddleGalleryActivity
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.model.StudyCornerModel
import com.syvorio.nfmiddle.client.network.StudyApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.GnbMenu
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import progress.ProgressDialogHolder
import app.session.SessionHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class StudyQnAView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, set, defStyleAttr) {
    /**
     * classSeq, lectureSeq, cornerSeq, dpsNmord and examSeq use -1 to mean "not set";
     * setCornerInfo fills them, and -1 changes both the draft key and the title format.
     */
    var classSeq = -1
    var lectureSeq = -1
    var cornerSeq = -1
    var dpsNmord = -1
    private var studyType: String? = null
    var examSeq = -1
    private var questionCode: String? = null
    var studyTypeDvsnCode: String? = null
    var originalTitle: String? = null
    var cornerInfo: StudyCornerModel? = null
    /**
     * Each draft is stored under historyKey() as a pair of (title, question) text; an entry is
     * created by restoreQuestion, overwritten by save and removed by postComplete.
     */
    var questionHistory: MutableMap<String, Pair<String, String>> = mutableMapOf()
    /**
     * This is the last usable window height seen by possiblyResizeChildOfContent; it is 0 until
     * the first layout pass.
     */
    var enableScreenHeight = 0
    /**
     * lateinit, so every use in this class checks isInitialized first; before the host assigns it,
     * keyboard and playback-time events are dropped.
     */
    lateinit var listener: StudyHelperView.QnaViewEvent
    var VODTimeFormat: SimpleDateFormat
    val viewImageAdd: AddImageInMenuView
    /**
     * This flag is set on ACTION_DOWN and cleared once a drag passes ClickCancelDragOffset;
     * ACTION_UP reads it to decide whether the tap counts.
     */
    private var showKeyboard = false
    private var downPos: Pair<Int, Int>? = null
    /**
     * isPosting is true from the moment the request body is built until either the success
     * callback or the error callback runs.
     */
    var isPosting = false
    /**
     * msg and title hold the last restored or validated text; setData copies them into the fields,
     * and reqQnaPost sends them.
     */
    var msg: String? = null
    var title: String? = null
    private var activity: Activity? = null
    /**
     * This is the drag distance in pixels on either axis that turns a tap into a scroll.
     */
    private val ClickCancelDragOffset = 50
    /**
     * This holds the attached image path for each draft key, and an empty string means no image.
     */
    var questionFileHistory: MutableMap<String, String> = mutableMapOf()
    // touch handling of the title and question fields, also reached through onTouchQuestion/onTouchAnswer
    private val titleTouch: View.OnTouchListener
    private val questionTouch: View.OnTouchListener

    init {
        View.inflate(context, R.layout.view_study_qna, this)
        // This runs on every layout pass so that the full form comes back when the usable height
        // grows.
        viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
        titleTouch = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    showKeyboard = true
                    downPos = Pair(event.x.toInt(), event.y.toInt())
                }
                MotionEvent.ACTION_MOVE -> {
                    val tempdownPos = downPos ?: Pair(0, 0)
                    // Example: a down at (100,200) and a move to (160,210) gives |100-160| = 60 >
                    // 50, so the flag is cleared and the release does nothing.
                    if (Math.abs(tempdownPos.first - event.x) > ClickCancelDragOffset
                        || Math.abs(tempdownPos.second - event.y) > ClickCancelDragOffset) {
                        showKeyboard = false
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // The title field passes false, so focus stays on the title instead of moving
                    // to the question field.
                    showKeyboard(showKeyboard, false)
                }
            }
            // Returning false leaves the event to the EditText, so the cursor and the normal focus
            // handling still work.
            false
        }
        findViewById<EditTextMiddle>(R.id.et_qna_title).setOnTouchListener(titleTouch)
        questionTouch = View.OnTouchListener {v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    showKeyboard = true
                    downPos = Pair(event.x.toInt(), event.y.toInt())
                }
                MotionEvent.ACTION_MOVE -> {
                    val tempdownPos = downPos ?: Pair(0, 0)
                    if (Math.abs(tempdownPos.first - event.x) > ClickCancelDragOffset
                            || Math.abs(tempdownPos.second - event.y) > ClickCancelDragOffset) {
                        showKeyboard = false
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // The question field passes true, so it also requests focus after the form is
                    // shrunk.
                    showKeyboard(showKeyboard, true)
                }
            }
            false
        }
        findViewById<EditTextMiddle>(R.id.et_qna_question).setOnTouchListener(questionTouch)
        viewImageAdd = findViewById(R.id.view_add_image_qna)
        // The gallery opens only when the host is a StudyActivity and its checkPermission()
        // returns true; otherwise the request does nothing.
        viewImageAdd.setRequireFileListener {
            activity?.let { activity ->
                if (activity is StudyActivity) {
                    if (activity.checkPermission()) {
                        val intent = Intent(context, MiddleGalleryActivity::class.java)
                        (this.activity as StudyActivity).noteImageResult.launch(intent)
                    }
                }
            }
        }
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_time)) { }
        VODTimeFormat = SimpleDateFormat("HH:mm:ss")
    }

    /**
     * This returns the left and top of the part of v that is visible on screen, taken from
     * getGlobalVisibleRect.
     */
    private fun getScreenXYPos(v: View): Pair<Int, Int> {
        val viewTreeObserverRect = Rect()
        v.getGlobalVisibleRect(viewTreeObserverRect)
        return Pair(viewTreeObserverRect.left, viewTreeObserverRect.top)
    }

    /**
     * Here s is used only as the logged subject. postListener gets null after any server reply,
     * whether it succeeded or not, and gets the Throwable on a network error; it is not called
     * when validation fails.
     */
    fun reqQnaPost(s: String? = "", postListener: ((error: Throwable?) -> Unit?)? = null) {
        val etQnaTitle = findViewById<EditTextMiddle>(R.id.et_qna_title)
        (etQnaTitle.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(etQnaTitle.windowToken, 0)
        val etQnaQuestion = findViewById<EditTextMiddle>(R.id.et_qna_question)
        (etQnaQuestion.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(etQnaQuestion.windowToken, 0)

        // The 100 ms delay runs validation and the request after the hide-keyboard calls.
        Handler().postDelayed ({
            // dataValidation also copies the trimmed field text into title and msg, which the body
            // uses below.
            if (!dataValidation()) {
                return@postDelayed
            }

            // 질문 등록 이벤트 로그
            val corner = JsonObject()
            corner.add("subject", JsonPrimitive(s ?: ""))
            corner.add("lectureCode", JsonPrimitive(lectureSeq.toString()))
            corner.add("question", JsonPrimitive(msg))
            StdLog.send(context, GnbMenu.GNB_TOP, "btn_question_0000", corner, null, 40)

            val progressDialog = ProgressDialogHolder.progressDialog
            // An existing dialog that is still showing is reused; otherwise a new one is stored in
            // the holder so that both callbacks can dismiss it.
            if (!(progressDialog != null && progressDialog.isShowing)) {
                val loadingDialog = LoadingDialog(context)
                ProgressDialogHolder.progressDialog = loadingDialog
                loadingDialog.show()
            }
            isPosting = true
            val data = JsonBody()
            data.put("CLAS_SEQ", classSeq.toString())
            data.put("LEC_SEQ", lectureSeq.toString())
            data.put("CONER_SEQ", cornerSeq.toString())
            // QST_CD is sent only after setQuestionCode has set a code, and EXAM_SEQ only when
            // examSeq is not -1.
            questionCode?.let { qCode ->
                data.put("QST_CD", qCode)
            }
            if(examSeq != -1){
                data.put("EXAM_SEQ", examSeq.toString())
            }
            // The timestamp row is visible only for VOD corners. The shown time is sent in
            // seconds, so "01:02:03" becomes 3723.
            if (findViewById<LinearLayout>(R.id.lay_timestamp).visibility == View.VISIBLE) {
                data.put("PLAY_TM_INFO", getPlayTime(findViewById<TextView>(R.id.tv_time).text.toString()).toString())
            }
            data.put("STD_TY_DVSN_CD", studyTypeDvsnCode)
            cornerInfo?.let { cornerInfo ->
                data.put("INQ_SORC_CD", cornerInfo.inqSorcCode)
            }
            // These two !! rely on dataValidation having just filled title (falling back to
            // originTitle) and having rejected an empty msg.
            data.put("INQ_TITE", title!!)
            data.put("INQ_CNTT", msg!!)
            data.put("PLAYER_TYPE", studyType)


            // The "file:" prefix is removed to get a file path, and the whole file is read into
            // memory and Base64-encoded into the JSON.
            if (viewImageAdd.hasImage()) {
                val filePath = viewImageAdd.imagePath?.replace("file:", "")
                data.put("FILE_CH_YN", "Y")
                data.put("FILE_INFO", Base64.encodeToString(File(filePath).readBytes(), Base64.DEFAULT))
            }

            val body: RequestBody = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                data.toString().toByteArray(Charsets.UTF_8)
            )

            // The composite holds the observer so that whichever callback runs first disposes the
            // subscription.
            val compositeDisposable = CompositeDisposable()
            val observer = ConsumerSingleObserver<ResModelBase<ResSimpleModel>>(
                    { response: ResModelBase<ResSimpleModel> ->
                        compositeDisposable.dispose()
                        try {
                            ProgressDialogHolder.progressDialog?.dismiss()
                        } catch (e: Exception) {
                            AppLogger.logError(e)
                        }
                        isPosting = false
                        postListener?.invoke(null)
                        // A null success value becomes "N" here but "" in the next test, so it
                        // matches neither branch and only postListener has run.
                        if ((response.resp?.success ?: "N".uppercase()) == "Y") {
                            postComplete()
                        } else if ((response.resp?.success ?: "".uppercase()) == "N") {
                            // For PHBT_KYWR the server's maskData text replaces title and msg and
                            // is shown in the fields. The draft is kept, so the user can edit and
                            // send again.
                            if ((response.resp?.failType ?: "".uppercase()) == "PHBT_KYWR") {
                                // 비속어
                                title = response.resp?.maskData?.inqTite ?: ""
                                msg = response.resp?.maskData?.inqCntt ?: ""
                                setData()
                                DialogUtils.createCommonPopup(
                                    context,
                                    context.getString(R.string.fail_send_error_phbt),
                                    context.getString(R.string.confirm),
                                    null, false, null, null,
                                    { commonPop: NoticeDialog, _: Int ->
                                        commonPop.dismiss()
                                    },
                                    false, false
                                ).show()
                            }
                        }
                    },
                    { error: Throwable ->
                        try {
                            ProgressDialogHolder.progressDialog?.dismiss()
                        } catch (e: Exception) {
                            AppLogger.logError(e)
                        }
                        compositeDisposable.dispose()
                        isPosting = false
                        postListener?.invoke(error)
                        AppLogger.logError(error)
                    })
            // signInModel must already be set. The call runs on the io scheduler and its result is
            // delivered on the main thread.
            SessionHelper.createApiService(StudyApi::class.java, false).submitClassInquiry(
                MiddleApplication.signInModel!!.memberSeq,
                body
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer)
            // The observer is added only after subscribe.
            compositeDisposable.add(observer)
        }, 100)
    }

    /**
     * After a successful post, the draft and the image path for the current key are dropped and
     * the fields go back to the default title. Then the completion popup is shown.
     */
    internal fun postComplete() {
        questionHistory.remove(historyKey())
        questionFileHistory.remove(historyKey())
        clearInputs()
        DialogUtils.createCommonPopup(
            context,
            context.getString(R.string.qna_post_complete),
            context.getString(R.string.confirm),
            null, false, null, null,
            { commonPop: NoticeDialog, _: Int ->
                commonPop.dismiss()
            },
            false, false
        ).show()
    }

    /**
     * This replaces the corner state, shows or hides the timestamp row, and then loads the draft
     * for the new key. questionCode is not reset here, so the key still includes any code set
     * earlier.
     */
    fun setCornerInfo(
        classSeq: Int,
        lectureSeq: Int,
        dpsNmord: Int,
        cornerInfo: StudyCornerModel?,
        title: String,
        studyType: String?,
        studyTypeDvsnCode: String?,
        examSeq: Int?
    ) {
        this.classSeq = classSeq
        this.lectureSeq = lectureSeq
        this.cornerInfo = cornerInfo
        this.cornerSeq = cornerInfo?.cornerSeq ?: -1
        this.dpsNmord = dpsNmord
        originalTitle = title
        this.studyType = studyType
        this.title = title
        this.studyTypeDvsnCode = studyTypeDvsnCode
        // A null examSeq resets it to -1, so a corner without an exam sends no EXAM_SEQ.
        this.examSeq = examSeq ?: -1
        isVodQustion()
        restoreQuestion(title)
    }

    /**
     * Example: cornerSeq 12 with questionCode "A3" gives "12/A3"; with no code it gives "12"; with
     * no corner it gives "-1".
     */
    private fun historyKey(): String {
        val cornerSeq = this.cornerSeq.toString()
        questionCode ?.let {
            return "$cornerSeq/$it"
        }
        return cornerSeq
    }

    /**
     * This is the default title. When dpsNmord is set, originalTitle is formatted into
     * R.string.study_helper_title together with dpsNmord.
     */
    private fun originTitle(): String? {
        if (dpsNmord == -1) {
            return originalTitle
        }
        return context.getString(R.string.study_helper_title, this.dpsNmord, originalTitle)
    }

    /**
     * Example: "05:30" gives 30 + 5*60 = 330, and "1:00:00" gives 3600. Four or more parts give
     * -1, and a part that is not a number makes toInt throw.
     */
    private fun getPlayTime(time: String): Int {
        val timeSp = time.split(":")
        return when (timeSp.size) {
            1 -> timeSp[0].toInt()
            2 -> timeSp[1].toInt() + timeSp[0].toInt() * 60
            3 -> timeSp[2].toInt() + timeSp[1].toInt() * 60 + timeSp[0].toInt() * 60 * 60
            else -> -1
        }
    }

    /**
     * This uses the same format as originTitle but for the given title, and is used to seed a new
     * draft.
     */
    private fun getRestoreTitle(title: String): String {
        if (dpsNmord == -1) {
            return title
        }
        return context.getString(R.string.study_helper_title, this.dpsNmord, title)
    }

    /**
     * The full form comes back only when the height grew by more than 200 px. For example, 1000 to
     * 1300 restores it, while 1300 to 1000 only records 1000. On the first pass the stored height
     * is 0, so any height above 200 restores it.
     */
    private fun possiblyResizeChildOfContent() {
        val usableHeightNow: Int = computeUsableHeight()
        if (enableScreenHeight != usableHeightNow) {
            val heightDifference = enableScreenHeight + 200
            if (heightDifference < usableHeightNow) {
                showQuestionAreaFull()
            }
            enableScreenHeight = usableHeightNow
        }
    }

    /**
     * This is the height of the window's visible display frame.
     */
    private fun computeUsableHeight(): Int {
        val r = Rect()
        getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    /**
     * The fields and the image are reset, but the history maps are left alone; postComplete
     * removes the saved draft itself.
     */
    fun clearInputs() {
        findViewById<EditTextMiddle>(R.id.et_qna_question).setText("")
        findViewById<EditTextMiddle>(R.id.et_qna_title).setText(originTitle())
        viewImageAdd.clear()
    }

    /**
     * This returns true only when the trimmed title equals originTitle() and the question field is
     * empty. The question is not trimmed, so spaces alone count as a change.
     */
    fun isInitialState(): Boolean {
        val title = findViewById<EditTextMiddle>(R.id.et_qna_title).text.toString().trim()
        if(title != originTitle()){
            return false
        }
        val msg = findViewById<EditTextMiddle>(R.id.et_qna_question).text
        if(msg == null || msg.isEmpty()){
            return true
        }
        return false
    }

    /**
     * Both texts are trimmed before they are stored. A missing image is stored as "", which
     * restoreAttachedFile treats as no attachment.
     */
    fun save() {
        questionHistory[historyKey()] = Pair(
            findViewById<EditTextMiddle>(R.id.et_qna_title).text.toString().trim(),
            findViewById<EditTextMiddle>(R.id.et_qna_question).text.toString().trim()
        )
        questionFileHistory[historyKey()] = (viewImageAdd.imagePath ?: "")
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    /**
     * On the first visit to a key, a draft is seeded with the formatted title, an empty question
     * and no file. The stored draft is then loaded into title, msg, the fields and the image view.
     */
    private fun restoreQuestion(title: String) {
        if (!questionHistory.containsKey(historyKey())) {
            questionHistory[historyKey()] = Pair(getRestoreTitle(title), "")
            questionFileHistory[historyKey()] = ""
        }
        questionHistory[historyKey()]!!.also {
            this.title = it.first
            msg = it.second
        }
        setData()
        restoreAttachedFile()
    }

    /**
     * A non-empty stored path reattaches the image; otherwise the image view is cleared so that an
     * image from the previous key does not stay.
     */
    private fun restoreAttachedFile() {
        questionFileHistory[historyKey()]?.let { filePath ->
            if (filePath.isNotEmpty() && filePath != "") {
                viewImageAdd.setSelectedImagePath(filePath)
                return
            }
        }
        viewImageAdd.clear()
    }

    fun setSelectedImagePath(filePath: String) {
        viewImageAdd.setSelectedImagePath(filePath)
    }

    fun isWriteQuestion(): Boolean {
        findViewById<EditTextMiddle>(R.id.et_qna_question).text?.trim().toString()
        // This returns true when the question field has text that is not only spaces.
        return findViewById<EditTextMiddle>(R.id.et_qna_question).text?.trim().toString() != ""
    }

    fun isKeyboardVisible(): Boolean {
        // This treats the keyboard as shown when this view is more than 400 px shorter than the
        // display height.
        return resources.displayMetrics.heightPixels - height > 400
    }

    internal fun setData() {
        findViewById<EditTextMiddle>(R.id.et_qna_title).setText(title)
        findViewById<EditTextMiddle>(R.id.et_qna_question).setText(msg)
    }

    /**
     * An empty title falls back to originTitle(). An empty question shows a warning popup and
     * stops the post.
     */
    private fun dataValidation(): Boolean {
        title = findViewById<EditTextMiddle>(R.id.et_qna_title).text?.toString()?.trim()
        msg = findViewById<EditTextMiddle>(R.id.et_qna_question).text?.toString()?.trim()
        if (title.isNullOrEmpty()) {
            title = originTitle()
        }
        if (msg.isNullOrEmpty()) {
            DialogUtils.createCommonPopup(
                context,
                context.getString(R.string.warning_insert_question),
                context.getString(R.string.confirm),
                null, false, null, null,
                { commonPop: NoticeDialog, _: Int ->
                    commonPop.dismiss()
                },
                false, false
            ).show()
            return false
        }
        return true
    }

    /**
     * The shrink happens only if the press was not turned into a drag.
     */
    private fun showKeyboard(showKeyboard: Boolean, showQnA: Boolean) {
        if (!showKeyboard) {
            return
        }
        // 하드웨어 키보드가 없을 때만 입력 영역을 줄임
        if (context.resources.configuration.keyboard != Configuration.KEYBOARD_QWERTY) {
            showQuestionAreaShort()
        }
        if (showQnA) {
            findViewById<EditTextMiddle>(R.id.et_qna_question).requestFocus()
        }
    }

    /**
     * isVodQustion is called again because the short form hid the timestamp row; this restores the
     * row only for VOD corners.
     */
    private fun showQuestionAreaFull() {
        if (this::listener.isInitialized) {
            listener.isShowKeyboard(false)
        }
        isVodQustion()
        viewImageAdd.visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_add_question).visibility = View.VISIBLE
    }

    /**
     * The timestamp row, the image view and the add button are hidden, and the listener is told
     * that the keyboard is shown.
     */
    private fun showQuestionAreaShort() {
        if (this::listener.isInitialized) {
            listener.isShowKeyboard(true)
        }
        findViewById<LinearLayout>(R.id.lay_timestamp).visibility = View.GONE
        viewImageAdd.visibility = View.GONE
        findViewById<Button>(R.id.btn_add_question).visibility = View.GONE
    }

    /**
     * After 100 ms the question field's height is set to keyboardHeight minus its top on screen,
     * so a height of 900 with a top of 300 gives 600. Nothing happens when the top is 0.
     */
    private fun showQuestionAreaShort(keyboardHeight: Int) {
        val location = getScreenXYPos(findViewById(R.id.et_qna_question)).second
        if (location == 0) {
            return
        }

        val location2 = getScreenXYPos(findViewById(R.id.et_qna_question)).second

        Handler().postDelayed ({
            findViewById<EditTextMiddle>(R.id.et_qna_question).layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, (keyboardHeight - location2)
            )
            findViewById<EditTextMiddle>(R.id.et_qna_question).requestLayout()

        }, 100)
    }

    /**
     * With no cornerInfo the timestamp row keeps its current visibility. For VOD corners, tapping
     * tv_input_time asks the listener for the current playback time.
     */
    fun isVodQustion() {
        if (cornerInfo == null) {
            return
        }

        if (cornerInfo!!.cornerType == "VOD") {
            findViewById<LinearLayout>(R.id.lay_timestamp).visibility = View.VISIBLE
            ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_input_time)) {
                if (this@StudyQnAView::listener.isInitialized) {
                    listener.vodTimeUpdate()
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.lay_timestamp).visibility = View.GONE
        }
    }

    fun setVodTime(vodTime: String?) {
        vodTime ?.let { time ->
            VODTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = (time.toDouble() * 1000).toLong() // 초 -> 밀리초
            findViewById<TextView>(R.id.tv_time).text =  VODTimeFormat.format(calendar.time)
        }
    }

    /**
     * A non-null code switches the draft key and loads that draft, falling back to a default
     * title. A null code only changes the key for later saves and posts.
     */
    fun setQuestionCode(questionCode: String?, questionTitle: String?) {
        this.questionCode = questionCode
        questionCode?.let {
            restoreQuestion(questionTitle ?: "질문 제목")
        }
    }

    companion object {
        /**
         * This static entry point lets Java callers run the same height check as the layout
         * listener.
         */
        @JvmStatic
        fun adjustLayout(view: StudyQnAView) {
            view.possiblyResizeChildOfContent()
        }

        /**
         * Both handler helpers simply call the given function with value.
         */
        @JvmStatic
        fun invokeQnAHandler(handler: Function1<Any?, Any?>, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun invokeQnAHandlerAlt(handler: Function1<Any?, Any?>, value: Any?) {
            handler(value)
        }

        /**
         * This passes the event to the title field's touch listener, and onTouchAnswer passes it
         * to the question field's listener.
         */
        @JvmStatic
        fun onTouchQuestion(owner: StudyQnAView, view: View, event: MotionEvent): Boolean = owner.titleTouch.onTouch(view, event)

        @JvmStatic
        fun onTouchAnswer(owner: StudyQnAView, view: View, event: MotionEvent): Boolean = owner.questionTouch.onTouch(view, event)

        /** Lays the question field out again after a size change was posted. */
        @JvmStatic
        fun runPendingUpdate(owner: StudyQnAView, update: Any?) {
            owner.findViewById<EditTextMiddle>(R.id.et_qna_question).requestLayout()
        }
    }
}
