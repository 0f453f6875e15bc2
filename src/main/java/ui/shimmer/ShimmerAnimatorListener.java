/*
 * On each animation frame, adds a fixed offset to the animated integer, stores the result as the
 * ShimmerLayout's mask offset through MaskOffset, and requests a redraw.
 */
package ui.shimmer;

import android.animation.ValueAnimator;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ShimmerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShimmerLayout layout;
    public final int offset;
    public final int width;

    public ShimmerAnimatorListener(ShimmerLayout layout, int offset, int width) {
        this.layout = layout;
        this.offset = offset;
        this.width = width;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int position = ((Integer) animation.getAnimatedValue()).intValue() + this.offset;
        ShimmerLayout shimmerLayout = this.layout;
        MaskOffset.set(shimmerLayout, position);
        // Redraws only when the offset read back plus the width is non-negative; for example, -120
        // plus 100 skips the redraw.
        if (MaskOffset.get(shimmerLayout) + this.width >= 0) {
            shimmerLayout.invalidate();
        }
    }
}
