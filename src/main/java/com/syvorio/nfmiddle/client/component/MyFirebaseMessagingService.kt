package com.syvorio.nfmiddle.client.component

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.SplashActivity
import com.syvorio.nfmiddle.client.model.PushData
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.network.NetworkConfig
import com.syvorio.nfmiddle.client.util.AppLogger
import network.NetworkManager
import preference.AppPreferences

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Every notification is posted under this one ID, so a new push replaces the one still
         * shown instead of adding another.
         */
        const val NOTIFICATION_ID = 0
    }

    override fun onMessageReceived(remoteMessage: u4.l_2) {
        AppLogger.debug("From: ${remoteMessage.e.getString("from")}")
        // 메인 스레드로 코드 전송
        Handler(Looper.getMainLooper()).post {
            // Runs on the main thread, so foreground state is read when the post runs, not when
            // the message arrived.
            val data = remoteMessage.a()
            // Missing "type", "title" or "contents" keys arrive as null; a null type falls to the
            // notification branch.
            showNotification(PushData(data["type"], data["title"], data["contents"]), isAppInForeground())
        }

        if (remoteMessage.a().isNotEmpty()) {
            AppLogger.debug("Message data payload: ${remoteMessage.a()}")
        }

        // Notification 데이터 생성
        if (remoteMessage.i == null && k4.c_2.q(remoteMessage.e)) {
            remoteMessage.i = u4.k_2(k4.c_2(remoteMessage.e))
        }

        remoteMessage.i?.let {
            AppLogger.debug("Message Notification Body: ${it.a}")
        }
    }

    /**
     * A match is by process name only; the process importance is not looked at.
     */
    fun isAppInForeground(): Boolean {
        val activityManager = this.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.runningAppProcesses.any {
            it.processName == this.applicationContext.packageName
        }
    }

    // Foreground(true), Background(false)
    fun showNotification(pushData: PushData, isForeground: Boolean) {
        // Push display is opt-in: with "setting_push" never saved, nothing is shown in either
        // state.
        if (AppPreferences.prefs.getBoolean("setting_push", false)) {
            // Foreground
            if (isForeground) {
                // In foreground a "NOTI" push shows no notification; it only raises the
                // request_lnb_update flag.
                when (pushData.type) {
                    "NOTI" -> {
                        // Saved before broadcasting, so the flag is still there if no receiver
                        // picks up the broadcast.
                        AppPreferences.prefs.edit().putBoolean("request_lnb_update", true).apply()
                        val intent = Intent("MainActivityBroadcast")
                            .putExtra("request_lnb_update", true)
                        y0.b_2.a(applicationContext).b(intent)
                    }
                    else -> {
                        // 타 Activity 실행될 경우 실행될 Activity 지정
                        val launchActivityIntent = Intent(this, MainActivity::class.java).apply {
                            // CLEAR_TOP reuses an existing MainActivity and drops the activities
                            // above it.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }

                        // Request code 0 is the same in both branches; FLAG_ONE_SHOT lets the
                        // intent fire for a single tap only.
                        val pendingIntent = PendingIntent.getActivity(
                            this, 0, launchActivityIntent, PendingIntent.FLAG_ONE_SHOT
                        )

                        // 채널 설정
                        val channelId = getString(R.string.default_notification_channel_id)
                        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                        // 알림 기본 정보 설정
                        val builder = y.w_2(this, channelId)
                            .apply {
                                s.icon = R.drawable.coner
                                e = y.w_2.b(pushData.title)
                                f = y.w_2.b(pushData.contents)
                                c(true)
                                e(defaultSound)
                                g = pendingIntent
                            }

                        // 알림 관리 시스템에 알림 전달
                        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        // 오레오 버전 이상에서는 '알림 채널'이 필요
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Channels exist only from Android O; creating one with an existing ID
                            // again changes nothing, so this runs on every push.
                            b2.j_2.t()
                            val channel = b2.j_2.e(channelId)
                            notificationManager.createNotificationChannel(channel)
                        }

                        notificationManager.notify(NOTIFICATION_ID, builder.a())
                    }
                }
            } else {// Background
                // 타 Activity 실행될 경우 실행될 Activity 지정
                val launchActivityIntent = Intent(this, SplashActivity::class.java).apply {
                    // From the background the tap starts at SplashActivity, and every type, "NOTI"
                    // included, shows a notification.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                val pendingIntent = PendingIntent.getActivity(
                    this, 0, launchActivityIntent, PendingIntent.FLAG_ONE_SHOT
                )

                // 채널 설정
                val channelId = getString(R.string.default_notification_channel_id)
                val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                // 알림 기본 정보 설정
                val builder = y.w_2(this, channelId)
                    .apply {
                        s.icon = R.drawable.coner
                        e = y.w_2.b(pushData.title)
                        f = y.w_2.b(pushData.contents)
                        c(true)
                        e(defaultSound)
                        g = pendingIntent
                    }

                // 알림 관리 시스템에 알림 전달
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // 오레오 버전 이상에서는 '알림 채널'이 필요
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    b2.j_2.t()
                    val channel = b2.j_2.e(channelId)
                    notificationManager.createNotificationChannel(channel)
                }

                notificationManager.notify(NOTIFICATION_ID, builder.a())
            }
        }
    }

    // 갱신된 토큰을 서버로 전송
    override fun onNewToken(token: String) {
        // The token is sent only when signInModel is set; otherwise this refresh is not sent here.
        AppLogger.debug("Refreshed token: $token")
        AppLogger.debug("sendRegistrationTokenToServer($token)")

        MiddleApplication.signInModel?.let {
            var disposable = w5.a_2()

            val jobj = h7.c_2()
            jobj.n("PUSH_TOKEN", token)
            // The body is sent as application/json in UTF-8, with the token under "PUSH_TOKEN".
            val reqBody = okhttp3.f0_2.c(
                okhttp3.u_2.b("application/json; charset=utf-8"),
                jobj.toString().toByteArray(Charsets.UTF_8)
            )

            NetworkConfig.baseUrl
            // The token is stored against the memberSeq of the signed-in model.
            val single = (NetworkManager.createService(AccountApi::class.java, false) as AccountApi).updatePushToken(it.memberSeq, reqBody)
                .c(v5.c_2.a())
                .f(g6.e_2.c)
            val observer = io.reactivex.internal.observers.d_2(
                { result: Any? -> run
                {
                    AppLogger.debug("Token saved result : $result")
                    // Both the success and the error path dispose the container, so nothing stays
                    // subscribed after the request ends.
                    disposable.dispose()
                }
                },
                { error: Throwable -> run
                {
                    AppLogger.debug("Token Error : $error")
                    disposable.dispose()
                }
                }
            )
            single.d(observer)
            disposable.a(observer)
        }
    }
}
