package com.syvorio.nfmiddle.client.network;

import android.content.Context;
import android.content.Intent;

/**
 * Callback 처리를 위한 홀더
 * */
public final class CallbackHolder {
    /**
     * Same fields as CallbackDispatcher, but callbacks are read directly since there is no getter.
     */
    public final Context context;
    public final Intent intent;
    public s6.l_2 successCallBack;
    public s6.p_2 failCallBack;

    public CallbackHolder(final Context context, final Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
