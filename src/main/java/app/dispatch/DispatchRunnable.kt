/*
 * Bundles one deferred action into a Runnable. run() switches on priority, casts target and action
 * to the types that branch expects, and calls into a serial executor, a font callback, profile
 * writing, a web view bridge, the activities or the push service. The caller must pair each
 * priority with matching target and action types, or the cast throws ClassCastException when run()
 * executes. Any value outside 0 to 9 falls to the push-message branch.
 */
package app.dispatch

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.profileinstaller.ProfileInstaller
import androidx.core.content.res.ResourcesCompat
import androidx.profileinstaller.ProfileInstallerInitializer
import com.google.gson.Gson
import com.pagecall.PagecallWebView
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.StudyActivity
import com.syvorio.nfmiddle.client.activity.view.study.StudyQnAView
import com.syvorio.nfmiddle.client.component.MyFirebaseMessagingService
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.PushData
import com.syvorio.nfmiddle.client.util.AppLogger
import java.util.Random

/**
 * Runs one of several deferred actions, chosen by [priority], with [target] and [action].
 */
class DispatchRunnable(
    val target: Any?,
    val priority: Int,
    val action: Any?
) : Runnable {
    override fun run() {

        when (priority) {
            0 -> {
                val executor = target as SerialExecutor
                val runnable = action as Runnable
                try {
                    // The task runs inside try so the finally block always asks the executor for
                    // its next task, and the serial chain keeps moving even when this task throws.
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }

            1 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(action as Typeface)
            }

            2 -> {
                val profileInstaller = target as ProfileInstallerInitializer
                val context = action as Context
                
                // From P on, the main-looper handler comes from Handler.createAsync. Older versions use a
                // plain Handler.
                val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Handler.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }

                // coerceAtLeast keeps the bound passed to nextInt positive; 1000 already is, so
                // the bound stays 1000.
                val maxBound = 1000.coerceAtLeast(1)
                // nextInt(1000) yields 0 to 999, so the delay lands between 5000 and 5999
                // milliseconds.
                val randomDelay = Random().nextInt(maxBound) + 5000L
                
                // The profile write is only scheduled here; it runs later on the main looper,
                // after run() has returned.
                handler.postDelayed({ ProfileInstaller.writeProfile(context) }, randomDelay)
            }

            3 -> {
                val delegate = target as com.pagecall.WebViewEmitter
                val context = action as Context
                val audioVolume = com.pagecall.NativeBridgeEvent.AUDIO_VOLUME.value
                val curVolume = com.syvorio.nfmiddle.client.util.UiUtils.getMediaVolume(context).toString()
                // Sends the current media volume, as a string, under the audio-volume event name,
                // with null as the third argument.
                delegate.rawEmit(audioVolume, curVolume, null)
            }

            4 -> {
                val pagecallWebView = target as PagecallWebView
                val context = action as Context

                // The script's result is delivered to a ChimeSessionCallback built from this same
                // web view and context.
                pagecallWebView.evaluateJavascript(
                    "!!Pagecall.media.chimeSession$",
                    com.pagecall.ChimeSessionCallback(pagecallWebView, context)
                )
            }

            5 -> {
                MainActivity.onLinkEventHandled(target as MainEventModel, action as MainActivity)
            }

            6 -> {
                MainActivity.loadUrlAfterLoading(target as MainActivity, action as String)
            }

            7 -> {
                StudyActivity.onBlinkViewClick(target as StudyActivity, action as View)
            }

            8 -> {
                StudyActivity.hideMenuAnimated(target as View, action as () -> Unit)
            }

            9 -> {
                StudyQnAView.runPendingUpdate(target as StudyQnAView, action)
            }

            else -> {
                // Every priority not matched above ends here, so target must be the messaging
                // service and action a RemoteMessage.
                with(target as MyFirebaseMessagingService) {
                    val remoteMessage = action as com.google.firebase.messaging.RemoteMessage
                    Log.d("TAG", "onMessageReceived():: Message = " + remoteMessage.data)
                    val data = remoteMessage.data
                    // An empty payload is skipped. Otherwise only the "default" key is read, and a
                    // missing or empty value skips parsing.
                    if (!data.isEmpty()) {
                        val jParam = data.getOrDefault("default", null) as String?

                        if (TextUtils.isEmpty(jParam).not()) {
                            // Malformed JSON is recorded through AppLogger instead of propagating.
                            // Parsed PushData is shown as a notification, together with whether
                            // the app is in the foreground.
                            try {
                                val pushData =
                                    Gson().fromJson(jParam, PushData::class.java)
                                Log.d("TAG", "onMessageReceived():: $pushData")
                                showNotification(pushData, isAppInForeground())
                            } catch (e: com.google.gson.JsonSyntaxException) {
                                AppLogger.recordException(e)
                            }
                        }
                    }
                }
            }
        }
        
    }
}
