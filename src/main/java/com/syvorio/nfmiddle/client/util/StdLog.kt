package com.syvorio.nfmiddle.client.util

import android.content.Context
import com.google.gson.JsonObject
import sender.LogSender
import verb.EventType

/**
 * 표준로그 (standard log, xAPI) helpers of the app: the sender [sender] and the log calls [send] and
 * [sendGnbSelection].
 */
object StdLog {
    /** The standard-log sender; MiddleApplication sets it up with `init()`. */
    @JvmField
    val sender = LogSender()

    /**
     * The log call with defaults: bits 4, 16 and 32 of [mask] leave [id], [contentInfo] and
     * [eventType] at their defaults.
     */
    @JvmStatic
    fun send(context: Context, gnbMenu: GnbMenu, id: String?, contentInfo: JsonObject?, eventType: EventType?, mask: Int) {
        sendStdLog(
            context,
            gnbMenu,
            if (mask and 4 != 0) null else id,
            if (mask and 16 != 0) null else contentInfo,
            if (mask and 32 != 0) null else eventType
        )
    }

    /**
     * A study group (groupIndex -1) or a study of the group was chosen in the top GNB: logs the
     * selection of the group's menu.
     */
    @JvmStatic
    fun sendGnbSelection(groupIndex: Int, index: Int, context: Context, menuCode: String?) {
        sendStdLog(context, GnbMenu.GNB_TOP, menuCode, null, EventType.SELECTED)
    }
}

/**
 * Sends a standard-log event for [gnbMenu]: a screen id with OPENED, or a selection (the default).
 * Without [contentInfo] the log carries the menu's GNB/LNB names and codes.
 */
fun sendStdLog(context: Context, gnbMenu: GnbMenu, id: String? = null, contentInfo: JsonObject? = null, eventType: EventType? = null) {
    StdLogSender(eventType ?: EventType.SELECTED, id, contentInfo, context, gnbMenu).send()
}

@JvmName("sendStdLogFromContext")
fun Context.sendStdLog(gnbMenu: GnbMenu, id: String? = null, contentInfo: JsonObject? = null, eventType: EventType? = null) {
    sendStdLog(this, gnbMenu, id, contentInfo, eventType)
}
