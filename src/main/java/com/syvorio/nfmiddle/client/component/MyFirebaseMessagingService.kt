/*
 * Handles incoming push messages and push-token refreshes. onMessageReceived builds a PushData
 * from the data keys "type", "title" and "contents", then hands it to showNotification on the main
 * thread together with the current foreground state. showNotification does nothing unless the
 * "setting_push" preference is true. In the foreground, type "NOTI" only sets a preference flag
 * and sends a local broadcast. Any other type, and every message while in the background, posts a
 * notification. Tapping it opens MainActivity in the foreground case and SplashActivity in the
 * background case. onNewToken sends a refreshed token to the server only while
 * MiddleApplication.signInModel is non-null.
 */
package com.syvorio.nfmiddle.client.component

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.session.SessionHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.SplashActivity
import com.syvorio.nfmiddle.client.model.PushData
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.util.AppLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONObject
import preference.AppPreferences

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Every notification is posted with this one id, so each new notification replaces the one
         * still shown.
         */
        const val NOTIFICATION_ID = 0
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLogger.debug("From: ${remoteMessage.from}")
        // 메인 스레드로 코드 전송
        Handler(Looper.getMainLooper()).post {
            // This runs after onMessageReceived has returned. A missing key yields a null field in
            // PushData, and display is attempted even when the data map is empty.
            val data = remoteMessage.data
            showNotification(PushData(data["type"], data["title"], data["contents"]), isAppInForeground())
        }

        // The data payload is only logged here. Display was already scheduled above, whether or
        // not the payload is empty.
        if (remoteMessage.data.isNotEmpty()) {
            AppLogger.debug("Message data payload: ${remoteMessage.data}")
        }

        // Notification 데이터 생성

        remoteMessage.notification?.let {
            // The notification payload's body is only logged. The shown title and text come from
            // the data map.
            AppLogger.debug("Message Notification Body: ${it.body}")
        }
    }

    /**
     * True while the app's process is in the foreground (a screen of it is shown).
     */
    fun isAppInForeground(): Boolean {
        val activityManager = this.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns true when any running process with this package's name reports
        // IMPORTANCE_FOREGROUND. Otherwise the message is treated as a background one.
        return activityManager.runningAppProcesses.any {
            it.processName == this.applicationContext.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    // Foreground(true), Background(false)
    fun showNotification(pushData: PushData, isForeground: Boolean) {
        // The getBoolean default is false, so when "setting_push" was never stored, every
        // notification and the NOTI broadcast are suppressed.
        if (AppPreferences.prefs.getBoolean("setting_push", false)) {
            // Foreground
            if (isForeground) {
                when (pushData.type) {
                    "NOTI" -> {
                        // The flag is stored in preferences as well as sent as an extra of the
                        // broadcast below.
                        AppPreferences.prefs.edit().putBoolean("request_lnb_update", true).apply()
                        val intent = Intent("MainActivityBroadcast")
                            .putExtra("request_lnb_update", true)
                        // LocalBroadcastManager delivers only within this process, to receivers
                        // registered for the "MainActivityBroadcast" action.
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                    }
                    else -> {
                        // 타 Activity 실행될 경우 실행될 Activity 지정
                        val launchActivityIntent = Intent(this, MainActivity::class.java).apply {
                            // With CLEAR_TOP, if MainActivity is already in the task, the
                            // activities above it are cleared instead of a new copy being stacked.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }

                        // Request code 0 is shared by both branches. FLAG_ONE_SHOT lets the
                        // PendingIntent fire once, and FLAG_IMMUTABLE keeps its intent
                        // unchangeable by the receiving side.
                        val pendingIntent = PendingIntent.getActivity(
                            this, 0, launchActivityIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                        )

                        // 채널 설정
                        val channelId = getString(R.string.default_notification_channel_id)
                        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                        // 알림 기본 정보 설정
                        val builder = NotificationCompat.Builder(this, channelId)
                            .apply {
                                setSmallIcon(R.drawable.coner)
                                setContentTitle(pushData.title)
                                setContentText(pushData.contents)
                                setAutoCancel(true)
                                setSound(defaultSound)
                                setContentIntent(pendingIntent)
                            }

                        // 알림 관리 시스템에 알림 전달
                        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        // 오레오 버전 이상에서는 '알림 채널'이 필요
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val channelName = getString(R.string.app_name)
                            // Calling createNotificationChannel for an id that already exists does
                            // not recreate the channel, so repeating this on every message is
                            // allowed.
                            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                            notificationManager.createNotificationChannel(channel)
                        }

                        notificationManager.notify(NOTIFICATION_ID, builder.build())
                    }
                }
            } else {// Background
                // 타 Activity 실행될 경우 실행될 Activity 지정
                val launchActivityIntent = Intent(this, SplashActivity::class.java).apply {
                    // Background taps start SplashActivity rather than MainActivity, so the app
                    // goes through its launch flow.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                val pendingIntent = PendingIntent.getActivity(
                    this, 0, launchActivityIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )

                // 채널 설정
                val channelId = getString(R.string.default_notification_channel_id)
                val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                // 알림 기본 정보 설정
                val builder = NotificationCompat.Builder(this, channelId)
                    .apply {
                        setSmallIcon(R.drawable.coner)
                        setContentTitle(pushData.title)
                        setContentText(pushData.contents)
                        setAutoCancel(true)
                        setSound(defaultSound)
                        setContentIntent(pendingIntent)
                    }

                // 알림 관리 시스템에 알림 전달
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // 오레오 버전 이상에서는 '알림 채널'이 필요
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelName = getString(R.string.app_name)
                    val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                    notificationManager.createNotificationChannel(channel)
                }

                notificationManager.notify(NOTIFICATION_ID, builder.build())
            }
        }
    }

    // 갱신된 토큰을 서버로 전송
    override fun onNewToken(token: String) {
        AppLogger.debug("Refreshed token: $token")
        AppLogger.debug("sendRegistrationTokenToServer($token)")

        // With no signed-in model, the token is neither sent nor stored anywhere by this method.
        MiddleApplication.signInModel?.let {
            var disposable = CompositeDisposable()

            val jobj = JSONObject()
            jobj.put("PUSH_TOKEN", token)
            // The body is the JSON object {"PUSH_TOKEN": token}, encoded as UTF-8.
            val reqBody = okhttp3.RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                jobj.toString().toByteArray(Charsets.UTF_8)
            )

            // The call runs on the io scheduler, and its result is delivered on the main thread.
            val single = SessionHelper.createApiService(AccountApi::class.java, false).updatePushToken(it.memberSeq, reqBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
            // Both the success and error lambdas dispose the composite, which ends this one-shot
            // subscription after its single result.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                { result: Any? ->
                run {
                    AppLogger.debug("Token saved result : $result")
                    disposable.dispose()
                }
                },
                { error: Throwable ->
                run {
                    AppLogger.debug("Token Error : $error")
                    disposable.dispose()
                }
                }
            )
            single.subscribe(observer)
            // Holding the observer in the composite is what lets the lambdas' dispose() call
            // release the subscription.
            disposable.add(observer)
        }
    }
}
