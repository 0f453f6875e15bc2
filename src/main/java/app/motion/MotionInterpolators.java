package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolator.a_2;
import interpolator.b_2;
import interpolator.c_2;

public abstract class MotionInterpolators {
    static {
        new LinearInterpolator();
    }

    /**
     * MotionSpec.createFromAnimators reuses these three instances in place of the platform
     * accelerate and decelerate interpolators.
     */
    public static final b_2 fastOutSlowIn = new b_2();
    public static final a_2 fastOutLinearIn = new a_2();
    public static final c_2 linearOutSlowIn = new c_2();

    static {
        new DecelerateInterpolator();
    }
}
