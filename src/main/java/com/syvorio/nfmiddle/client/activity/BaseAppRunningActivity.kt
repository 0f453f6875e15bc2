package com.syvorio.nfmiddle.client.activity

import android.content.Intent
import android.view.View
import com.syvorio.nfmiddle.client.component.LoginManager
import com.syvorio.nfmiddle.client.util.AppDialogs
import json.JsonBody
import preference.AppPreferences
import java.util.Calendar

/**
 * Base of the screens shown while the app runs after sign-in (ReqTimeStampActivity records their
 * entry and exit); it keeps CommonActivity's behaviour.
 */
open class BaseAppRunningActivity : CommonActivity() {

    /**
     * Sign-out asked for by the page or by a screen's result: after the message (if any) is
     * confirmed, the session is cleared and the sign-in screen replaces the task.
     */
    fun signOut(message: String?) {
        if (message.isNullOrEmpty()) {
            moveToSignIn()
        } else {
            AppDialogs.showMessage(this, message, null, false, { _: Int -> moveToSignIn() }, false)
        }
    }

    private fun moveToSignIn() {
        LoginManager.logout()
        val intent = Intent(this, SignInActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Calls dateChanged() when the calendar day differs from the day of the stored app start
     * time ("appStartTime", written at start-up and after each day change).
     */
    fun checkDateChanged() {
        val start = Calendar.getInstance().apply { timeInMillis = AppPreferences.prefs.getLong("appStartTime", 0L) }
        val now = Calendar.getInstance()
        if (start.get(Calendar.YEAR) != now.get(Calendar.YEAR) || start.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            dateChanged()
        }
    }

    /** What a screen does when the day changed while it runs. */
    open fun dateChanged() {}

    /** The screen's state as JSON, for error reports. */
    open fun getActivityInheredData(): String {
        return JsonBody().also { it.put("activity", javaClass.simpleName) }.toString()
    }

    /** Shows a sub title in the screen's GNB; only screens with a GNB show it. */
    open fun setSubGnb(title: String, navi: Boolean) {}

    /** View lookup with a per-screen cache (Kotlin Android Extensions' form); the Java screens keep their own cache. */
    open fun `_$_findCachedViewById`(id: Int): View? = findViewById<View>(id)

    open fun `_$_clearFindViewByIdCache`() {}

    companion object {
        // The RxJava consumers of these screens hand each result or error to its lambda
        // (ActivityDispatchConsumer 0 and 1).
        @JvmStatic fun invokeSuccessHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
    }
}
