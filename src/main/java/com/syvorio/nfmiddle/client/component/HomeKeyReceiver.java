/*
 * Broadcast receiver that turns CLOSE_SYSTEM_DIALOGS broadcasts into home-press callbacks for its
 * HomeWatcher. It reads the "reason" extra and logs it. It calls the watcher's listener only when
 * the reason is "homekey" or "recentapps"; any other reason, a missing reason or another action is
 * ignored. The listener is read from the watcher on every broadcast, so a listener assigned after
 * registration still takes effect.
 */
package com.syvorio.nfmiddle.client.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvorio.nfmiddle.client.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class HomeKeyReceiver extends BroadcastReceiver {
    public final String homeKeyReason;
    public final String reasonExtraKey;
    public final String recentAppsReason;
    public final HomeWatcher watcher;

    public HomeKeyReceiver(HomeWatcher homeWatcher) {
        this.watcher = homeWatcher;
        this.reasonExtraKey = "reason";
        this.recentAppsReason = "recentapps";
        this.homeKeyReason = "homekey";
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        if (Intrinsics.areEqual(action, "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra(this.reasonExtraKey);
            if (reason != null) {
                AppLogger.INSTANCE.log(HomeWatcher.tag + "::: InnerRecevier - action:" + action + ",reason:" + reason);
                HomeWatcher homeWatcher = this.watcher;
                // Both the home key and the recent-apps key count as a home press. A null listener
                // means nothing is called.
                if (homeWatcher.listener != null && (Intrinsics.areEqual(reason, this.homeKeyReason) || Intrinsics.areEqual(reason, this.recentAppsReason))) {
                    HomePressListener homePressListener = homeWatcher.listener;
                    Intrinsics.checkNotNull(homePressListener);
                    homePressListener.onHomePressed();
                }
            }
        }
    }
}
