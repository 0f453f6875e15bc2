/*
 * Holds a context, a CLOSE_SYSTEM_DIALOGS filter, and the receiver and listener fields that
 * HomeKeyReceiver reads. Callers assign receiver and listener first, then call register.
 * unregister removes the receiver and logs failures instead of throwing them. Both methods do
 * nothing while receiver is null.
 */
package com.syvorio.nfmiddle.client.component;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class HomeWatcher {
    public final Context context;
    public final IntentFilter filter;
    /**
     * Log prefix shared with HomeKeyReceiver.
     */
    public static final String tag = HomeWatcher.class.getSimpleName();
    public HomeKeyReceiver receiver;
    public HomePressListener listener;

    public HomeWatcher(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public final void register() {
        HomeKeyReceiver homeKeyReceiver = this.receiver;
        if (homeKeyReceiver != null) {
            IntentFilter intentFilter = this.filter;
            // The registration path depends on the platform level. Below API 26 the
            // package's DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION is passed to registerReceiver instead.
            if (ReceiverExportCheck.requiresExportFlag()) {
                context.registerReceiver(homeKeyReceiver, intentFilter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(homeKeyReceiver, intentFilter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(homeKeyReceiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    public final void unregister() {
        HomeKeyReceiver homeKeyReceiver = this.receiver;
        if (homeKeyReceiver != null) {
            try {
                if (false) {
                    throw new IllegalAccessException();
                }
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // The general catch logs it instead of letting it propagate, so unregister can be
                // called more than once.
                this.context.unregisterReceiver(homeKeyReceiver);
            } catch (IllegalAccessException e) {
                Log.d("NFAIManager", tag + "::: " + e);
            } catch (Exception e2) {
                Log.d("NFAIManager", "HomeWatcher::: " + e2);
            }
        }
    }
}
