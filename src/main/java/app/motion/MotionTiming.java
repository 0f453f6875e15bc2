/*
 * Holds the timing of one animated property: a fixed delay, duration and interpolator, plus a
 * repeat count and mode that stay writable. Two timings are equal when their numbers match and
 * their interpolators share a class, and hashCode folds in the same fields, so equal timings hash
 * alike.
 */
package app.motion;

import android.animation.TimeInterpolator;

/**
 * Timing of one animated property in a MotionSpec: delay, duration, interpolator and repetition.
 * Equal timings have equal values and interpolators of the same class.
 */
public final class MotionTiming {
    public final long delay;
    public final long duration;
    public final TimeInterpolator interpolator;
    /**
     * Repeat settings can change after construction; they start at no repeats and mode 1, and both
     * take part in equals and hashCode.
     */
    public int repeatCount = 0;
    public int repeatMode = 1;

    public MotionTiming(long delay, long duration, TimeInterpolator interpolator) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MotionTiming)) {
            return false;
        }
        MotionTiming that = (MotionTiming) o;
        // Interpolators are compared by class only, so two instances of one interpolator class
        // count as equal even if their settings differ.
        return delay == that.delay && duration == that.duration && repeatCount == that.repeatCount
                && repeatMode == that.repeatMode && interpolator.getClass().equals(that.interpolator.getClass());
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low 32 bits before the fields are
        // combined with the multiplier 31.
        int result = (int) (delay ^ (delay >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + interpolator.getClass().hashCode();
        result = 31 * result + repeatCount;
        return 31 * result + repeatMode;
    }

    @Override
    public String toString() {
        // The identity hash in hex tells apart instances that are equal by value.
        return "\n" + getClass().getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " delay: " + delay
                + " duration: " + duration + " interpolator: " + interpolator.getClass() + " repeatCount: " + repeatCount
                + " repeatMode: " + repeatMode + "}\n";
    }
}
