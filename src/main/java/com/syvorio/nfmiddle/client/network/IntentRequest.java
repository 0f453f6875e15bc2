package com.syvorio.nfmiddle.client.network;

import android.content.Context;
import android.content.Intent;

public final class IntentRequest {
    public final Context context;
    public s6.l_2 failureHandler;
    public final Intent intent;
    public s6.p_2 responseHandler;

    /**
     * The two handlers are not set here and stay null until assigned.
     */
    public IntentRequest(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
    }
}
