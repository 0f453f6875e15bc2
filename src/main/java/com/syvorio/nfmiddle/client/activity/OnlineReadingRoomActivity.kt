/*
 * Runs a timed online study-room session that plays a broadcast video and tracks study time.
 * onCreate takes a partial wake lock and fetches the member's broadcast info. If that info is
 * present and has periods, it builds the lesson bar, starts a once-per-second timer and the video,
 * reports a start event and loads the banner page. Each timer tick raises currentTime and
 * watchedTime and posts the value to the main looper, which moves the progress bar and marks
 * finished periods. Every exit path (confirmed exit button, player error, playback completion)
 * sends a report with isExit true, and that request's callbacks call release() and finish.
 * release() tears down the player, requests, timer and wake lock, and onDestroy calls it as well.
 */
package com.syvorio.nfmiddle.client.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResModelOnline
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.network.OnlineBrcsApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.GnbMenu
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog

import verb.EventType
import app.session.SessionHelper
import com.syvorio.nfmiddle.client.util.sendStdLog
import com.syvorio.nfmiddle.client.util.setOnClick
import json.JsonBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import progress.ProgressDialogHolder

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask

import javax.net.ssl.HttpsURLConnection

/**
 * Class name : OnlineReadingRoomActivity
 *
 * Description : 온라인 독서실
 */

class OnlineReadingRoomActivity : ReqTimeStampActivity() {
    /**
     * Created only when the TextureView surface becomes available, so it stays null until then and
     * after an empty URL.
     */
    var mPlayer: MediaPlayer? = null
    internal val TAG = "MIDDLE.OnlineActivity"
    private var onlineBroadCastInfo: ResModelOnline? = null
    private var timer: Timer? = null
    /**
     * Playback position in seconds. It starts at the server's broadCastCurrentTime and drives the
     * progress bar, the period marks and the seek on prepare.
     */
    internal var currentTime: Int = 0
    /**
     * Seconds counted on this screen only, starting from 0. This is the study time sent in the
     * stop and completion reports.
     */
    internal var watchedTime: Int = 0
    /**
     * Set on the first onPause so that onResume reconnects the banner page only after a previous
     * disconnect.
     */
    private var isDisconnectCall = false
    private var handler: Handler? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Total broadcast length in seconds. It is the progress bar max and the denominator of each
     * period's width weight.
     */
    internal var maxTime: Int = 0
    private val BANNER_URL = "https://library.example/online/OnlineLibraryBanner"
    /**
     * Values sent as BRCS_HST_DVSN_CD: start on load, stop on user or error exit, completion when
     * playback ends.
     */
    private val START_CODE = "BS"
    private val END_CODE = "BD"
    private val COMPLETED_CODE = "BE"
    /**
     * These getters call findViewById on every access and return no cached view.
     */
    private val texture_video_view: TextureView get() = findViewById(R.id.texture_video_view)
    private val progress_bar: android.widget.ProgressBar get() = findViewById(R.id.progress_bar)
    private val ll_container: LinearLayout get() = findViewById(R.id.ll_container)
    private val web_view_banner: com.syvorio.nfmiddle.client.activity.view.MiddleWebView get() = findViewById(R.id.web_view_banner)
    private val btn_exit: View get() = findViewById(R.id.btn_exit)

    private fun initVideo() {
        // A loading dialog is shown only if none is already showing. The prepared handler or an
        // error path dismisses it.
        val progressDialog = ProgressDialogHolder.dialog
        if (progressDialog == null || !progressDialog.isShowing) {
            LoadingDialog(this).also { ProgressDialogHolder.dialog = it }.show()
        }

        val url =  onlineBroadCastInfo?.broadCastInfo?.url

        // With no URL the dialog is dismissed and no player is created. The timer started earlier
        // by initController keeps counting.
        if (url.isNullOrEmpty()) {
            Log.e(TAG, "url is null.")
            ProgressDialogHolder.dialog?.dismiss()

            return
        }
        AppLogger.debug("initVideo(): Url = $url")

        try {
            val conn = URL(url).openConnection() as HttpsURLConnection
            conn.connectTimeout = 1000
            conn.readTimeout = 1000
        } catch (e1: MalformedURLException) {
            e1.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // On surface availability a player is bound to the surface, given the URL and prepared
        // asynchronously. The prepared and completion events go to the companion handlers.
        textureViewListener = object : TextureView.SurfaceTextureListener{
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                try {
                    mPlayer = MediaPlayer()
                    mPlayer?.let{
                        it.setSurface(Surface(surfaceTexture))
                        it.setDataSource(this@OnlineReadingRoomActivity, Uri.parse(url))
                        it.prepareAsync()
                        it.setOnPreparedListener { prepared -> invokePreparedHandler(it, this@OnlineReadingRoomActivity, prepared) }
                        it.setOnCompletionListener { completed -> invokeCompletionHandler(it, this@OnlineReadingRoomActivity, completed) }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // invoke the completion listener. Only the error dialog's exit path runs.
                        it.setOnErrorListener { _, what, extra ->
                            AppLogger.debug("VideoView:: onError()::: Error = $what, Extra = $extra")
                            showErrorMsg(what, extra)
                            true
                        }
                    }
                } catch (e: Exception) {
                    // If player setup throws, the loading dialog is dismissed so it does not stay
                    // up. No retry is made.
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e1 : Exception){
                        AppLogger.error(e1)
                    }

                    Log.e(TAG, e.toString())
                    e.printStackTrace()
                }
            }
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean { return false }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }

        // The listener is not called again for a surface that already exists, so an available
        // texture is passed to it directly.
        texture_video_view.surfaceTextureListener = textureViewListener
        if (texture_video_view.isAvailable) {
            AppLogger.debug("VideoView:: texture_video_view.isAvailable true")
            texture_video_view.surfaceTexture?.let {
                textureViewListener.onSurfaceTextureAvailable(it, texture_video_view.width, texture_video_view.height)
            }
        }
    }



    /**
     * Kept as a field so that initVideo can invoke onSurfaceTextureAvailable itself.
     */
    private lateinit var textureViewListener: TextureView.SurfaceTextureListener

    /**
     * 학습 정보 업데이트
     *
     * @param brcsDvsnCd BS(시작), BD(중지), BE(완료)
     * @param studyTime 로컬에서 카운트한 수강시간
     * @param isExit 학습 종료시 true, 그 외 false
     */
    internal fun putBroadcastWatchedInfo(brcsDvsnCd : String, studyTime : String, isExit : Boolean = false) {
        // The report body holds the division code and the study time as a string. It is sent as
        // UTF-8 JSON.
        val body = JsonBody()
        body.put("BRCS_HST_DVSN_CD", brcsDvsnCd)
        body.put("ACMT_STD_TM", studyTime)
        val requestBody = okhttp3.RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            body.toString().toByteArray(Charsets.UTF_8)
        )
        AppLogger.debug("putBroadCastWatchedInfo():: studyTime: $studyTime, isExit: $isExit")

        if (isExit) {
            Toast.makeText(this, "독서실이 종료 되었습니다.", Toast.LENGTH_SHORT).show()
        }

        // Each call starts a fresh CompositeDisposable, so release() disposes only the request
        // made by the most recent call.
        compositeDisposable = io.reactivex.disposables.CompositeDisposable()

        // Both the success and the error callback finish on isExit. The screen closes with
        // RESULT_OK whether or not the report reaches the server.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<ResModelBase<ResSimpleModel>>({

                AppLogger.debug("putBroadCastWatchedInfo():: MemberSeq = ${MiddleApplication.signInModel!!.memberSeq}, Body = $body")
                if( isExit )
                {
                    release()
                    setResult(RESULT_OK)
                    finish()
                }
            },{
                if( isExit )
                {
                    release()
                    setResult(RESULT_OK)
                    finish()
                }
                AppLogger.error(it)
            }
        )
        // The request runs on the io scheduler and its result arrives on the main thread.
        // signInModel!! throws if there is no signed-in model.
        SessionHelper.createApiService(OnlineBrcsApi::class.java, false).updateOnlineBrcsHistory(
            MiddleApplication.signInModel!!.memberSeq,
            requestBody, MiddleApplication.signInModel?.pedcCode
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(observer)
        // Adding the observer lets release() dispose the request if the activity is destroyed
        // before the response.
        compositeDisposable.add(observer)
    }

    private lateinit var compositeDisposable: io.reactivex.disposables.CompositeDisposable
    /**
     * Frees everything the session holds. The isHeld check keeps a wake lock already released by
     * the completion handler from being released twice, which would throw.
     */
    internal fun release(){
        mPlayer?.release()
        compositeDisposable.dispose()
        handler?.removeCallbacksAndMessages(null)
        timer?.cancel()
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    // 1초마다 수강 시간을 증가시키고 진행 바를 갱신
    private fun startClass(){
        // The task is scheduled with no initial delay, so the first tick runs at once. For
        // example, a resume position of 120 becomes 121 immediately.
        timer = Timer(false)
        timer!!.schedule(object: TimerTask(){
            override fun run() {
                ++currentTime
                ++watchedTime
                // Once currentTime reaches the bar max the task cancels itself, but it still posts
                // this final value below.
                if(currentTime >= progress_bar.max) {
                    AppLogger.debug("startClass():: TamerTask():: COMPLETED")
                    cancel()
                }

                // run() executes on the Timer thread, so the view update is handed to the main
                // looper.
                increaseProgress(currentTime)
            }
        }, 0L, 1000L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_reading_room)
        // A partial wake lock keeps the CPU running so the timer and playback continue with the
        // screen off. The completion listener and release() free it.
        var wakeLock =
            (getSystemService(Context.POWER_SERVICE) as PowerManager).run {
                newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OnlineReadingRoom:WakeLock")
            }
        // Acquired without a timeout. It is held until the completion handler or release() frees
        // it.
        wakeLock.acquire()
        this.wakeLock = wakeLock
        // Created before any request, so release() from onDestroy always finds it initialized.
        compositeDisposable = io.reactivex.disposables.CompositeDisposable()
        initBannerWebView()

        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<ResModelBase<ResModelOnline>>({

                // A missing broadcast info or an empty period list ends in the not-available popup
                // instead of starting a session.
                if (it.resp?.broadCastInfo == null
                    || it.resp.periodInfoList.isEmpty()
                )
                {
                    studyInfoNotAvailable()
                }
                else
                {
                    // The info is stored before initController reads it. initController sets
                    // currentTime and starts the timer before initVideo, so the prepared handler
                    // seeks to the resume position.
                    onlineBroadCastInfo = it.resp
                    initController()
                    initVideo()
                    // The start report carries study time "0" and isExit false, so it never
                    // finishes the screen.
                    putBroadcastWatchedInfo(START_CODE, "0")
                    web_view_banner.loadUrl(BANNER_URL)
                }
            },{
                // A failed fetch shows the same popup as missing data, then passes the error on
                // for handling and logging.
                studyInfoNotAvailable()
                handleException(it)
                AppLogger.error(it)
            }
        )
        SessionHelper.createApiService(OnlineBrcsApi::class.java, false).getOnlineBrcs(
            MiddleApplication.signInModel!!.memberSeq
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }

    private fun increaseProgress(currentTime: Int){
        // A new main-looper Handler is made per tick. The message carries no data; handleMessage
        // uses the captured parameter, so each message applies its own tick's value.
        val handler = object: Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                progress_bar.progress = currentTime
                timeCheck(currentTime, ll_container)
            }
        }
        val msg = handler.obtainMessage()
        msg.sendToTarget()
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initBannerWebView() {
        // The banner is made transparent, uncached, autoplaying and non-interactive.
        with(web_view_banner){
            setBackgroundColor(Color.TRANSPARENT)
            setBackgroundResource(0)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            init(this@OnlineReadingRoomActivity, false)
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            settings.mediaPlaybackRequiresUserGesture = false
            isClickable = false
            isClickable = false
            isLongClickable = false
            isFocusableInTouchMode = false
            setVerticalScrollBarEnabled(false)
            setHorizontalScrollBarEnabled(false)
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // Only ACTION_MOVE is consumed, so the banner does not scroll while other touch events
            // still pass through. Long clicks are consumed below.
            setOnTouchListener { v, event -> if (event != null && event.action == MotionEvent.ACTION_MOVE) return@setOnTouchListener true else return@setOnTouchListener false }
            setOnLongClickListener {
                return@setOnLongClickListener true
            }
        }
    }


    private fun initController() {
        // The exit button asks for confirmation. Only which == 1 sends the stop report with
        // watchedTime and closes the screen.
        btn_exit.setOnClick {
            AppLogger.debug("Exit button click.")

            DialogUtils.createMessageDialog(
                this,
                getString(R.string.warning_online_exit_msg),
                getString(R.string.confirm),
                getString(R.string.cancel),
                getString(R.string.notice),
                { noticeDialog, which ->
                    noticeDialog.dismiss()
                    if (which == 1)
                        putBroadcastWatchedInfo(END_CODE, "${watchedTime}", true)
                }
            ).show()
        }

        // A null server value resumes from 0, and a null total gives a max of 0.
        currentTime = onlineBroadCastInfo?.broadCastInfo?.broadCastCurrentTime ?: 0
        maxTime     = onlineBroadCastInfo?.broadCastInfo?.broadCastTotalTimeSec ?: 0
        progress_bar.max = maxTime
        // setLessonUi runs before startClass so the period views and their tags exist before the
        // first timeCheck.
        setLessonUi()
        startClass()
    }

    /**
     * Shows the player's what and extra codes with a single exit button. Pressing it dismisses the
     * loading dialog and sends a stop report.
     */
    internal fun showErrorMsg(what: Int, extra: Int) {
        DialogUtils.createMessageDialog(
            this,
            getString(R.string.online_reading_room_error_msg)+"\nError = $what, Extra = $extra",
            getString(R.string.btn_exit),
            null,
            null,
            { commonPop, _ ->
                commonPop.dismiss()

                try {
                    ProgressDialogHolder.dialog?.dismiss()
                } catch (e : Exception)
                {
                    AppLogger.error(e)
                }

                // With isExit the request callback finishes the activity, so the stop report is
                // sent before onDestroy disposes it.
                putBroadcastWatchedInfo(END_CODE, "0", true)
            }
        ).show()
    }

    /**
     * Only which == 1 closes the screen with RESULT_OK. Any other result just dismisses the popup.
     */
    private fun studyInfoNotAvailable() : Unit =
        DialogUtils.createCommonPopup(this,
            getString(R.string.error_not_receive_data_in_study),
            getString(R.string.confirm),
            listener = {
                noticeDialog, which ->
                noticeDialog.dismiss()

                if( which == 1 )
                {
                    setResult(RESULT_OK)
                    finish()
                }
            }

        ).show()

    /**
     * Each child added by setLessonUi carries its period's cumulative end second as an Int tag.
     * Children whose end is at or before currentTime are marked. With periods of 600 and 300
     * seconds the tags are 600 and 900, so at 650 only the first is marked. Marking repeats every
     * tick and gives the same result.
     */
    private fun timeCheck(currentTime: Int, container: ViewGroup){
        for( i in 0 until container.childCount){
            val child = container.getChildAt(i)
            val tag = child.tag as Int
            AppLogger.debug("timeCheck():: Tag = $tag, CurrentTime = $currentTime")

            if (tag > currentTime) continue
            val cmpl = child.findViewById(R.id.lay_complete) as LinearLayout
            val rest = child.findViewById(R.id.lay_rest) as LinearLayout
            val restImg = child.findViewById(R.id.img_rest_icon) as ImageView
            // A rest period, identified by its visible rest layout, gets the enabled rest icon.
            // Others get the complete icon and white text.
            if( rest.visibility == View.VISIBLE ){
                restImg.setImageDrawable(resources.getDrawable(R.drawable.ic_rest_icon_enable))
            } else {
                (child.findViewById(R.id.iv_complete) as ImageView).visibility = View.VISIBLE
                (child.findViewById(R.id.iv_normal) as ImageView).visibility = View.GONE
                (child.findViewById(R.id.tv_name) as TextView).setTextColor(resources.getColor(R.color.white, null))
            }
        }
    }

    /**
     * Inflates one view per playable period into ll_container, sized by its share of maxTime and
     * pre-marked if already passed.
     */
    private fun setLessonUi(){
        val lessonInfoArr = onlineBroadCastInfo?.periodInfoList
        val inflater    = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Running sum of the lengths of included periods, which gives each view's end second.
        var time: Int = 0

        for( i in 0 until lessonInfoArr!!.size) {
            val child = inflater.inflate(
                R.layout.item_progress_lesson_time,
                ll_container, false)

            // The separator is hidden on the last item, and on any item whose next period has no
            // positive length.
            if (i < lessonInfoArr.size - 1){
                val time = lessonInfoArr[i+1].periodPlayTimeSec

                if( time <= 0 ){
                    (child.findViewById(R.id.view_separate) as View).visibility = View.GONE
                }
            } else {
                (child.findViewById(R.id.view_separate) as View).visibility = View.GONE
            }

            // Periods with no name or no positive length are not added and do not add to the
            // running sum.
            if( lessonInfoArr[i].periodInfo.isNullOrEmpty() )
                continue

            val periodTime = lessonInfoArr[i].periodPlayTimeSec

            if( periodTime <= 0 )
                continue

            val cmpl = child.findViewById(R.id.lay_complete) as LinearLayout
            val title = child.findViewById(R.id.tv_name) as TextView
            val rest = child.findViewById(R.id.lay_rest) as LinearLayout
            val restImg = child.findViewById(R.id.img_rest_icon) as ImageView

            title.text = lessonInfoArr[i].periodInfo
            // REST periods show the rest layout instead of the complete layout, with black text.
            if( lessonInfoArr[i].periodType == "REST" ){
                rest.visibility = View.VISIBLE
                cmpl.visibility = View.GONE
                title.setTextColor(getColor(R.color.black))
            }

            time += lessonInfoArr[i].periodPlayTimeSec

            // Periods already passed at the resume position are marked complete right away instead
            // of waiting for the first tick.
            if( time <= currentTime ){
                if( lessonInfoArr[i].periodType == "REST" ){
                    restImg.setImageDrawable(resources.getDrawable(R.drawable.ic_rest_icon_enable))
                } else {
                    child.findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                    child.findViewById<ImageView>(R.id.iv_normal).visibility = View.GONE
                }
            }

            child.tag = time

            // For example, 600 of 3000 seconds gives a weight of 20.0. With zero width,
            // LinearLayout splits the row by weight. If maxTime is 0, the float division gives
            // Infinity.
            val weight = (lessonInfoArr[i].periodPlayTimeSec * 100f / maxTime)
            AppLogger.debug("Time = ${lessonInfoArr[i].periodPlayTimeSec} / $maxTime, Weight = $weight")
            ll_container.addView(child, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super so teardown happens however the activity ends.
        release()
    }

    override fun onPause() {
        // Tells the banner page to disconnect and records an app-out timestamp on every pause.
        isDisconnectCall = true
        web_view_banner.executeJsFunction("disconnectOnlineStudyRoom()")
        reqTimeStamp(ENT_DVSN_CD_APP_OUT, "OnlineReadingRoomActivity")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The first resume skips the reconnect, because the page was never disconnected.
        if(isDisconnectCall) {
            web_view_banner?.executeJsFunction("connectOnlineStudyRoom()")
        }
        reqTimeStamp(ENT_DVSN_CD_APP_IN, "OnlineReadingRoomActivity")
        // An opened event is logged on every resume, including returns from the background.
        sendStdLog(GnbMenu.GNB_AI_ROOM, "scr_0000_0000", eventType = EventType.OPENED)

    }

    companion object {
        /**
         * Always reports the long click as consumed.
         */
        @JvmStatic
        fun onBannerLongClick(view: View): Boolean = true

        /** Only moves are swallowed, so the banner does not scroll. */
        @JvmStatic
        fun onBannerTouch(view: View, event: MotionEvent?): Boolean = event != null && event.action == MotionEvent.ACTION_MOVE

        /**
         * This and the three helpers below just call the callback with the given value and discard
         * the result.
         */
        @JvmStatic
        fun invokePutWatchedFirst(callback: Function1<Any?, Any?>, value: Any?) {
            callback(value)
        }

        @JvmStatic
        fun invokePutWatchedSecond(callback: Function1<Any?, Any?>, value: Any?) {
            callback(value)
        }

        @JvmStatic
        fun invokeOnCreateFirst(callback: Function1<Any?, Any?>, value: Any?) {
            callback(value)
        }

        @JvmStatic
        fun invokeOnCreateSecond(callback: Function1<Any?, Any?>, value: Any?) {
            callback(value)
        }

        /** Playback finished (the completion listener set in initVideo). */
        @JvmStatic
        fun invokeCompletionHandler(player: MediaPlayer, activity: OnlineReadingRoomActivity, completed: MediaPlayer) {
            AppLogger.debug("setOnCompletionListener")

            // The player is stopped and released here, so release() later calls release on it
            // again.
            player.stop()
            player.release()
            // Setting currentTime to maxTime makes the next tick reach max + 1 and cancel the
            // timer.
            activity.currentTime = activity.maxTime
            // Released without an isHeld check. release() skips it afterwards because it is no
            // longer held.
            activity.wakeLock?.release()
            // The completion report sends watchedTime with isExit true, so its callback finishes
            // the screen.
            activity.putBroadcastWatchedInfo(activity.COMPLETED_CODE, "${activity.watchedTime}", true)
        }

        /** Ready to play (the prepared listener set in initVideo). */
        @JvmStatic
        fun invokePreparedHandler(player: MediaPlayer, activity: OnlineReadingRoomActivity, prepared: MediaPlayer) {
            try {
                ProgressDialogHolder.dialog?.dismiss()
            } catch (e: Exception) {
                AppLogger.error(e)
            }

            // seekTo takes milliseconds, so a resume position of 125 seconds seeks to 125000
            // before playback starts.
            player.seekTo(activity.currentTime * 1000)
            player.start()
        }
    }
}
