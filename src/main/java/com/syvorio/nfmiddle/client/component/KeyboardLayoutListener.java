/*
 * On each global layout pass, it resizes the helper's content view to the space left above the
 * keyboard, but only while this activity is the top activity of the app's task. When the visible
 * window height differs from the helper's stored height, it sets the content layout height and
 * requests a new layout. KeyboardHelper supplies the content view, its layout params and the
 * stored height, which this listener updates.
 */
package com.syvorio.nfmiddle.client.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;

import keyboard.KeyboardHelper;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardHelper helper;
    public final Activity activity;

    public KeyboardLayoutListener(KeyboardHelper keyboardHelper, Activity activity) {
        this.helper = keyboardHelper;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        String localClassName = activity.getLocalClassName();
        // On current platforms getRunningTasks returns only the caller's own tasks, which is
        // enough because only this package is matched.
        Iterator<ActivityManager.RunningTaskInfo> iterator = ((ActivityManager) activity.getSystemService("activity"))
                .getRunningTasks(Integer.MAX_VALUE).iterator();
        // Only the first task of this package decides whether the activity is on top
        boolean isTopActivity = false;
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo info = iterator.next();
            if (activity.getPackageName().equalsIgnoreCase(info.baseActivity.getPackageName())) {
                isTopActivity = info.topActivity.getShortClassName().contains(localClassName);
                break;
            }
        }
        // If no task of this package is found, the flag stays false and nothing is resized.
        if (isTopActivity) {
            Rect rect = new Rect();
            View contentView = helper.contentView;
            contentView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            if (visibleHeight != helper.lastVisibleHeight) {
                int height = contentView.getRootView().getHeight();
                // With a root height of 2000 the threshold is 500. A visible height of 1200 gives
                // a keyboard of 800, which is above 500, so the height becomes 1200. A visible
                // height of 1900 gives 100, so the full 2000 is restored.
                int keyboardHeight = height - visibleHeight;
                int threshold = height / 4;
                helper.contentLayoutParams.height = keyboardHeight > threshold ? height - keyboardHeight : height;
                contentView.requestLayout();
                // Stored after the resize so that later passes with the same visible height skip
                // the work.
                helper.lastVisibleHeight = visibleHeight;
            }
        }
    }
}
