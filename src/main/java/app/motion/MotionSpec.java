/*
 * Turns an animator resource or a list of ObjectAnimators into per-property data. Each property
 * name maps to its value holders and to a MotionTiming of delay, duration, interpolator and repeat
 * settings. Platform accelerate and decelerate curves are swapped for the material curves from
 * MotionInterpolators. Only the timings take part in equality and hashing.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class MotionSpec {
    /**
     * Both maps are keyed by property name; the values are MotionTiming here and
     * PropertyValuesHolder arrays in propertyValues.
     */
    public final SimpleArrayMap timings = new SimpleArrayMap();
    public final SimpleArrayMap propertyValues = new SimpleArrayMap();

    /**
     * Returns null rather than throwing when the resource can't be inflated or contains a
     * non-ObjectAnimator, and logs the ID in hex.
     */
    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            // A set contributes only its direct children, so a nested AnimatorSet among them
            // reaches createFromAnimators and fails the ObjectAnimator check.
            if (animator instanceof AnimatorSet) {
                return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList<Animator> arrayList = new ArrayList<>();
                arrayList.add(animator);
                return createFromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    /**
     * Each element must be an ObjectAnimator. When two animators target the same property, only
     * the later one's values and timing are kept, since put replaces the earlier entry.
     */
    public static MotionSpec createFromAnimators(ArrayList list) {
        TimeInterpolator timeInterpolator;
        MotionSpec motionSpec = new MotionSpec();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) list.get(i);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            String propertyName = objectAnimator.getPropertyName();
            PropertyValuesHolder[] values = objectAnimator.getValues();
            motionSpec.propertyValues.put(propertyName, values);
            String propertyName2 = objectAnimator.getPropertyName();
            long startDelay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();
            // A missing interpolator counts as accelerate-decelerate and becomes fastOutSlowIn;
            // accelerate becomes fastOutLinearIn, decelerate becomes linearOutSlowIn, and any
            // other curve is kept as is.
            if ((interpolator instanceof AccelerateDecelerateInterpolator) || interpolator == null) {
                timeInterpolator = MotionInterpolators.fastOutSlowIn;
            } else if (interpolator instanceof AccelerateInterpolator) {
                timeInterpolator = MotionInterpolators.fastOutLinearIn;
            } else if (interpolator instanceof DecelerateInterpolator) {
                timeInterpolator = MotionInterpolators.linearOutSlowIn;
            } else {
                timeInterpolator = interpolator;
            }
            MotionTiming motionTiming = new MotionTiming(startDelay, duration, timeInterpolator);
            motionTiming.repeatCount = objectAnimator.getRepeatCount();
            motionTiming.repeatMode = objectAnimator.getRepeatMode();
            motionSpec.timings.put(propertyName2, motionTiming);
        }
        return motionSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        // Two specs with the same timings but different property values compare equal; hashCode
        // follows the same rule.
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        return "\n" + MotionSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
