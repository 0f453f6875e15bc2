/*
 * Runs one study session. It reads the launch data, asks StudyApi for the player information and
 * the lecture, and loads corners of the study page into the web view, with a helper panel that
 * slides in from the right. Every request goes through subscribe, which runs it on the io
 * scheduler and delivers the result on the main thread. All of these subscriptions are kept in one
 * CompositeDisposable, which onDestroy disposes. The page reports back through webBridgeEvent,
 * whose named events onWebEvent dispatches; the helper panel reports back through onHelperAction.
 * Activity results, view callbacks and runnables land in companion static methods that take the
 * activity as an argument.
 */
package com.syvorio.nfmiddle.client.activity

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.popup.KeyboardHeightListener
import app.popup.StudyPopupWindow
import app.session.SessionHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.activity.view.study.MenuType
import com.syvorio.nfmiddle.client.activity.view.study.QuestionReportingView
import com.syvorio.nfmiddle.client.activity.view.study.StudyHelperView
import com.syvorio.nfmiddle.client.activity.view.webview.webBridgeEvent
import com.syvorio.nfmiddle.client.model.LNBSubParam
import com.syvorio.nfmiddle.client.model.LaunchStudyModel
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResModelStudyLecture
import com.syvorio.nfmiddle.client.model.ResModelStudyStartCorner
import com.syvorio.nfmiddle.client.network.StudyApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The study player: the study web page of a lecture or book in [MiddleWebView], with the study
 * helper side panel (corners, Q&A), the question error report, the study complete toast and the
 * study note. Started with extra "data" (LaunchStudyModel JSON) or "dataList" (LNBSubParam).
 */
class StudyActivity : StudyBaseActivity() {
    /**
     * Exactly one of launchModel and lnbSubParam must be set for the screen to stay open;
     * loadStudy picks its path by which one is present.
     */
    private var launchModel: LaunchStudyModel? = null
    private var lnbSubParam: LNBSubParam? = null
    /**
     * Domain of the study player from the lecture response; loadCorner does nothing until it is
     * set.
     */
    private var playerUrl: String? = null
    private var questionCode: String? = null
    private var currentCornerType: String? = null
    private val compositeDisposable = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var keyboardPopup: StudyPopupWindow

    /**
     * These getters call findViewById on every access rather than caching the view.
     */
    private val viewWebView: MiddleWebView get() = findViewById(R.id.view_webView)
    private val viewStudyHelper: StudyHelperView get() = findViewById(R.id.view_study_helper)
    private val viewQuestionReport: QuestionReportingView get() = findViewById(R.id.view_question_report)
    private val img_menu: ImageView get() = findViewById(R.id.img_menu)
    private val lay_complete_toast: LinearLayout get() = findViewById(R.id.lay_complete_toast)
    private val tv_toast_message: TextView get() = findViewById(R.id.tv_toast_message)

    // image for the Q&A question, for the error report, the study note, and the web page's file choosers
    val noteImageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onNoteImageSuccess(this, it) }
    /**
     * Result launchers are registered as fields, so they exist before the activity starts, which
     * registerForActivityResult requires.
     */
    val noteImageErrorResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onNoteImageError(this, it) }
    val takeScreenShotResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onTakeScreenShotResult(this, it) }
    val imageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onImageResult(this, it) }
    val galleryResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onGalleryResult(this, it) }

    /**
     * Request code for the storage permission prompt.
     */
    private val PERMISSION_CHECK = 1103
    /**
     * From Android 13 the list is empty, so checkPermission returns true without asking.
     */
    private val permissionList =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf()
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study)

        launchModel = intent.getStringExtra("data")?.let { Gson().fromJson(it, LaunchStudyModel::class.java) }
        lnbSubParam = intent.getParcelableExtra("dataList")
        // With neither extra present there is nothing to load, so the screen shows a toast and
        // closes before any view is set up.
        if (launchModel == null && lnbSubParam == null) {
            Toast.makeText(this, "학습 실행에 필요한 데이가 없습니다.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        viewWebView.init(this, false)
        viewWebView.setOnLongClickListener(ViewLongClickHandler(2))
        viewStudyHelper.setActivity(this)
        viewStudyHelper.addListener { type, message -> onHelperAction(type, message) }
        viewStudyHelper.setButtonClickListener { reqLimitInfo() }
        img_menu.setOnClickListener(ReqTimeStampClickListener(this, 2))

        // Until this line runs keyboardPopup is unset, which is why onDestroy checks isInitialized
        // after an early finish.
        keyboardPopup = StudyPopupWindow(this)
        keyboardPopup.contentListener = object : KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
                // Any height above 0 means the soft keyboard is showing; the Q&A view is told only
                // whether it is shown.
                viewStudyHelper.qnaViewEvent.isShowKeyboard(height > 0)
            }
        }
        // A post on the decor view runs after the view is attached, so the task can rely on a
        // window token.
        window.decorView.post(StudyTaskRunnable(this, 4))

        webBridgeEvent.observe(this, StudyLiveDataObserver(this, 0))
        loadStudy()
    }

    override fun getWebView(): MiddleWebView? {
        return findViewById(R.id.view_webView)
    }

    override fun onResume() {
        super.onResume()
        // Entry is recorded after super.onResume, and exit in onPause before super.onPause, so
        // each timestamp falls inside the visible period.
        reqTimeStamp(ENT_DVSN_CD_APP_IN, "StudyActivity")
    }

    override fun onPause() {
        reqTimeStamp(ENT_DVSN_CD_APP_OUT, "StudyActivity")
        super.onPause()
    }

    override fun onDestroy() {
        // Clearing the handler drops any pending complete-toast task so it cannot touch views
        // after destroy.
        handler.removeCallbacksAndMessages(null)
        compositeDisposable.dispose()
        if (::keyboardPopup.isInitialized) keyboardPopup.dismiss()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // the study page decides; when it has no exit function the console reports it and "exitStudyPlayer" follows
        viewWebView.executeJsFunction("clickPlayerExitBtn()")
    }

    fun checkPermission(): Boolean {
        // all() on an empty array is true, so devices that need no permission skip the request.
        if (permissionList.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) return true
        requestPermissions(permissionList, PERMISSION_CHECK)
        return false
    }

    /**
     * LNB launch: the player information (start corner) comes first, then the lecture. JSON launch:
     * the lecture or the book directly.
     */
    private fun loadStudy() {
        // Without a signed-in member the requests use member sequence 1.
        val memberSeq = MiddleApplication.signInModel?.memberSeq ?: 1
        val api = SessionHelper.createApiService(StudyApi::class.java, false)
        val param = lnbSubParam
        // LNB path: the four LNB fields are posted as a JSON body, and onStartCorner decides what
        // loads next.
        if (param != null) {
            val body = JsonBody()
            body.put("CLAS_SEQ", param.clasSeq)
            body.put("LEC_SEQ", param.lecSeq)
            body.put("PLAYER_TYPE", param.playerType)
            body.put("ENT_BTN_TYPE", param.entBtnType)
            val request = api.executePlayerInfo(param.dvsnCd, memberSeq,
                body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            subscribe(request, { onStartCorner(it, param) }, { onStudyError(it) })
            return
        }
        // Non-null here because onCreate finishes when both extras are missing.
        val model = launchModel!!
        loadLecture(model.classSeq, model.lectureSeq, model.bookSeq, model.studyTypeDvsnCode, model.categoryType,
            model.playerType, model.menuCode, model.cornerSeq)
    }

    private fun loadLecture(classSeq: Int, lectureSeq: Int, bookSeq: Int, stdTyDvsnCd: String?, ctgrTy: String?,
                            playerType: String?, menuCode: String?, startCornerSeq: Int) {
        val memberSeq = MiddleApplication.signInModel?.memberSeq ?: 1
        val api = SessionHelper.createApiService(StudyApi::class.java, false)
        // The book player is used only for classSeq -1 with a positive bookSeq. For example,
        // classSeq -1 with bookSeq 12 calls getBookPlayer(12, …), while classSeq -1 with bookSeq 0
        // falls to getStudyPlayer(-1, …).
        val request: Single<out ResModelBase<out ResModelStudyLecture>> =
            if (classSeq == -1 && bookSeq > 0) api.getBookPlayer(bookSeq, memberSeq)
            else api.getStudyPlayer(classSeq, lectureSeq, memberSeq)
        subscribe(request, { res ->
            val info = res.resp
            // A lecture with no corners cannot be played, so it is handled like a failed request.
            if (info == null || info.corners.isNullOrEmpty()) {
                studyInfoNotAvailable()
                return@subscribe
            }
            playerUrl = info.domain
            viewStudyHelper.playerType = playerType
            viewStudyHelper.menuCode = menuCode
            viewStudyHelper.setStudyInfo(info, stdTyDvsnCd, ctgrTy)
            // The requested corner is preferred; otherwise the first corner is used. For example,
            // startCornerSeq -1 from onStartCorner with no start corner opens corners[0], unless a
            // corner itself has sequence -1.
            val startCorner = info.corners.firstOrNull { it.cornerSeq == startCornerSeq } ?: info.corners[0]
            viewStudyHelper.setStartCorner(startCorner, playerType, stdTyDvsnCd)
        }, { onStudyError(it) })
    }

    private fun onStartCorner(res: ResModelBase<ResModelStudyStartCorner>, param: LNBSubParam) {
        val info = res.resp
        val lecture = info?.lectureInfo
        // Both the player information and its lecture are needed; if either is missing, the error
        // popup closes the screen.
        if (info == null || lecture == null) {
            studyInfoNotAvailable()
            return
        }
        // The Q&A-only player shows just the helper's Q&A and never loads a lecture page.
        if (param.playerType == StudyType.QNA_ONLY.type) {
            viewStudyHelper.setJustQnA(info, param.playerType, param.dvsnCd)
            bindQnAButton()
            showStudyHelper()
            return
        }
        loadLecture(lecture.classSeq, lecture.lectureSeq, lecture.bookSeq, param.dvsnCd, null, param.playerType, null,
            info.startCorner?.cornerSeq ?: -1)
    }

    private fun <T : Any> subscribe(request: Single<out T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        // subscribeOn puts the network call on the io scheduler wherever it is written. observeOn
        // brings onSuccess and onError back to the main thread, where they touch views.
        compositeDisposable.add(request.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ onSuccess(it) }, { onError(it) }))
    }

    private fun onStudyError(e: Throwable) {
        AppLogger.error(e)
        studyInfoNotAvailable()
    }

    private fun studyInfoNotAvailable() {
        // The popup's confirm button ends the study as terminated, so every load error closes the
        // player.
        DialogUtils.createCommonPopup(this, getString(R.string.error_not_receive_data_in_study), getString(R.string.confirm),
            listener = { dialog, _ ->
                dialog.dismiss()
                finishTerminatedStudy(this)
            }).show()
    }

    /** The Q&A tab opens only while asking questions is not limited for the member. */
    private fun reqLimitInfo() {
        val memberSeq = MiddleApplication.signInModel?.memberSeq ?: 1
        subscribe(SessionHelper.createApiService(StudyApi::class.java, false).getLimitInfo(memberSeq), { res ->
            if (res.resp?.mmbrLmttInfo?.lmttYn == "Y") {
                DialogUtils.createCommonPopup(this, getString(R.string.study_qna_limit_msg), getString(R.string.confirm),
                    listener = { dialog, _ -> dialog.dismiss() }).show()
            } else {
                viewStudyHelper.menuChange(MenuType.QnA)
                bindQnAButton()
            }
        }, { AppLogger.error(it) })
    }

    private fun bindQnAButton() {
        // A touch listener, not a click listener, drives the submit button; see onQnATouch.
        viewStudyHelper.findViewById<View>(R.id.btn_add_question)?.setOnTouchListener(ReqTimeStampTouchListener(this, 1))
    }

    private fun onHelperAction(type: StudyActionType, message: String) {
        // Helper action types not listed here are only logged.
        when (type) {
            StudyActionType.CornerMove -> loadCorner(message)
            StudyActionType.CurrentCornerType -> currentCornerType = message
            StudyActionType.SendToJS -> viewWebView.executeJsFunction(message)
            StudyActionType.HideHepler -> hideStudyHelper()
            StudyActionType.HideKeyboard -> hideKeyboard()
            else -> AppLogger.debug("StudyActivity: $type $message")
        }
    }

    /** Each corner is its own page of the study player: the corner JSON goes into the query string. */
    private fun loadCorner(cornerJson: String) {
        // Without a loaded lecture there is no player URL, and the corner request is dropped.
        val url = playerUrl ?: return
        // A domain without a host is treated as relative and prefixed with the app's base URL. For
        // example, "/player/index.html" becomes baseUrl + "/player/index.html".
        val builder = Uri.parse(if (Uri.parse(url).host == null) MiddleApplication.baseUrl + url else url).buildUpon()
        for ((key, value) in JsonParser.parseString(cornerJson).asJsonObject.entrySet()) {
            // JSON null becomes an empty parameter so that every key in the corner JSON still
            // reaches the page.
            builder.appendQueryParameter(key, if (value.isJsonNull) "" else value.asString)
        }
        viewWebView.loadUrl(builder.toString())
        hideStudyHelper()
    }

    private fun hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        currentFocus?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private fun isHelperShown(): Boolean = viewStudyHelper.visibility == View.VISIBLE

    private fun showStudyHelper() {
        hideKeyboard()
        viewStudyHelper.animate().translationX(0f).setDuration(500)
            .withStartAction(StudyViewRunnable(viewStudyHelper, 2)).start()
        hideSystemUI()
        menuBtnStateWithAnimation(true)
    }

    private fun hideStudyHelper() {
        // Hiding is skipped when the panel is not visible, so the slide-out and menu rotation do
        // not run twice.
        if (!isHelperShown()) return
        hideKeyboard()
        viewWebView.requestFocus()
        // The panel slides right by its own width, to just off screen, over 500 ms.
        viewStudyHelper.animate().translationX(viewStudyHelper.width.toFloat()).setDuration(500)
            .withEndAction(StudyViewRunnable(viewStudyHelper, 4)).start()
        hideSystemUI()
        menuBtnStateWithAnimation(false)
    }

    fun menuBtnStateWithAnimation() {
        menuBtnStateWithAnimation(isHelperShown())
    }

    private fun menuBtnStateWithAnimation(opened: Boolean) {
        // The flag is shared through the companion and stays set until the 300 ms rotation ends;
        // onMenuButtonClick ignores taps in that time.
        isMenuAnimating = true
        // The menu icon turns to -90° while the helper is open and back to 0° when it closes.
        img_menu.animate().rotation(if (opened) -90f else 0f).setDuration(300).withEndAction { menuBtnAnimationEnd() }.start()
    }

    private fun showStudyCompleteToast(msg: String?) {
        // An empty or null message from the page falls back to the default completion text.
        tv_toast_message.text = if (msg.isNullOrEmpty()) getString(R.string.study_complete) else msg
        // Pending tasks are cleared so that a second toast restarts the 4.5 s timer instead of
        // being cut short by the first one's.
        handler.removeCallbacksAndMessages(null)
        lay_complete_toast.animate().alpha(1f).setDuration(500).withStartAction(StudyTaskRunnable(this, 1)).start()
        handler.postDelayed(StudyTaskRunnable(this, 2), 4500)
    }

    private fun showErrorReport(msg: String) {
        val json = JsonBody(msg)
        // QST_DVSN_CD and DVSN_CD are always read from the top level, while the question fields
        // come from "DATA" when the payload wraps them and from the top level otherwise.
        val qstDvsnCd: String? = json.optString("QST_DVSN_CD")
        val dvsnCd: String? = json.optString("DVSN_CD")
        val data = if (json.has("DATA")) json.getJsonBody("DATA") else json
        val qstCd = data.optString("QST_CD", "unknown")
        val aiSeqInfo = if (data.has("AI_SEQ_INFO")) data.getJsonBody("AI_SEQ_INFO") else null
        // Missing numeric fields are passed as -1, and a missing question code as "unknown".
        viewQuestionReport.setReportingInfo(this, qstCd, data.optInt("CLAS_SEQ", -1), data.optInt("LEC_SEQ", -1),
            data.optInt("CONER_SEQ", -1), data.optInt("EXAM_SEQ", -1), data.optInt("EN_LISN_VLTN_SEQ", -1),
            qstDvsnCd ?: "", dvsnCd ?: "", launchModel?.studyTypeDvsnCode ?: "", aiSeqInfo)
        viewQuestionReport.animate().translationX(0f).setDuration(500)
            .withStartAction(StudyViewRunnable(viewQuestionReport, 3)).start()
        hideSystemUI()
        viewQuestionReport.show {
            hideMenuAnimated(viewQuestionReport, ShowErrorReportCallback(this))
            viewQuestionReport.setInit()
        }
    }

    /** The study note drawn over the page is merged with a snapshot of the page and saved in Pictures. */
    private fun saveStudyNote(notePath: String) {
        // An unreadable note file ends the save with no image and leaves the file in place.
        val note = BitmapFactory.decodeFile(notePath) ?: return
        val web = viewWebView
        // The canvas takes the larger of each dimension. For example, a 1080×1920 page and a
        // 1200×1800 note give 1200×1920, so neither image is clipped.
        val bitmap = Bitmap.createBitmap(web.width.coerceAtLeast(note.width), web.height.coerceAtLeast(note.height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The page is drawn first and the note on top at the origin, so the strokes overlay the
        // snapshot.
        web.draw(canvas)
        canvas.drawBitmap(note, 0f, 0f, null)
        val fileName = "study_note_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(Date()) + ".png"
        // From Android 10 the image goes through MediaStore. Older versions write a file under
        // Pictures/study_middle and ask the media scanner to index it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        } else {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "study_middle")
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, fileName)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), null) { path, uri -> onImageScanned(uri, path) }
        }
        // The temporary note file is removed only after a save that threw nothing; a failure
        // leaves it for onTakeScreenShotResult's catch.
        File(notePath).delete()
    }

    private fun onWebEvent(name: String, payload: String) {
        // Event names are matched exactly; any other name is ignored.
        when (name) {
            "exitStudyPlayer" -> finishTerminatedStudy(this)
            "ShowDialog" -> showDialogCalledJs(payload)
            "HideKeyboard" -> hideKeyboard()
            "showStudyCompleteToast" -> showStudyCompleteToast(payload)
            "showQuestionErrorReport" -> showErrorReport(payload)
            "LaunchStudyNote" -> takeScreenShotResult.launch(
                Intent(this, StudyNoteActivity::class.java).putExtra("fileName", System.currentTimeMillis().toString()))
            "VodPlayTime" -> viewStudyHelper.setVodTime(payload)
            "QuestionNumber" -> {
                // An empty payload clears the current question code.
                questionCode = payload.ifEmpty { null }
                viewStudyHelper.setQuestionCode(questionCode)
            }
            "CornerStatusUpdate" -> {
                val json = JsonBody(payload)
                viewStudyHelper.cornerStateUpdate(json.optInt("CONER_SEQ", -1), json.optString("STD_PRGS_ST_CD"))
            }
            "MoveNextCorner" -> if (!viewStudyHelper.isLastCorner()) viewStudyHelper.moveNextCorner()
            "SignOut" -> {
                // The sign-out request and its message go back to the caller as extras rather than
                // being handled here.
                setResult(RESULT_OK, Intent().putExtra("SignOut", true).putExtra("Message", payload))
                finish()
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so its value is shared by every StudyActivity instance in the
         * process.
         */
        private var isMenuAnimating = false

        @JvmStatic
        fun onBindWebEvent(activity: StudyActivity, event: LiveDataEventWrapper<Pair<String, String>>?) {
            // getContentIfNotHandled hands each event's content out only once, so a re-delivered
            // LiveData value is not acted on again.
            event?.getContentIfNotHandled()?.let { activity.onWebEvent(it.first, it.second) }
        }

        @JvmStatic
        fun onBindDataEvent(activity: StudyActivity, event: LiveDataEventWrapper<Any?>?) {
            event?.getContentIfNotHandled()?.let { AppLogger.debug("StudyActivity data event: $it") }
        }

        @JvmStatic
        fun onNoteImageSuccess(activity: StudyActivity, result: ActivityResult) {
            if (result.resultCode != RESULT_OK) return
            // The chosen image path goes to the helper's Q&A question; cancelled results change
            // nothing.
            result.data?.getStringExtra("path")?.let { activity.viewStudyHelper.setSelectedImagePath(it) }
        }

        @JvmStatic
        fun onNoteImageError(activity: StudyActivity, result: ActivityResult) {
            if (result.resultCode != RESULT_OK) return
            // A successful result without a path still reaches the report, as "unknown".
            activity.viewQuestionReport.setSelectedImagePath(result.data?.getStringExtra("path") ?: "unknown")
        }

        @JvmStatic
        fun onTakeScreenShotResult(activity: StudyActivity, result: ActivityResult) {
            if (result.resultCode != RESULT_OK) return
            // Saving needs the image path from StudyNoteActivity; without it nothing is saved.
            val path = result.data?.getStringExtra("image_path") ?: return
            try {
                activity.saveStudyNote(path)
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }

        @JvmStatic
        fun onImageResult(activity: StudyActivity, result: ActivityResult) {
            val webView = activity.viewWebView
            // parseResult turns the chooser result into the Uri array the page waits for, or null
            // on cancel. The callback is then cleared so the next file chooser can set a fresh
            // one.
            webView.callback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
            webView.callback = null
        }

        @JvmStatic
        fun onGalleryResult(activity: StudyActivity, result: ActivityResult) {
            val webView = activity.viewWebView
            val path = if (result.resultCode == RESULT_OK) result.data?.getStringExtra("path") else null
            // Gallery results carry a path string rather than a Uri, so it is wrapped in a
            // one-element array; cancel sends null.
            webView.callback?.onReceiveValue(path?.let { arrayOf(Uri.parse(it)) })
            webView.callback = null
        }

        @JvmStatic
        fun hideCompleteToastVisible(activity: StudyActivity) {
            activity.lay_complete_toast.visibility = View.GONE
        }

        @JvmStatic
        fun showCompleteToastVisible(activity: StudyActivity) {
            activity.lay_complete_toast.visibility = View.VISIBLE
        }

        @JvmStatic
        fun fadeOutCompleteToast(activity: StudyActivity) {
            // Fades the toast to transparent over 500 ms before its end task runs.
            activity.lay_complete_toast.animate().alpha(0f).setDuration(500).withEndAction(StudyTaskRunnable(activity, 0)).start()
        }

        @JvmStatic
        fun hideCompleteToast(activity: StudyActivity) {
            // Cancelling first stops a running fade from setting alpha after it has been forced to
            // 0.
            activity.lay_complete_toast.animate().cancel()
            activity.lay_complete_toast.alpha = 0f
            hideCompleteToastVisible(activity)
        }

        @JvmStatic
        fun showKeyboardPopup(activity: StudyActivity) {
            val root = activity.window.decorView
            // showAtLocation needs an attached window, so the popup waits for a window token, and
            // is skipped while finishing or when it is already showing.
            if (!activity.isFinishing && !activity.keyboardPopup.isShowing && root.windowToken != null) {
                activity.keyboardPopup.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0)
            }
        }

        @JvmStatic
        fun finishTerminatedStudy(activity: StudyActivity) {
            // The helper's finish work runs only when the screen had launch data; the caller
            // always receives RESULT_OK.
            if (activity.launchModel != null || activity.lnbSubParam != null) activity.viewStudyHelper.doFinishJob()
            activity.setResult(RESULT_OK)
            activity.finish()
        }

        @JvmStatic
        fun showHelperVisible(view: View) {
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun showMenuView(view: View) {
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hideHelperView(view: View) {
            view.visibility = View.GONE
        }

        @JvmStatic
        fun hideMenuAnimated(view: View, onHidden: () -> Unit) {
            // Slides the view off to the right by its width; only when the slide ends does it
            // become GONE and onHidden run.
            view.animate().translationX(view.width.toFloat()).setDuration(500)
                .withEndAction {
                    view.visibility = View.GONE
                    onHidden()
                }.start()
        }

        @JvmStatic
        fun onBlinkViewClick(activity: StudyActivity, view: View) {
            // Clearing the animation first lets the GONE visibility take effect at once.
            view.clearAnimation()
            view.visibility = View.GONE
        }

        @JvmStatic
        fun onMenuButtonClick(activity: StudyActivity, view: View) {
            // Taps during the menu rotation are ignored, so show and hide cannot overlap.
            if (isMenuAnimating) return
            if (activity.isHelperShown()) activity.hideStudyHelper() else activity.showStudyHelper()
        }

        @JvmStatic
        fun menuBtnAnimationEnd() {
            isMenuAnimating = false
        }

        /** Submit button of the Q&A tab: the question goes out when the finger is lifted. */
        @JvmStatic
        fun onQnATouch(activity: StudyActivity, view: View, event: MotionEvent): Boolean {
            // The question is posted only when the finger lifts. Returning true consumes every
            // event of the gesture, so the button gets no click.
            if (event.action == MotionEvent.ACTION_UP) {
                activity.viewStudyHelper.reqQnaPost(activity.questionCode) { error ->
                    if (error != null) activity.handleException(error)
                }
            }
            return true
        }

        /**
         * Consumes every touch so that events do not pass to views underneath.
         */
        @JvmStatic
        fun consumeTouch(view: View): Boolean = true

        @JvmStatic
        fun onImageScanned(uri: Uri?, path: String?) {
            AppLogger.debug("Finished scanning $path ($uri)")
        }

        /**
         * The invoke helpers each pass the value straight to the given callback.
         */
        @JvmStatic
        fun invokeWarningCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)

        @JvmStatic
        fun invokeWarningErrorCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)

        @JvmStatic
        fun invokeStudyDataFailCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)

        @JvmStatic
        fun invokeStudyDataSuccessCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)

        @JvmStatic
        fun invokeStudyDataCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)

        @JvmStatic
        fun invokeStudyDataErrorCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)

        @JvmStatic
        fun invokeStartCornerCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)

        @JvmStatic
        fun invokeStartCornerErrorCallback(callback: Function1<Any?, Unit>, value: Any?) = callback(value)
    }
}
