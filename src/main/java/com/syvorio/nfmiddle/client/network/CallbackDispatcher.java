package com.syvorio.nfmiddle.client.network;

import android.content.Context;
import android.content.Intent;

/**
 * Callback 처리를 위한 홀더
 * */
public final class CallbackDispatcher {
    /**
     * Context and intent are fixed at construction; both callbacks are public and stay null until
     * assigned.
     */
    public final Context context;
    public final Intent intent;
    public s6.l_2 successCallBack;
    public s6.p_2 failCallBack;

    public CallbackDispatcher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Returns null if no fail callback was ever assigned.
     */
    public final s6.p_2 getFailCallBack() {
        return this.failCallBack;
    }
}
