/*
 * An unbindable service that puts itself in the foreground with the shared notification when
 * started. When the user removes the app's task, it sets the setting_mode preference to true
 * unless autosingin is on, drops the notification and stops itself. onStartCommand and onDestroy
 * bracket the foreground state. onTaskRemoved is the only place here that calls stopSelf.
 */
package com.syvorio.nfmiddle.client.component;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.syvorio.nfmiddle.client.util.AppLogger;

import runtime.ServiceNotification;
import preference.AppPreferences;

public final class ForcedTerminationService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        // A null binder means clients cannot bind, so the service only runs through start
        // requests.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.INSTANCE.log("ForcedTerminationService = " + intent);
        // Below API 26 the service stays in the background. From 26 to 33 it calls startForeground
        // with notification id 111 directly; from 34 on it also names the foreground service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(111, ServiceNotification.buildNotification(this));
            } else {
                startForeground(111, ServiceNotification.buildNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            }
        }
        // The Service default result on current target levels is START_STICKY, which asks the
        // system to recreate the service after its process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        AppLogger.INSTANCE.log("onTaskRemoved: 강제 종료 = " + intent);
        // setting_mode is written only when autosingin is false or absent. apply() saves
        // asynchronously, so the write may not reach disk before the process ends.
        if (!AppPreferences.prefs.getBoolean("autosingin", false)) {
            AppPreferences.prefs.edit().putBoolean("setting_mode", true).apply();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification is removed before stopSelf so it does not stay visible after the
            // task is gone.
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        stopSelf();
    }

    @Override
    public final void onDestroy() {
        AppLogger.INSTANCE.log("onDestroy: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any exception from stopForeground is logged and swallowed, so super.onDestroy still
            // runs.
            try {
                stopForeground(STOP_FOREGROUND_REMOVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
