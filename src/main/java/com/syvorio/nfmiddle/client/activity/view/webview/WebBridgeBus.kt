@file:JvmName("WebBridgeBus")

package com.syvorio.nfmiddle.client.activity.view.webview

import androidx.lifecycle.MutableLiveData
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper

/*
 * Kotlin face of the process-wide web-bridge bus held by the Java class WebViewDataKt: the first
 * value of each Pair is the bridge command, the second its payload. Kotlin reads it as a property
 * (or through getWebBridgeEvent()), Java keeps WebViewDataKt.getWebBridgeEvent(); both reach the
 * same LiveData.
 */

@Suppress("UNCHECKED_CAST")
var webBridgeEvent: MutableLiveData<LiveDataEventWrapper<Pair<String, String>>>
    get() = WebViewDataKt.getWebBridgeEvent() as MutableLiveData<LiveDataEventWrapper<Pair<String, String>>>
    set(value) = WebViewDataKt.setWebBridgeEvent(value)

@JvmName("webBridgeEventBus")
fun getWebBridgeEvent(): MutableLiveData<LiveDataEventWrapper<Pair<String, String>>> = webBridgeEvent
