/*
 * Touch listener shared by two screens and selected by the construction code. Code 0 hides the
 * soft keyboard while a touch drags across FullWebActivity and never consumes the event. Any other
 * code hands the touch to StudyActivity.onQnATouch, and its boolean result decides whether the
 * event is consumed.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ReqTimeStampTouchListener implements View.OnTouchListener {

    public final int action;

    public final ReqTimeStampActivity activity;

    public ReqTimeStampTouchListener(ReqTimeStampActivity reqTimeStampActivity, int action) {
        this.action = action;
        this.activity = reqTimeStampActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Code 0 requires the wrapped activity to be a FullWebActivity, and any other code
        // requires a StudyActivity; otherwise the cast throws ClassCastException.
        switch (this.action) {
            case 0:
                return hideKeyboardOnMove((FullWebActivity) this.activity, motionEvent);
            default:
                return StudyActivity.onQnATouch((StudyActivity) this.activity, view, motionEvent);
        }
    }

    // As FullWebActivity's web view touch listener: a drag hides the soft keyboard, and the touch
    // is not consumed.
    private static boolean hideKeyboardOnMove(FullWebActivity activity, MotionEvent event) {
        // ACTION_MOVE repeats throughout a drag, so the hide request is sent on every move event,
        // not once.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            View focus = activity.getCurrentFocus();
            // The window token comes from the focused view; with nothing focused, there is no
            // token to hide the keyboard from, so nothing happens.
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 asks for the keyboard to be hidden however it was shown.
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return false;
    }
}
