/*
 * Builds one standard log statement from the signed-in member (actor, target, verb and context)
 * and sends it asynchronously. send() reads member fields from MiddleApplication.signInModel and
 * picks a service-unit or a screen target depending on whether the event is SELECTED. It attaches
 * the given content info, or builds it from the gnb and lnb menus when none is given. Any
 * exception thrown while building or enqueueing is caught and printed, so the caller never sees
 * it.
 */
package com.syvorio.nfmiddle.client.util

import actor.Account
import actor.Actor
import app.analytics.AnalyticsRequest
import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.syvorio.nfmiddle.client.MiddleApplication
import dispatch.AgentBuilder
import environment.LogContext
import sender.SendCallback
import statement.Statement
import target.LogTarget
import target.TargetType
import verb.EventType
import verb.Verb

/**
 * 표준로그전송기
 */
class StdLogSender(private val action: EventType, private val idValue: String?, private val contentInfo: JsonObject?, private val context: Context, private val gnbMenu: GnbMenu) {
    fun send() {
        try {
            // toString on the nullable chain turns a missing model or member number into the text
            // "null" instead of throwing.
            val memberSeq = MiddleApplication.signInModel?.memberSeq.toString()
            val memberCode = MiddleApplication.signInModel?.memberCode ?: ""
            val customNum = MiddleApplication.signInModel?.customerNumber ?: ""
            Log.i("XAPI", "memberSeq: $memberSeq memberCode: $memberCode")

            val agentBuilder = AgentBuilder(24)
            val account = Account("http://stdlog.example/service/svc_0014_0200_0000000011", memberSeq)
            agentBuilder.account = account
            agentBuilder.name = customNum
            val actor = Actor(account, customNum, agentBuilder.objectType)
            // SELECTED events log a service unit keyed by serviceUnitCd; every other event logs a
            // screen keyed by screenCode, both with idValue.
            val target = LogTarget.builder(
                if (action == EventType.SELECTED) TargetType.SERVICE_UNIT else TargetType.SCREEN,
                if (action == EventType.SELECTED) "serviceUnitCd" else "screenCode",
                idValue
            )
                .build()
            val verbValues = Verb.valuesOf(action)
            val verb = Verb(verbValues.first, verbValues.second)

            // Without given content info, it is built from the gnb and lnb menus
            val contentInfoGnb = contentInfo ?: JsonObject().apply {
                add("gnb", JsonPrimitive(gnbMenu.gnb().code()))
                if (gnbMenu.lnbs().isNotEmpty()) {
                    // The lnb keys are numbered from 1, so two lnbs yield lnbNm1, lnbCd1, lnbNm2
                    // and lnbCd2.
                    var cnt = 0
                    gnbMenu.lnbs().forEach {
                        cnt++
                        add("lnbNm$cnt", JsonPrimitive(it?.name()))
                        add("lnbCd$cnt", JsonPrimitive(it?.code()))
                    }
                }
            }

            val stdLogExtension = LogContext.builder(
                context.packageName,
                context.javaClass.name,
                context
            ).apply {
                extensions.add("http://context/extension/contentInfo", contentInfoGnb)
            }.build()


            val statement = Statement(actor, target, verb, stdLogExtension)

            val requester = AnalyticsRequest(statement)
            val logSender = StdLog.sender
            // The post is enqueued, so its outcome reaches SendCallback and not send().
            logSender.api.post(requester).enqueue(SendCallback(logSender, 0, requester))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
