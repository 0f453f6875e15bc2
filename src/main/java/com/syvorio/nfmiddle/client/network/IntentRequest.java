/*
 * Pairs a context and an intent, fixed at construction, with success and failure callbacks that
 * are assigned afterwards and stay null until set.
 */
package com.syvorio.nfmiddle.client.network;

import android.content.Context;
import android.content.Intent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IntentRequest {
    public final Context context;
    public Function1<? super String, Unit> successHandler;
    public final Intent intent;
    /**
     * The failure callback receives a message string together with the throwable.
     */
    public Function2<? super String, ? super Throwable, Unit> failureHandler;

    public IntentRequest(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
    }
}
