package ui.shimmer;

public abstract class ShimmerAttrs {
    /**
     * Kept in ascending id order, as styled-attribute lookups expect.
     */
    public static final int[] attrs = {2130969355, 2130969356, 2130969357, 2130969358, 2130969368, 2130969369, 2130969370};
}
