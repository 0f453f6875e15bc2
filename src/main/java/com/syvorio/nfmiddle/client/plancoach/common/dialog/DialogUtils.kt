/*
 * Collects dialog builders and small Android helpers in the companion object, and lets one class
 * act as several RxJava callbacks and an OkHttp cookie jar. The constructor fixes an integer kind,
 * and accept, clone, apply, equals, test and toString each branch on it. run and both cookie
 * methods behave the same for every kind. The builders only copy arguments onto a new dialog, so
 * showing it is up to the caller.
 */
package com.syvorio.nfmiddle.client.plancoach.common.dialog

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue
import checks.ObjectChecks
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.util.dialog.CommonDialog
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import okhttp3.CookieJar
import okhttp3.Cookie
import okhttp3.HttpUrl
import io.reactivex.plugins.RxJavaPlugins
import java.util.Collections

// The kind selects which of the shared behaviours an instance provides
class DialogUtils(@JvmField var kind: Int) : Action, Consumer<Any?>, Predicate<Any>, CookieJar {

    /**
     * Kind 27 matches none of the specific branches, so every kind-checked method takes its
     * default path.
     */
    constructor() : this(27)

    // Kinds without a variant of their own fall back to 0; the second value is ignored
    constructor(kind: Int, extra: Int) : this(
        when (kind) {
            // For example, (20, x) keeps kind 20, while (7, x) becomes kind 0.
            1, 2, 3, 4, in 16..25 -> kind
            else -> 0
        }
    )

    /**
     * Any argument, including null, gives kind 29, so clone returns this same instance and
     * toString yields "null".
     */
    constructor(marker: Any?) : this(29)

    companion object {

        // Starts as null and is never assigned within this class.
        @JvmField
        var instance: DialogUtils? = null

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Float {
            // COMPLEX_UNIT_DIP scales dp by the display density, so 16 dp at density 2.0 gives 32
            // px, and the result is not rounded.
            val displayMetrics = context.resources.displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
        }

        @JvmStatic
        fun createMessageDialog(context: Context,
                                message: String,
                                btnText:String,
                                leftBtn: String? = null,
                                title: String? = null,
                                onBtnClicked: ((CommonDialog, Int) -> Unit)? = null,
                                isAppFinish: Boolean = false): CommonDialog {

            // Each call builds a fresh dialog, and cancelOnTouchOutside is set to false whatever
            // the other arguments are.
            val dialog = CommonDialog(context)
            dialog.title = title
            dialog.message = message
            dialog.rightButtonText = btnText
            dialog.leftButtonText = leftBtn
            dialog.cancelOnTouchOutside = false
            dialog.listener = onBtnClicked
            dialog.isAppFinish = isAppFinish
            return dialog
        }

        // Only configures the dialog; leftBtn becomes the left button text, and the caller must
        // show it.
        @JvmStatic
        fun createCommonPopup(context: Context,
                              message: String,
                              rightBtn: String,
                              leftBtn:String?=null,
                              displayCancelBtn: Boolean = false,
                              title: String? = null,
                              displayTime: Long? = null,
                              listener: ((NoticeDialog, Int) -> Unit)? = null,
                              noticeIcon:Boolean=false,
                              isWhiteTheme:Boolean=false):NoticeDialog{

            val dialog = NoticeDialog(context)
            dialog.title = title
            dialog.message = message
            dialog.rightButtonText = rightBtn
            dialog.leftButtonText = leftBtn
            dialog.displayCancelBtn = displayCancelBtn
            dialog.listener = listener
            dialog.displayTime = displayTime
            dialog.noticeIcon = noticeIcon
            dialog.whiteTheme = isWhiteTheme
            return dialog
        }

        @JvmStatic
        fun isNetworkAvailable(): Boolean {
            val connectivityManager = MiddleApplication.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, gives false.
            val currentNetwork = connectivityManager.activeNetwork ?: return false

            val caps = connectivityManager.getNetworkCapabilities(currentNetwork) ?: return false

            // This checks only whether one of these four transports is present, not whether the
            // network has validated internet access, and any other transport gives false.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            }

            return false
        }

        @JvmStatic
        fun applyTypeface(paint: Paint, tf: Typeface) {
            // A paint with no typeface counts as style 0 (normal).
            val oldStyle: Int = paint.typeface?.style ?: 0

            // need keeps the style bits the old typeface had that tf lacks. An old BOLD_ITALIC (3)
            // with a NORMAL tf (0) gives 3, so both effects are applied, while BOLD over BOLD
            // gives 0.
            val need = oldStyle and tf.style.inv()
            if (need and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (need and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }

            // tf is set only after the old style has been read, because reading it afterwards
            // would compare tf with itself.
            paint.typeface = tf
        }
    }

    /**
     * Incoming cookies are dropped for every kind, and loadForRequest always returns an empty
     * list, so no cookie is ever stored or sent.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {}

    /**
     * Kind 6 ignores the value. Kind 8 and the default cast it to Throwable, so any other type
     * fails with ClassCastException.
     */
    override fun accept(o: Any?) {
        when (kind) {
            6 -> {}
            8 -> RxJavaPlugins.onError(o as Throwable)
            11 -> {
                // If verify returns, kind 11 throws NullPointerException.
                ObjectChecks.verify(o)
                throw NullPointerException()
            }
            else -> RxJavaPlugins.onError(OnErrorNotImplementedException(o as Throwable))
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> = Collections.emptyList()

    // The class is not Cloneable, so copying is refused for every kind except 29
    @Throws(CloneNotSupportedException::class)
    fun clone(): Any {
        return when (kind) {
            29 -> this
            else -> throw CloneNotSupportedException()
        }
    }

    /**
     * Kind 10 returns its argument as is. Any other kind reads it as a system property name and
     * returns that value, or null if the property is unset.
     */
    fun apply(o: Any?): Any? {
        return when (kind) {
            10 -> o
            else -> System.getProperty(o as String)
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            29 -> other == null || other === this
            else -> super.equals(other)
        }
    }

    override fun run() {}

    /**
     * Only kind 9 rejects, and every other kind accepts any value.
     */
    override fun test(o: Any): Boolean {
        return when (kind) {
            9 -> false
            else -> true
        }
    }

    override fun toString(): String {
        return when (kind) {
            5 -> "EmptyAction"
            6 -> "EmptyConsumer"
            10 -> "IdentityFunction"
            29 -> "null"
            else -> super.toString()
        }
    }
}
