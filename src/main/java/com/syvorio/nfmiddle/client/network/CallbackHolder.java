/*
 * Holds an Android Context and Intent together with assignable success and failure callbacks; it
 * has the same fields as CallbackDispatcher but no getter.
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
public final class CallbackHolder {
    public final Context context;
    public final Intent intent;
    /**
     * The callback fields are null until set, while context and intent are fixed by the
     * constructor.
     */
    public Function1<? super String, Unit> successCallBack;
    public Function2<? super String, ? super Throwable, Unit> failCallBack;

    public CallbackHolder(final Context context, final Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
