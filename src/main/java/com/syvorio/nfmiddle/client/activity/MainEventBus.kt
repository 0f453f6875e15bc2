@file:JvmName("MainEventBus")

package com.syvorio.nfmiddle.client.activity

import androidx.lifecycle.MutableLiveData
import com.syvorio.nfmiddle.client.model.MainEventModel

/*
 * Kotlin face of the two process-wide buses held by the Java class MainDataBusKt. Kotlin callers
 * read them as top-level properties (or through getMainAction()/getWebStartedPageUrl()), Java
 * callers keep MainDataBusKt.getMainAction(); both reach the same LiveData objects. This file
 * cannot take the facade name MainDataBusKt because the Java holder of that name stays.
 */

@Suppress("UNCHECKED_CAST")
var mainAction: MutableLiveData<LiveDataEventWrapper<MainEventModel>>
    get() = MainDataBusKt.getMainAction() as MutableLiveData<LiveDataEventWrapper<MainEventModel>>
    set(value) = MainDataBusKt.setMainAction(value)

@Suppress("UNCHECKED_CAST")
var webStartedPageUrl: MutableLiveData<LiveDataEventWrapper<String>>
    get() = MainDataBusKt.getWebStartedPageUrl() as MutableLiveData<LiveDataEventWrapper<String>>
    set(value) = MainDataBusKt.setWebStartedPageUrl(value)

@JvmName("mainActionBus")
fun getMainAction(): MutableLiveData<LiveDataEventWrapper<MainEventModel>> = mainAction

@JvmName("webStartedPageUrlBus")
fun getWebStartedPageUrl(): MutableLiveData<LiveDataEventWrapper<String>> = webStartedPageUrl
