/*
 * A full-screen overlay form for reporting an error in a study question, with a title, a message
 * and an optional image. The host passes the question context through setReportingInfo and opens
 * the form with show, which also stores the callback that close invokes. Submitting validates the
 * fields, builds a JSON body and posts it on an IO thread, then handles the reply on the main
 * thread. A global layout listener watches the visible window height to tell when the soft
 * keyboard hides, and then restores the image menu and submit button that field touches hid. The
 * showKeyboard flag ties touch handling, layout restoring and closing together.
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
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.StudyActivity
import com.syvorio.nfmiddle.client.activity.view.imageshare.AddImageInMenuView
import com.syvorio.nfmiddle.client.activity.view.imageshare.MiddleGalleryActivity
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.network.StudyApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog

import progress.ProgressDialogHolder
import app.session.SessionHelper
import json.JsonBody

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import java.io.File

import kotlin.math.abs

class QuestionReportingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    private var qstCode: String? = null
    /**
     * The sequence fields start at -1, which postReporting treats as unset and leaves out of the
     * request body.
     */
    private var classSeq: Int = -1
    private var lecSeq: Int = -1
    private var cornerSeq: Int = -1
    private var examSeq: Int = -1
    private var enLisnVltnSeq: Int = -1
    private var qstDvsnCd: String? = ""
    private var dvsnCd: String = ""
    private var stdTyDvsnCd: String = ""
    private var aiSeqInfo: JsonBody? = null
    /**
     * Set only by show, so show must run before anything reaches callback(0) in close, or the
     * lateinit access throws.
     */
    lateinit var callback: (data: Any?) -> Unit


    private var activity: Activity? = null
    private val ClickCancelDragOffset = 50
    val backgroundBG: LinearLayout
    val btnDoErrorReport: Button

    private val etReportTitle: TextView
    private val etReportMsg: TextView

    val viewImageAdd: AddImageInMenuView

    /**
     * True from a touch-down on either field until showQuestionAreaFull resets it; while true,
     * close only restores the layout.
     */
    private var showKeyboard: Boolean = false
    private var downPos: Pair<Int, Int>? = null
    /**
     * The last visible window height measured by possiblyResizeChildOfContent, starting at 0.
     */
    var enableScreenHeight: Int = 0
    // touch handling of the title and message fields, also reached through onTitleFieldTouch/onMessageFieldTouch
    private val titleTouch: View.OnTouchListener
    private val messageTouch: View.OnTouchListener

    init {
        View.inflate(context, R.layout.view_question_reporting, this)

        // Runs on every layout pass of this view's tree, so keyboard show and hide events are
        // caught through height changes.
        viewTreeObserver.addOnGlobalLayoutListener {
            possiblyResizeChildOfContent()
        }

        backgroundBG = findViewById(R.id.lay_question_reporting)
        backgroundBG.setOnClickListener(this::onCancelClick)
        btnDoErrorReport = findViewById(R.id.btn_add_reporting)
        btnDoErrorReport.setOnClickListener(this::onSubmitClick)
        findViewById<ImageView>(R.id.img_close_reporting).setOnClickListener(this::onCloseClick)

        viewImageAdd = findViewById(R.id.view_add_image_menu)
        // Opens the gallery only when the host is a StudyActivity and its permission check passes;
        // in every other case the request is dropped without feedback.
        viewImageAdd.setRequireFileListener {
            activity?.let {
                if (it is StudyActivity) {
                    if (it.checkPermission()) {
                        val intent = Intent(context, MiddleGalleryActivity::class.java)
                        (activity as StudyActivity).noteImageErrorResult.launch(intent)
                    }
                }
            }
        }

        etReportTitle = findViewById(R.id.et_reporting_title)
        etReportMsg = findViewById(R.id.et_reporting_msg)

        // Both listeners return false, so the field still gets the event and handles focus and the
        // cursor as usual. The flag set on down is acted on at up.
        titleTouch = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    showKeyboard = true
                    downPos = Pair(event.x.toInt(), event.y.toInt())
                }
                MotionEvent.ACTION_MOVE -> {
                    val x:Int = downPos?.first?:0
                    val y:Int = downPos?.second?:0
                    val disX: Int = abs(x - event.x).toInt()
                    val disY: Int = abs(y - event.y).toInt()

                }
                MotionEvent.ACTION_UP -> {
                    // For the title, the area may shrink but focus is left as is; the message
                    // listener below also moves focus.
                    showKeyboard(showKeyboard, false)
                }
                else -> {

                }
            }
            false
        }
        etReportTitle.setOnTouchListener(titleTouch)

        messageTouch = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    showKeyboard = true
                    downPos = Pair(event.x.toInt(), event.y.toInt())
                }
                MotionEvent.ACTION_MOVE -> {
                    val x:Int = downPos?.first?:0
                    val y:Int = downPos?.second?:0
                    val disX: Int = abs(x - event.x).toInt()
                    val disY: Int = abs(y - event.y).toInt()

                }
                MotionEvent.ACTION_UP -> {
                    showKeyboard(showKeyboard, true)
                }
                else -> {

                }
            }
            false
        }
        etReportMsg.setOnTouchListener(messageTouch)
    }

    /**
     * Stores the context for the next submit. activity is also used to hide the keyboard and to
     * launch the gallery.
     */
    fun setReportingInfo(
        activity: Activity,
        qstCode: String,
        classSeq: Int,
        lecSeq: Int,
        cornerSeq: Int,
        examSeq: Int,
        enLisnVltnSeq: Int,
        qstDvsnCd: String,
        dvsnCd: String,
        stdTyDvsnCd: String,
        aiSeqInfo: JsonBody?
    ) {
        this.qstCode = qstCode
        this.classSeq = classSeq
        this.lecSeq = lecSeq
        this.cornerSeq = cornerSeq
        this.enLisnVltnSeq = enLisnVltnSeq
        this.examSeq = examSeq
        this.activity = activity
        this.qstDvsnCd = qstDvsnCd
        this.dvsnCd = dvsnCd
        this.stdTyDvsnCd = stdTyDvsnCd
        this.aiSeqInfo = aiSeqInfo
    }

    fun show(callback: (data: Any?) -> Unit) {
        this.callback = callback
        visibility = View.VISIBLE
    }

    /**
     * Resets the title to its default text rather than blanking it, so isInputClear ignores the
     * title.
     */
    fun setInit() {
        clearInputs()
        viewImageAdd.clear()
    }

    private fun clearInputs() {
        etReportTitle.text = context.getString(R.string.title_question_error)
        etReportMsg.text = ""
        viewImageAdd.clear()
    }

    private fun onCloseClick(view: View) {
        close()
    }

    /**
     * Tapping the background hides the keyboard first. If showKeyboard is still true from a field
     * touch, the close that follows only restores the full area and does not dismiss the form.
     */
    private fun onCancelClick(view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
        close()
    }

    private fun onSubmitClick(view: View) {
        val verifyResult = inputValidationCheck()
        if (verifyResult.first) {
            postReporting()
        } else {
            showWaringDialog(verifyResult.second!!)
        }
    }

    /**
     * Checks run in order and the first failure wins; every failing branch carries a message,
     * which onSubmitClick relies on when it unwraps it. Example: a message of 9 characters fails
     * the second check even when the title is set.
     */
    private fun inputValidationCheck(): Pair<Boolean, String?> {
        if (etReportTitle.text == null || etReportTitle.text.isEmpty()) return Pair(false, context.getString(R.string.warning_insert_title))
        if (etReportMsg.text == null || etReportMsg.text.isEmpty() || etReportMsg.text.length < 10) return Pair(false, context.getString(R.string.warning_insert_msg_over_ten))
        if (qstCode == null || qstCode!!.isEmpty()) return Pair(false, context.getString(R.string.warning_fail_to_start, "QstCode"))

        return Pair(true, null)
    }

    /**
     * Passing false skips the unsaved-input popup, since the report has already been sent.
     */
    private fun reportingSuccess() {
        close(false)
    }

    /**
     * Replaces the user's text with the masked version the server returns.
     */
    private fun reportingFail(title: String, body: String) {
        etReportTitle.text = title
        etReportMsg.text = body
    }

    private fun postReporting() {
        // Progress On
        var pdialog = ProgressDialogHolder.dialog
        // Reuses a loading dialog that is already showing; otherwise a new LoadingDialog is stored
        // in the shared holder so the response handlers can dismiss it.
        if (pdialog == null || !pdialog.isShowing) {
            ProgressDialogHolder.dialog = LoadingDialog(context)
            ProgressDialogHolder.dialog?.show()
        }

        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)

        val signInModel = MiddleApplication.signInModel

        val reportingBody = JsonBody().apply {
            put("QST_SUE_TITE", etReportTitle.text?.trim())
            put("QST_SUE_CNTT", etReportMsg.text?.trim())
            put("QST_CD", qstCode)
            // Only non-negative sequence values are sent, so the -1 defaults never appear in the
            // body.
            if (classSeq > -1) put("CLAS_SEQ", classSeq.toString())
            if (lecSeq > -1) put("LEC_SEQ", lecSeq.toString())
            if (cornerSeq > -1) put("CONER_SEQ", cornerSeq.toString())
            if (examSeq > -1) put("EXAM_SEQ", examSeq.toString())
            if (enLisnVltnSeq > -1) put("EN_LISN_VLTN_SEQ", enLisnVltnSeq.toString())
            if (dvsnCd.isNotEmpty()) put("DVSN_CD", dvsnCd)
            aiSeqInfo?.let {
                put("AI_SEQ_INFO", it.toString())
            }
            // The "file:" prefix is removed to get a file system path, e.g. "file:/storage/a.jpg"
            // becomes "/storage/a.jpg". The whole file is then read into memory here and
            // Base64-encoded into the JSON.
            viewImageAdd.imagePath?.let {
                val filePath = it.replace("file:", "")
                put("FILE_CH_YN", "Y")
                put("FILE_INFO",
                    Base64.encodeToString(File(filePath).readBytes(), Base64.DEFAULT)
                )
            }
        }
        val bodyStr = reportingBody.toString()
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            bodyStr.toByteArray()
        )
        Log.d("postReporting", "body: $bodyStr")

        val qstDvsnCode = qstDvsnCd ?: ""
        // Selects the endpoint by substring test, so any qstDvsnCode contained in "RSBPTST", such
        // as "RSBP" or "TST", goes to submitRsbpSueQst; other codes go to submitSueQst.
        val observable = if ("RSBPTST".contains(qstDvsnCode)) {
            SessionHelper.createApiService(StudyApi::class.java, false)
                .submitRsbpSueQst(
                    qstCode ?: "unknown",
                    signInModel?.memberSeq ?: 1,
                    qstDvsnCode,
                    body
                )
        } else {
            SessionHelper.createApiService(StudyApi::class.java, false).submitSueQst(
                qstCode ?: "unknown",
                signInModel?.memberSeq ?: 1,
                qstDvsnCode,
                body
            )
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({ it: ResModelBase<ResSimpleModel> ->
                var rawMessage = ""
                try {
                    ProgressDialogHolder.dialog?.dismiss()
                } catch (e: Exception) {
                    AppLogger.instance.log(e)
                }

                // Elvis binds tighter than ==, so a null resp or sue becomes "N" and counts as
                // failure. Only an exact "Y" is success.
                if (it.resp?.sue ?: "N".uppercase() == "Y") {
                    rawMessage = context.getString(R.string.success_send_error_report)
                    showWaringDialog(rawMessage)
                    reportingSuccess()
                } else {
                    if (it.resp?.sue ?: "".uppercase() == "N") {
                        // PHBT_KYWR marks a refusal that includes masked text, which is written
                        // back into the fields.
                        if (it.resp?.failType ?: "".uppercase() == "PHBT_KYWR") {
                            reportingFail(it.resp?.maskData?.qstSueTite ?: "", it.resp?.maskData?.qstSueCntt ?: "")
                            rawMessage = context.getString(R.string.fail_send_error_phbt)
                        } else {
                            rawMessage = context.getString(R.string.fail_send_error_report)
                        }
                    } else {
                        rawMessage = context.getString(R.string.fail_send_error_report)  // error
                    }
                    showWaringDialog(rawMessage)
                }

            }, {
                // A network or parsing error dismisses the progress dialog the same way as a
                // reply, and shows the generic failure message.
                try {
                    ProgressDialogHolder.dialog?.dismiss()
                } catch (e: Exception) {
                    AppLogger.instance.log(e)
                }
                val msg = context.getString(R.string.fail_send_error_report)
                showWaringDialog(msg)
                AppLogger.instance.log(it)
            })

        io.reactivex.disposables.CompositeDisposable().add(observable)
    }

    /**
     * Treats a height gain of more than 200 px as the keyboard closing. Example: at 1800 the
     * keyboard opens and the height drops to 1000 (no action, since 2000 < 1000 is false), then it
     * closes back to 1800 and 1200 < 1800 restores the full area. The first layout from the
     * initial 0 also triggers it.
     */
    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = this.computeUsableHeight()
        if (enableScreenHeight != usableHeightNow) {
            val usableHeightSansKeyboard: Int = enableScreenHeight + 200

            if (usableHeightSansKeyboard < usableHeightNow) {
                showQuestionAreaFull()
            }

            enableScreenHeight = usableHeightNow
        }
    }

    /**
     * Clears showKeyboard so the next close goes on to the input check. The 100 ms delay lets the
     * keyboard finish hiding before the menu and button reappear.
     */
    private fun showQuestionAreaFull() {
        activity?.let {
            it.currentFocus?.let {
                val imm =
                    it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        showKeyboard = false
        Handler().postDelayed({
            viewImageAdd.visibility = View.VISIBLE
            btnDoErrorReport.visibility = View.VISIBLE
        }, 100)
    }

    /**
     * Hidden while the soft keyboard is up to free vertical space; showQuestionAreaFull brings
     * them back.
     */
    private fun showAreaShort() {
        viewImageAdd.visibility = View.GONE
        btnDoErrorReport.visibility = View.GONE
    }

    /**
     * The height of the window's visible frame, which shrinks while the soft keyboard covers part
     * of the screen.
     */
    private fun computeUsableHeight(): Int {
        val r = Rect()
        this.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top// Visible height from top
    }

    /**
     * Only the message and image count; the title is prefilled and never checked here.
     */
    private fun isInputClear(): Boolean {
        return (etReportMsg.text.isNullOrEmpty() && !viewImageAdd.hasImage())
    }

    private fun showClosePop() {
        DialogUtils.createCommonPopup(
            context, context.getString(R.string.warning_error_report_close),
            context.getString(R.string.confirm),
            context.getString(R.string.cancel),
            false,
            null,
            null,
            { commonPop, button ->
                commonPop.dismiss()
                // Only button 1 closes, without checking again; any other button just dismisses
                // the popup.
                if (button == 1) {
                    close(false)
                }
            })
            .show()
    }

    private fun showKeyboard(flag: Boolean, isForContent: Boolean) {
        // Does nothing unless a touch-down set the flag.
        if (!flag) return

        when (context.resources.configuration.keyboard) {
            Configuration.KEYBOARD_QWERTY -> {
                // hardware keyboard attached, the full input area stays
            }
            else -> {
                // the soft keyboard takes screen space, so the image menu and the submit button are hidden
                showAreaShort()
            }
        }

        if (isForContent) {
            etReportMsg.requestFocus()
        }
    }

    private fun showWaringDialog(msg: String) {
        com.syvorio.nfmiddle.client.util.AppDialogs.showMessage(context, msg, null, false, null, true, 124)
    }

    /**
     * Three outcomes in order: with the keyboard flag set it only restores the layout; with
     * checking on and unsaved input it asks for confirmation; otherwise it calls the host callback
     * with 0.
     */
    fun close(willCheck: Boolean = true) {
        if (showKeyboard) {
            showQuestionAreaFull()
        } else if (willCheck && !isInputClear()) {
            showClosePop()
        } else {
            callback(0)
        }
    }

    fun setSelectedImagePath(path: String) {
        // "unknown" marks a failed image pick and shows a short error toast instead of setting a
        // path.
        if(path == "unknown") {
            Toast.makeText(context, "이미지 추가를 실패했습니다.", Toast.LENGTH_SHORT).show()
        } else {
            viewImageAdd.setSelectedImagePath(path)
        }
    }

    /**
     * Static entry points that forward to the private handlers and listeners, so Java code can
     * call them on a given instance.
     */
    companion object {
        @JvmStatic
        fun onLayoutChanged(view: QuestionReportingView) {
            view.possiblyResizeChildOfContent()
        }

        @JvmStatic
        fun invokeOnPostSuccess(handler: Function1<Any?, Any?>, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun invokeOnPostError(handler: Function1<Any?, Any?>, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun onCloseClick(owner: QuestionReportingView, view: View) = owner.onCloseClick(view)

        @JvmStatic
        fun onCancelClick(owner: QuestionReportingView, view: View) = owner.onCancelClick(view)

        @JvmStatic
        fun onSubmitClick(owner: QuestionReportingView, view: View) = owner.onSubmitClick(view)

        @JvmStatic
        fun onTitleFieldTouch(owner: QuestionReportingView, view: View, event: MotionEvent): Boolean = owner.titleTouch.onTouch(view, event)

        @JvmStatic
        fun onMessageFieldTouch(owner: QuestionReportingView, view: View, event: MotionEvent): Boolean = owner.messageTouch.onTouch(view, event)
    }
}
