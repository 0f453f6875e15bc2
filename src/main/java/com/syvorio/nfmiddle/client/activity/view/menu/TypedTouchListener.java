/*
 * Shares one touch listener class among three owners, choosing the handler by an integer type. The
 * target must be of the class that the type expects, or the cast throws ClassCastException.
 */
package com.syvorio.nfmiddle.client.activity.view.menu;

import android.view.MotionEvent;
import android.view.View;

import com.syvorio.nfmiddle.client.activity.view.study.StudyHelperView;
import com.syvorio.nfmiddle.client.component.KeyboardHeightHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TypedTouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TypedTouchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                return LNBDrawController.dispatchLnbTouch((LNBDrawController) this.target, view, motionEvent);
            case 1:
                return StudyHelperView.onBackgroundTouch((StudyHelperView) this.target, view, motionEvent);
            default:
                // Any type other than 0 or 1 stores the touch's Y in the helper's scale field and
                // returns false, leaving the event to the view.
                KeyboardHeightHelper keyboardHeightHelper = (KeyboardHeightHelper) this.target;
                Intrinsics.checkNotNullParameter(keyboardHeightHelper, "this$0");
                keyboardHeightHelper.scale = motionEvent.getY();
                return false;
        }
    }
}
