/*
 * Slides a side drawer view horizontally, optionally pushing a content view along with it, and
 * reports each open or close to a Boolean listener. The drawer is open at translationX 0 and
 * hidden at minus the 384dp width; with moveTogether the content sits at that width while open and
 * at 0 while closed. Touches on the drawer's scroll view go to onLnbTouch, which drags the drawer
 * and then snaps it through neatDrawer, while open, close and setMoveTogether drive it from code.
 */
package com.syvorio.nfmiddle.client.activity.view.menu;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LNBDrawController {
    private Context context;
    private View lnbView;
    private View contentView;
    /**
     * When true the content view translates with the drawer, staying offset by the drawer's width.
     */
    private boolean isMoveTogether;
    private Function1<Boolean, Unit> listener;
    /**
     * Drawer width in pixels, converted from DRAWER_MAX_X; it bounds drags and sets the snap
     * threshold.
     */
    private float DRAWER_MAX_POS_X;
    private final float DRAWER_MAX_X = 384.0f;
    private float drawerMovePosX;
    /**
     * Raw screen X at ACTION_DOWN, the origin of each drag distance.
     */
    private float drawerOffsetX;
    /**
     * Target state, set when an open or close animation starts, not when it ends.
     */
    private boolean isDrawerShow;

    public LNBDrawController(Context context, View lnbView, View contentView, boolean isMoveTogether, Function1<Boolean, Unit> listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lnbView, "lnbView");
        Intrinsics.checkNotNullParameter(contentView, "contentView");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.lnbView = lnbView;
        this.contentView = contentView;
        this.isMoveTogether = isMoveTogether;
        this.listener = listener;
        this.DRAWER_MAX_POS_X = DialogUtils.dpToPx(this.context, this.DRAWER_MAX_X);
        // The drawer also follows a drag on its list.
        setTouchEventLnb();
    }

    /**
     * Static bridges that let TypedTouchListener and the close end action reach the private
     * handlers below.
     */
    public static boolean dispatchLnbTouch(LNBDrawController controller, View view, MotionEvent motionEvent) {
        return onLnbTouch(controller, view, motionEvent);
    }

    public static void notifyDrawerClosed(LNBDrawController controller) {
        onDrawerClosed(controller);
    }

    public final Function1<Boolean, Unit> getListener() {
        return this.listener;
    }

    public final void setListener(Function1<Boolean, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.listener = listener;
    }

    /**
     * Without moveTogether the listener gets true at once, while the drawer is still sliding; with
     * it, the call waits for the content slide to end.
     */
    private final void openDrawer(boolean moveTogether) {
        this.isDrawerShow = true;
        this.lnbView.animate().translationX(DialogUtils.dpToPx(this.context, 0.0f)).start();
        if (!moveTogether) {
            this.listener.invoke(this.isDrawerShow);
            return;
        }
        // Notify the listener once the content has finished sliding aside
        this.contentView.animate().translationX(DialogUtils.dpToPx(this.context, this.DRAWER_MAX_X)).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
                LNBDrawController.this.getListener().invoke(LNBDrawController.this.isDrawerShow());
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
            }
        }).start();
    }

    /**
     * Opens if less than half the width is hidden, else closes: with a width of 768px, a drawer at
     * -200 opens and one at -500 closes.
     */
    private final void neatDrawer() {
        if (this.DRAWER_MAX_POS_X / 2 > Math.abs(this.lnbView.getTranslationX())) {
            openDrawer(this.isMoveTogether);
        } else {
            closeDrawer(this.isMoveTogether);
        }
    }

    /**
     * Moves the views without animation, clamping posX to the range from minus the width to 0, so
     * -900 becomes -768 for a 768px width; the content follows at width plus posX.
     */
    private final void moveDrawer(float posX, boolean moveTogether) {
        if (posX < (-this.DRAWER_MAX_POS_X)) {
            posX = -this.DRAWER_MAX_POS_X;
        } else if (posX > 0.0f) {
            posX = 0.0f;
        }
        this.lnbView.setTranslationX(posX);
        if (moveTogether) {
            this.contentView.setTranslationX(this.DRAWER_MAX_POS_X + posX);
        }
    }

    /**
     * The listener gets false only from the end action, after the drawer has slid out.
     */
    private final void closeDrawer(boolean moveTogether) {
        this.isDrawerShow = false;
        this.lnbView.animate().translationX(-DialogUtils.dpToPx(this.context, this.DRAWER_MAX_X)).withEndAction(() -> notifyDrawerClosed(this)).start();
        if (moveTogether) {
            // setListener(null) drops the listener that openDrawer left on this view's animator,
            // so this slide does not fire the open callback.
            this.contentView.animate().translationX(DialogUtils.dpToPx(this.context, 0.0f)).setListener(null).start();
        }
    }

    private static final void onDrawerClosed(LNBDrawController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.listener.invoke(controller.isDrawerShow);
    }

    @SuppressLint("ClickableViewAccessibility")
    private final void setTouchEventLnb() {
        ((ScrollView) this.lnbView.findViewById(R.id.view_scroll)).setOnTouchListener(new TypedTouchListener(0, this));
    }

    // Drags the drawer with the finger and snaps it open or closed on release
    private static final boolean onLnbTouch(LNBDrawController controller, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNull(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.drawerOffsetX = motionEvent.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_EXIT:
                // Every way a gesture ends, cancel included, snaps the drawer so it does not rest
                // partly open.
                controller.neatDrawer();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance itself becomes the translation, not an offset from the drawer's
                // prior position: a finger moving from raw X 500 to 300 gives -200.
                controller.drawerMovePosX = motionEvent.getRawX() - controller.drawerOffsetX;
                controller.moveDrawer(controller.drawerMovePosX, controller.isMoveTogether);
                break;
        }
        // Returning false leaves the event to the scroll view, so the list keeps scrolling during
        // a drag.
        return false;
    }

    /**
     * Closes in the old mode first, so content that was pushed aside returns to 0 before the mode
     * changes.
     */
    public void setMoveTogether(boolean isMoveTogether) {
        close();
        this.isMoveTogether = isMoveTogether;
    }

    public void open() {
        openDrawer(this.isMoveTogether);
    }

    public void close() {
        closeDrawer(this.isMoveTogether);
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final void setContentView(View contentView) {
        Intrinsics.checkNotNullParameter(contentView, "<set-?>");
        this.contentView = contentView;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final float getDRAWER_MAX_POS_X() {
        return this.DRAWER_MAX_POS_X;
    }

    /**
     * Affects drags and snapping only; open and close recompute their targets from DRAWER_MAX_X.
     */
    public final void setDRAWER_MAX_POS_X(float maxPosX) {
        this.DRAWER_MAX_POS_X = maxPosX;
    }

    public final float getDRAWER_MAX_X() {
        return this.DRAWER_MAX_X;
    }

    public final float getDrawerMovePosX() {
        return this.drawerMovePosX;
    }

    public final void setDrawerMovePosX(float drawerMovePosX) {
        this.drawerMovePosX = drawerMovePosX;
    }

    public final float getDrawerOffsetX() {
        return this.drawerOffsetX;
    }

    public final void setDrawerOffsetX(float drawerOffsetX) {
        this.drawerOffsetX = drawerOffsetX;
    }

    public final View getLnbView() {
        return this.lnbView;
    }

    public final void setLnbView(View lnbView) {
        Intrinsics.checkNotNullParameter(lnbView, "<set-?>");
        this.lnbView = lnbView;
    }

    public final boolean isDrawerShow() {
        return this.isDrawerShow;
    }

    public final void setDrawerShow(boolean isDrawerShow) {
        this.isDrawerShow = isDrawerShow;
    }
}
