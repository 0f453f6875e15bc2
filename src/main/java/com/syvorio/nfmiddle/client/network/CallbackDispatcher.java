/*
 * Holds an Android Context and Intent, plus a success callback that takes a String and a failure
 * callback that takes a String and a Throwable.
 */
package com.syvorio.nfmiddle.client.network;

import android.content.Context;
import android.content.Intent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Callback 처리를 위한 홀더
 * */
public final class CallbackDispatcher {
    public final Context context;
    public final Intent intent;
    /**
     * Both callbacks are public and mutable and stay null until a caller assigns them; only
     * failCallBack also has a getter.
     */
    public Function1<? super String, Unit> successCallBack;
    public Function2<? super String, ? super Throwable, Unit> failCallBack;

    /**
     * Stores the given context and intent as they are.
     */
    public CallbackDispatcher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public final Function2<? super String, ? super Throwable, Unit> getFailCallBack() {
        return this.failCallBack;
    }
}
