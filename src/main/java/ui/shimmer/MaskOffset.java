package ui.shimmer;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.reflect.Field;

/**
 * ShimmerLayout's mask offset, its private maskOffsetX, which the layout draws the shimmer mask at
 * and which only an update listener of its mask animation moves.
 */
public final class MaskOffset {
    private static final Field FIELD;

    static {
        try {
            FIELD = ShimmerLayout.class.getDeclaredField("maskOffsetX");
            FIELD.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private MaskOffset() {
    }

    public static void set(ShimmerLayout layout, int offset) {
        try {
            FIELD.setInt(layout, offset);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int get(ShimmerLayout layout) {
        try {
            return FIELD.getInt(layout);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
