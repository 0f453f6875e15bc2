/*
 * Exposes the ShimmerLayout library's styleable attribute array for reading shimmer XML
 * attributes.
 */
package ui.shimmer;

public abstract class ShimmerAttrs {
    public static final int[] attrs = io.supercharge.shimmerlayout.R.styleable.ShimmerLayout;
}
