/*
 * Holds shared single instances of the three AndroidX material curves that MotionSpec puts in
 * place of matching platform interpolators, so all specs reuse the same objects instead of
 * allocating new ones per animator.
 */
package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class MotionInterpolators {
    static {
        new LinearInterpolator();
    }

    public static final FastOutSlowInInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator fastOutLinearIn = new FastOutLinearInInterpolator();
    public static final LinearOutSlowInInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }
}
